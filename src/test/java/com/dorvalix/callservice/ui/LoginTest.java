/*
 * Exercises LoginActivity's form. A click with empty or malformed fields puts errors on the fields
 * and starts no login task. A well-formed pair submitted from the keyboard shows the status view,
 * runs the task until it clears, and leaves the wrong-password error on the password field with
 * the form shown again.
 */
package com.dorvalix.callservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorvalix.callservice.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login form's checks and its simulated sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static String error(EditText field) {
		// Returns null when the field has no error, so assertions can compare against null or the
		// expected string without a null dereference.
		return field.getError() == null ? null : field.getError().toString();
	}

	@Test
	public void theFieldsAreChecked() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText email = (EditText) login.findViewById(R.id.email);
		EditText password = (EditText) login.findViewById(R.id.password);
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals(login.getString(R.string.error_field_required), error(email));
		assertEquals(login.getString(R.string.error_field_required), error(password));

		// An email with no '@' and a three-letter password each fail their own check, and no task
		// is created.
		email.setText("foo.example.com");
		password.setText("abc");
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals(login.getString(R.string.error_invalid_email), error(email));
		assertEquals(login.getString(R.string.error_invalid_password), error(password));
		assertNull(login.loginTask);
	}

	@Test
	public void aWrongPasswordIsShownOnTheFieldAfterTheSignIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText password = (EditText) login.findViewById(R.id.password);
		((EditText) login.findViewById(R.id.email)).setText("foo@example.com");
		password.setText("goodbye");
		// The editor action with the login id starts the sign-in, as the status view showing right
		// after it confirms.
		password.onEditorAction(R.id.login);
		assertEquals(View.VISIBLE, login.loginStatusView.getVisibility());
		StandIn.await(() -> login.loginTask == null);
		// Idles the main looper so anything the finished task posted runs before the error and the
		// form are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.error_incorrect_password), error(password));
		assertEquals(View.VISIBLE, login.loginFormView.getVisibility());
	}
}
