/*
 * Closes the soft keyboard and the faces panel whenever the attached view is touched. Returning
 * false leaves the touch unconsumed, so the view still scrolls or clicks as usual.
 */
package com.dorvalix.callservice.ui;

import android.view.MotionEvent;
import android.view.View;

class CallServiceTouchListener implements View.OnTouchListener {
	final CallService callService;

	CallServiceTouchListener(CallService callService) {
		this.callService = callService;
	}

	public boolean onTouch(View view, MotionEvent event) {
		callService.inputMethodManager.hideSoftInputFromWindow(
				callService.inputEditText.getWindowToken(), 0);
		callService.hideFacesPanel();
		return false;
	}
}
