/*
 * Handles a tap on a failed send row's error icon. It hides the icon and shows ResendDialog for
 * that row through the activity's support fragment manager.
 */
package com.dorvalix.callservice.adapter;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final MessageViewHolder holder;
	private  final int position;

	ResendClickListener(MessageAdapter adapter,MessageViewHolder holder,int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		// Hidden while the dialog is up. A later redraw shows it again if the item is still marked
		// failed.
		holder.errorIcon.setVisibility(View.INVISIBLE);
		ResendDialog dialogFragment = new ResendDialog(adapter,holder, position);
		dialogFragment.show(adapter.activity.getSupportFragmentManager(), "RESEND_DIALOG");
	}
	
}
