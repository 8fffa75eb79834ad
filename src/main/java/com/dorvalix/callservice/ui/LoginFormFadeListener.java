/*
 * Settles the login form's visibility when its fade ends: GONE while progress is shown, VISIBLE
 * otherwise. A faded-out form would otherwise still take space and touches.
 */
package com.dorvalix.callservice.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormFadeListener extends AnimatorListenerAdapter {
	private final boolean showProgress;
	final LoginActivity loginActivity;

	LoginFormFadeListener(LoginActivity loginActivity, boolean showProgress) {
		this.loginActivity = loginActivity;
		this.showProgress = showProgress;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		loginActivity.loginFormView.setVisibility(showProgress ? View.GONE
				: View.VISIBLE);
	}
}
