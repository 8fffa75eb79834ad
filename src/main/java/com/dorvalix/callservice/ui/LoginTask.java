/*
 * Checks the entered credentials against LoginActivity's test list after a two-second pause, then
 * reports back to the activity on the UI thread.
 */
package com.dorvalix.callservice.ui;

import android.os.AsyncTask;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	final LoginActivity loginActivity;

	public LoginTask(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	protected Boolean doInBackground(Void... parameters) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            return false;
        }

        // An email found in the list succeeds only with its paired password. An email not in the
        // list falls through and succeeds, so any address missing from TEST_CREDENTIALS returns
        // true.
        for (String credential : LoginActivity.TEST_CREDENTIALS) {
            String[] pieces = credential.split(":");
            if (pieces[0].equals(loginActivity.email)) {
                // Account exists, return true if the password matches.
                return pieces[1].equals(loginActivity.password);
            }
        }
		return true;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// Clearing loginTask first lets attemptLogin start a new attempt.
		loginActivity.loginTask  = null;
		loginActivity.showProgress(false);

		if (!success) {
			loginActivity.passwordField
					.setError(loginActivity.getString(R.string.error_incorrect_password));
			loginActivity.passwordField.requestFocus();
		}
	}

	@Override
	protected void onCancelled() {
		loginActivity.loginTask  = null;
		loginActivity.showProgress(false);
	}
}
