package com.dorvalix.callservice.ui;

import android.view.animation.Animation;

import com.dorvalix.callservice.util.NetworkUtil;

/**
 * At the end of the splash, checks for an update when online and offers the settings otherwise.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final AppStart appStart;

	AnimationEndListener(AppStart appStart) {
		this.appStart = appStart;
	}

	public void onAnimationEnd(Animation animation) {
		if (NetworkUtil.isNetworkAvailable(appStart)) {
			new ServerRequestTask(appStart, appStart).start(false);
		} else {
			appStart.showNoNetworkDialog();
		}
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
