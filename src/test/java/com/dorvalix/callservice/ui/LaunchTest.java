/*
 * Drives AppStart from launch to the screen or dialog it leads to, with connectivity and the
 * served versions set up per test. Each test launches through a helper that builds the activity
 * and advances the main looper's clock. It then polls through StandIn.await for the next started
 * activity or a showing dialog, clicks dialog buttons by id, and reads the outcome from the
 * started intent or from whether the activity is finishing.
 */
package com.dorvalix.callservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalix.callservice.StandIn;
import com.dorvalix.callservice.stubs.RestaurantServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash, the update check and the routing to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts AppStart and lets its splash end. */
	private static AppStart launch() {
		AppStart appStart = Robolectric.buildActivity(AppStart.class).setup().get();
		// Advances the paused main looper by 1100 ms, so runnables delayed up to that long run
		// before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return appStart;
	}

	private static Intent awaitNextScreen(AppStart appStart) throws Exception {
		// A one-element array lets the lambda keep the intent it finds, since a lambda may only
		// capture effectively final locals; getNextStartedActivity removes the intent it returns,
		// so each one is read once.
		final Intent[] next = new Intent[1];
		StandIn.await(() -> (next[0] = shadowOf(appStart).getNextStartedActivity()) != null);
		return next[0];
	}

	private static Dialog awaitUpdateDialog() throws Exception {
		// Requires both that a dialog exists and that it is showing, so a dialog that was already
		// dismissed does not count.
		StandIn.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void withoutNetworkTheDialogOffersSettingsOrExit() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection, so the no-network dialog is read
		// right after launch without polling.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		AppStart settingsRun = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_public_no_networking),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("android.settings.SETTINGS",
				shadowOf(settingsRun).getNextStartedActivity().getAction());
		assertTrue(settingsRun.isFinishing());

		// A second launch in the same test gets a fresh dialog, which getLatestDialog now returns;
		// its second button finishes the app and dismisses the dialog.
		AppStart exitRun = launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertTrue(exitRun.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void firstRunShowsTheGuideAndTheNextRunTheScanner() throws Exception {
		// Both launches get the same versions, yet the first routes to the guide and the second to
		// the scanner, so whatever tells them apart outlives the first AppStart instance.
		StandIn.server().setVersions("1.0", "1.0");
		assertEquals(GuideActivity.class.getName(),
				awaitNextScreen(launch()).getComponent().getClassName());
		assertEquals(AccessCode.class.getName(),
				awaitNextScreen(launch()).getComponent().getClassName());
	}

	@Test
	public void anOptionalUpdateCanBeSkipped() throws Exception {
		// With "1.1" and "1.0" the dialog names version 1.1, but its second button lets routing
		// continue to the guide.
		StandIn.server().setVersions("1.1", "1.0");
		AppStart appStart = launch();
		Dialog dialog = awaitUpdateDialog();
		assertEquals("Version 1.1 is out",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.button2).performClick();
		assertEquals(GuideActivity.class.getName(),
				awaitNextScreen(appStart).getComponent().getClassName());
	}

	@Test
	public void aForcedUpdateExitsOnExit() throws Exception {
		// With "2.0" and "1.5" the second button carries the exit label, finishes the app and
		// starts no other screen.
		StandIn.server().setVersions("2.0", "1.5");
		AppStart appStart = launch();
		Button exit = (Button) awaitUpdateDialog().findViewById(R.id.button2);
		assertEquals(appStart.getString(R.string.str_label22), exit.getText().toString());
		exit.performClick();
		assertTrue(appStart.isFinishing());
		assertEquals(null, shadowOf(appStart).getNextStartedActivity());
	}

	@Test
	public void theDownloadIsSavedWithProgressAndHandedToTheInstaller() throws Exception {
		RestaurantServer server = StandIn.server();
		server.setVersions("1.2", "1.0");
		AppStart appStart = launch();
		Dialog dialog = awaitUpdateDialog();
		// The first button starts the download; the installer intent is then awaited the same way
		// as a next screen.
		dialog.findViewById(R.id.button1).performClick();

		Intent installer = awaitNextScreen(appStart);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File saved = new File(installer.getData().getPath());
		assertEquals("callservice-1.2.apk", saved.getName());
		// The saved file holds 64 * 1024 = 65536 bytes, and the progress text reads 100% by the
		// time the installer is started.
		assertEquals(64 * 1024, saved.length());
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.id_update_tv_progress))
				.getText().toString());
	}
}
