/*
 * Sign-in button handler that runs LoginActivity.attemptLogin, which ignores the click while a
 * login task is pending.
 */
package com.dorvalix.callservice.ui;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	SignInClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	public void onClick(View view) {
		loginActivity.attemptLogin();
	}
}
