/*
 * Handles the buttons of an exit confirmation dialog on CallService. exitApp runs only after the
 * dialog is dismissed, and any other button value, such as the neutral one, falls through the
 * switch and does nothing.
 */
package com.dorvalix.callservice.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final CallService callService;

	ConfirmDialogListener(CallService callService) {
		this.callService = callService;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		// The positive button exits the app. The negative button only dismisses.
		case DialogInterface.BUTTON_POSITIVE:
			dialogInterface.dismiss();
			callService.exitApp();
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			dialogInterface.dismiss();
		}
	}

}
