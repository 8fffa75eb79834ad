package com.dorvalix.callservice.ui;

import android.content.DialogInterface;

class AccessCodeDialogListener implements DialogInterface.OnClickListener {
	final AccessCode accessCode;

	AccessCodeDialogListener(AccessCode accessCode) {
		this.accessCode = accessCode;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		// The positive button also closes the AccessCode screen. The negative button only
		// dismisses.
		case DialogInterface.BUTTON_POSITIVE:
			dialogInterface.dismiss();
			accessCode.closeActivity();
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			dialogInterface.dismiss();
		}
	}
}
