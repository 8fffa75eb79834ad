/*
 * Opens the screen for a tapped row of TextListAdapter after setting the service's firstResume
 * flag, then closes the more menu. Row 0 opens GuideActivity, row 1 opens Feedback and row 2 opens
 * MoreActivity.
 */
package com.dorvalix.callservice.adapter;

import android.content.Intent;
import android.view.View;

import com.dorvalix.callservice.ui.Feedback;
import com.dorvalix.callservice.ui.GuideActivity;
import com.dorvalix.callservice.ui.MoreActivity;

class MenuClickListener implements View.OnClickListener {
	final TextListAdapter adapter;
	private final int position;

	MenuClickListener(TextListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		this.adapter.service.firstResume = true;
		Intent intent = new Intent();
		if (position == 0) {
			intent.setClass(adapter.service, GuideActivity.class);
		} else if (position == 1) {
			intent.setClass(adapter.service, Feedback.class);
		} else if (position == 2) {
			intent.setClass(adapter.service, MoreActivity.class);
		}
		adapter.service.startActivity(intent);
		// The menu is dismissed only after startActivity has been called.
		adapter.service.dismissMoreMenu();
	}

}
