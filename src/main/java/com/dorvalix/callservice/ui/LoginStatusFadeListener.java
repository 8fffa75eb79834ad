/*
 * Settles the progress view's visibility once its fade ends: VISIBLE while progress is shown, GONE
 * otherwise. A fully transparent status view then no longer takes layout space.
 */
package com.dorvalix.callservice.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginStatusFadeListener extends AnimatorListenerAdapter {
	private final boolean showProgress;
	final LoginActivity loginActivity;

	LoginStatusFadeListener(LoginActivity loginActivity, boolean showProgress) {
		this.loginActivity = loginActivity;
		this.showProgress = showProgress;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		loginActivity.loginStatusView.setVisibility(showProgress ? View.VISIBLE
				: View.GONE);
	}
}
