/*
 * Handles both buttons of ResendDialog. OK resends the row's message with a new SendMessageTask,
 * and Cancel redraws the list.
 */
package com.dorvalix.callservice.adapter;

import android.content.DialogInterface;

class ResendDialogClickListener implements DialogInterface.OnClickListener {
	final ResendDialog dialog;

	ResendDialogClickListener(ResendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SendMessageTask task = new SendMessageTask(this.dialog.adapter,this.dialog.holder, this.dialog.position);
			// The content is read from the adapter's list when the button is pressed, at the
			// position saved when the dialog was opened.
			task.execute(this.dialog.adapter.items.get(this.dialog.position).getContent());
		} else {
			// Cancel redraws the rows, so this row shows its error icon again.
			this.dialog.adapter.notifyDataSetChanged();
		}
		// The dialog is dismissed after either button.
		this.dialog.dismiss();
	}

}
