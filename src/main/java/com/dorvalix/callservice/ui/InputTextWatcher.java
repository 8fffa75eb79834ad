/*
 * Keeps the CallService send button enabled only while the input field holds text; the other two
 * TextWatcher callbacks do nothing.
 */
package com.dorvalix.callservice.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final CallService callService;

	InputTextWatcher(CallService callService) {
		this.callService = callService;
	}

	public void onTextChanged(CharSequence text,
			int start, int before, int count) {
		// The check reads the field itself rather than the text argument, so clearing the field to
		// "" disables the button and typing one character enables it.
		if (TextUtils.isEmpty(callService.inputEditText.getText())) {
			callService.sendButton.setEnabled(false);
		} else {
			callService.sendButton.setEnabled(true);
		}
	}

	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {

	}

	public void afterTextChanged(Editable editable) {

	}
}
