package com.dorvalix.callservice.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final CallService callService;

	ConfirmDialogListener(CallService callService) {
		this.callService = callService;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		// The positive button (-1) exits the app. The negative button (-2) only dismisses.
		case -1:
			dialogInterface.dismiss();
			callService.exitApp();
			break;

		case -2:
			dialogInterface.dismiss();
		}
	}

}
