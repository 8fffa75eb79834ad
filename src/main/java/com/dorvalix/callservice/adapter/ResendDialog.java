package com.dorvalix.callservice.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorvalix.callservice.ui.R;

import roboguice.fragment.RoboDialogFragment;

/**
 * Confirms a resend of one row. It keeps the adapter, holder and position given at creation.
 */
public class ResendDialog extends RoboDialogFragment {
	final MessageAdapter adapter;
	DialogInterface.OnClickListener resendListener = new ResendDialogClickListener(this);
	int position;
	MessageViewHolder holder;

	public ResendDialog(MessageAdapter adapter,MessageViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	/**
	 * Used when the activity is recreated. The row belonged to the old adapter, so the dialog
	 * closes at once.
	 */
	public ResendDialog() {
		this(null, null, -1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (adapter == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built on the adapter's activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		builder.setTitle(R.string.str_public_alter);
		builder.setMessage(R.string.str_label08);
		// Both buttons share one listener, which tells them apart by the button id.
		builder.setNegativeButton(android.R.string.cancel, resendListener);
		builder.setPositiveButton(android.R.string.ok, resendListener);
		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Back redraws the rows as Cancel does, so the row shows its error icon again.
		adapter.notifyDataSetChanged();
	}

}
