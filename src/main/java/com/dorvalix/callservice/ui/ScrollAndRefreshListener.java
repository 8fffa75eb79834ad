/*
 * On click, scrolls the sent-message list to its end and opens keyboard input.
 */
package com.dorvalix.callservice.ui;

import android.view.View;

class ScrollAndRefreshListener implements View.OnClickListener {
	final CallService callService;

	ScrollAndRefreshListener(CallService callService) {
		this.callService = callService;
	}

	public void onClick(View view) {
		// Scrolling is skipped while the list has no adapter, but the keyboard is shown either
		// way.
		if (callService.sendMsgList.getAdapter() != null) {
			callService.sendMsgList
					.smoothScrollToPosition(callService.sendMsgList.getCount());
		}

		callService.showKeyboardInput();
	}
}
