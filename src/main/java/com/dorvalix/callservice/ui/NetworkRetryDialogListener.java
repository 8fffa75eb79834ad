/*
 * Handles the buttons of the dialog that unbinds CallService from its table. The unbind runs in a
 * MessageListTask, whose result either returns to AccessCode or hides the loading view again.
 */
package com.dorvalix.callservice.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.dorvalix.callservice.util.CommonUtil;
import com.dorvalix.callservice.util.NetworkUtil;

class NetworkRetryDialogListener implements DialogInterface.OnClickListener {
	final CallService callService;

	NetworkRetryDialogListener(CallService callService) {
		this.callService = callService;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		// BUTTON_POSITIVE: hides the keyboard, then unbinds the table if online, otherwise shows a
		// toast. BUTTON_NEGATIVE only dismisses.
		case DialogInterface.BUTTON_POSITIVE:
			dialogInterface.dismiss();
			callService.inputMethodManager.hideSoftInputFromWindow(
					callService.inputEditText.getWindowToken(), 0);

			if (!NetworkUtil.isNetworkAvailable(callService.self)) {
				CommonUtil.showToastById(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			} else {
				// networkType must be set before the task is constructed, because the constructor
				// reads it then. handleResult hides the loading view shown here if the unbind
				// fails.
				callService.loginStatusView.setVisibility(View.VISIBLE);
				callService.networkType = NetworkRequestType.NETWORK_TYPE_UNBINDTABLE;
				new MessageListTask(callService, callService.self).start(false);
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialogInterface.dismiss();
			break;
		}
	}

}
