/*
 * Lists fixed menu strings for CallService's more menu. It attaches a MenuClickListener to each
 * row so a tap opens the matching screen. Row views are recycled, and the text and click handler
 * are rebound on every call.
 */
package com.dorvalix.callservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvalix.callservice.ui.CallService;
import com.dorvalix.callservice.ui.R;

public class TextListAdapter extends ArrayAdapter<String> {
	String[] texts;
	CallService service;

	public TextListAdapter(CallService context, String[] texts) {
		super(context, R.layout.list_item_text, texts);
		this.texts = texts;
		this.service = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) service
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_text, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
		// A layout without textView1 leaves the row text empty instead of failing.
		if (textView != null)
			textView.setText(texts[position]);
		// Replaced on each bind so a recycled row opens the screen for its current position.
		convertView.setOnClickListener(new MenuClickListener(this,position));
		return convertView;
	}

}
