package com.dorvalix.callservice.ui;

import android.content.DialogInterface;

class AccessCodeDialogListener implements DialogInterface.OnClickListener {
	final AccessCode accessCode;

	AccessCodeDialogListener(AccessCode accessCode) {
		this.accessCode = accessCode;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		// -1 is BUTTON_POSITIVE, which also closes the AccessCode screen. -2 is BUTTON_NEGATIVE,
		// which only dismisses.
		case -1:
			dialogInterface.dismiss();
			accessCode.closeActivity();
			break;

		case -2:
			dialogInterface.dismiss();
		}
	}
}
