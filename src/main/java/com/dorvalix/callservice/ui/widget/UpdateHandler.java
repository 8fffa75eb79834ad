package com.dorvalix.callservice.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvalix.callservice.ui.R;
import com.dorvalix.callservice.util.CommonUtil;

import java.io.File;

/**
 * Shows the download's progress (1, percent in arg1), hands the saved file (3) to the package
 * installer, and tells of a failure (-1), after which the dialog's exit button decides.
 */
class UpdateHandler extends Handler {
	final UpdateDialog dialog;

	UpdateHandler(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.progress = msg.arg1;
			dialog.progressBar.setProgress(msg.arg1);
			dialog.progressText.setText(msg.arg1 + "%");
			break;
		case 3:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(dialog.saveDir, dialog.fileName)),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialog.getActivity().startActivity(intent);
			dialog.dismiss();
			dialog.getActivity().finish();
			break;
		case -1:
			CommonUtil.showToastById(R.string.str_update_download_failed, Toast.LENGTH_LONG);
			dialog.exitButton.performClick();
			break;
		default:
			break;
		}
	}
}
