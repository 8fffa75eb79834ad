package com.dorvalix.callservice.ui;

import android.view.MotionEvent;
import android.view.View;

class CallServiceTouchListenerAlt implements View.OnTouchListener {
	final CallService callService;

	CallServiceTouchListenerAlt(CallService callService) {
		this.callService = callService;
	}

	public boolean onTouch(View view, MotionEvent event) {
		callService.inputMethodManager.hideSoftInputFromWindow(
				callService.inputEditText.getWindowToken(), 0);
		callService.hideFacesPanel();
		// Same as CallServiceTouchListener. It hides the input aids and does not consume the
		// event.
		return false;
	}

}
