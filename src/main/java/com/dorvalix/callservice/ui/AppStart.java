/*
 * Shows a splash layout that fades from 30% to full opacity over one second, with an
 * AnimationEndListener attached, and then routes on to either the guide screen or the scanner.
 * navigateNext picks the route from stored settings and records the current app version.
 * showNoNetworkDialog builds a dialog offering to open settings or to dismiss and finish.
 */
package com.dorvalix.callservice.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.util.SettingsUtil;

public class AppStart extends RegisteringActivity {

	Button primaryButton, secondaryButton;

	AppStart self;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.activity_logo, null);
		setContentView(v);
		self = this;
		AlphaAnimation animator = new AlphaAnimation(0.3f, 1.0f);
		animator.setDuration(1000);
		v.startAnimation(animator);
		animator.setAnimationListener(new AnimationEndListener(this));
	}

	public void navigateNext() {
		Intent intent = new Intent();
		//标志已设置或上次版本号与当前不一致时跳转至引导界面
		if (SettingsUtil.needsGuide()
				|| !UIApplication.getInstance().getAppVersion().equals(SettingsUtil.getLastVersion())) {
			// The guide is shown when the flag is set or the saved version differs, for example a
			// saved "1.0" against a current "1.1"; clearing the flag means the next launch of the
			// same version goes straight to the scanner.
			SettingsUtil.setNeedsGuide(false);
			intent.setClass(this, GuideActivity.class);
			intent.putExtra("WhereFrom", LaunchSource.FROM_APPSTART);
		}
		else {
			intent.setClass(this, AccessCode.class);
			intent.putExtra("WhereFrom", LaunchSource.FROM_APPSTART);
		}
		// Saved on both branches, so the next launch compares against this version.
		SettingsUtil.saveLastVersion(UIApplication.getInstance()
				.getAppVersion());
		startActivity(intent);
		// Finished so going back from the next screen does not return to the splash.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void showNoNetworkDialog() {
		final Dialog dialog = new Dialog(self, R.style.ThemeCustomDialog);
		View contentView = LayoutInflater.from(self)
				.inflate(R.layout.fragment_update, null);
		secondaryButton = (Button) contentView.findViewById(R.id.button2);
		secondaryButton.setOnClickListener(new DismissAndFinishListener(this,
				dialog));
		primaryButton = (Button) contentView.findViewById(R.id.button1);
		primaryButton.setOnClickListener(new OpenSettingsListener(this));
		secondaryButton.setText(R.string.str_label22);
		primaryButton.setText(R.string.str_label25);
		TextView tvNotice = (TextView) contentView.findViewById(R.id.message);
		tvNotice.setText(R.string.str_public_no_networking);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
		tvTitle.setText("");
		dialog.setContentView(contentView);
		// Not cancelable, so the back key does not dismiss it; it stays until a button's listener
		// acts.
		dialog.setCancelable(false);
		dialog.show();
	}
}
