/*
 * On click, dismisses the given dialog and then finishes the AppStart activity through its self
 * reference, so the dialog is closed before its activity goes.
 */
package com.dorvalix.callservice.ui;

import android.app.Dialog;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
	private final Dialog dialog;
	final AppStart appStart;

	DismissAndFinishListener(AppStart appStart, Dialog dialog) {
		this.appStart = appStart;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
		appStart.self.finish();
	}
}
