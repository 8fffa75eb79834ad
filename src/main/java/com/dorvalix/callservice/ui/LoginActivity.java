/*
 * Runs an email and password sign-in form. attemptLogin validates both fields, swaps the form for
 * a progress view through showProgress, and starts a LoginTask. That task reads the email and
 * password fields and, when done, clears loginTask and restores the form. The loginTask field
 * doubles as a busy flag, so only one attempt runs at a time.
 */
package com.dorvalix.callservice.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class LoginActivity extends Activity {

	private EditText emailField;

	EditText passwordField;
	View loginFormView;
	View loginStatusView;
	private TextView loginStatusMessageView;
	/**
	 * Each entry is an email and a password joined by a colon, which LoginTask splits to check a
	 * sign-in.
	 */
	static final String[] TEST_CREDENTIALS = new String[] {
			"foo@example.com:hello", "bar@example.com:world" };

	/**
	 * Written by attemptLogin before the task starts and read by LoginTask's doInBackground, so
	 * they must be set before execute is called.
	 */
	String email;
	String password;
	LoginTask loginTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// The email field is prefilled from this intent extra; when the extra is absent the field
		// starts empty.
		email = getIntent().getStringExtra(
				"com.example.android.authenticatordemo.extra.EMAIL");

		// Set up the login form.
		emailField = (EditText) findViewById(R.id.email);
		emailField.setText(email);

		passwordField = (EditText) findViewById(R.id.password);
		passwordField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						// The keyboard action tied to R.id.login, or Enter without an IME action
						// (IME_NULL), submits the form; other actions return false and get default
						// handling.
						if (id == R.id.login || id == EditorInfo.IME_NULL) {
							attemptLogin();
							return true;
						}
						return false;
					}
				});

		loginFormView = findViewById(R.id.login_form);
		loginStatusView = findViewById(R.id.login_status);
		loginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

		findViewById(R.id.sign_in_button).setOnClickListener(
				new SignInClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_login, menu);
		return true;
	}

	public void attemptLogin() {
		// A pending task means an attempt is already running, so repeated clicks or Enter presses
		// are ignored until onPostExecute or onCancelled sets this back to null.
		if (loginTask != null) {
			return;
		}

		// Reset errors.
		emailField.setError(null);
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		email = emailField.getText().toString();
		password = passwordField.getText().toString();

		// The password is checked before the email, so when both fail the email's assignment wins
		// and takes focus. For example, email "abc" and password "12" show both errors and focus
		// the email field.
		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		} else if (password.length() < 4) {
			passwordField.setError(getString(R.string.error_invalid_password));
			focusView = passwordField;
			cancel = true;
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(email)) {
			emailField.setError(getString(R.string.error_field_required));
			focusView = emailField;
			cancel = true;
		} else if (!email.contains("@")) {
			emailField.setError(getString(R.string.error_invalid_email));
			focusView = emailField;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			loginStatusMessageView
					.setText(R.string.login_progress_signing_in);
			showProgress(true);
			// A new LoginTask is made for each attempt because an AsyncTask instance can execute
			// only once.
			loginTask = new LoginTask(this);
			loginTask.execute((Void) null);
		}
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	final void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Both views are made visible before fading so the one fading in can be seen. The fade
			// listeners then set GONE on whichever view ended at alpha 0.
			loginStatusView.setVisibility(View.VISIBLE);
			loginStatusView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new LoginStatusFadeListener(this, show));

			loginFormView.setVisibility(View.VISIBLE);
			loginFormView.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new LoginFormFadeListener(this, show));
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			loginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
			loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

}
