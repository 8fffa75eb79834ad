/*
 * Walks the app from launch: starts the server once, registers a camera, creates AppStart and
 * prints each screen with its visible texts. It then runs twenty rounds of 500 ms looper time,
 * each time building whatever activity the current screen started.
 */
package com.dorvalix.callservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.dorvalix.callservice.ui.AppStart;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * The app's start here: the server stand-in, then AppStart under Robolectric, the Android host.
 * Prints each screen that the app reaches. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.server();
		// Registers camera 0 with Robolectric so the scanner has a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Activity screen = Robolectric.buildActivity(AppStart.class).setup().get();
		print(screen);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// The real sleep gives the app's background threads time to answer between rounds; 20
			// rounds cover ten seconds of looper time.
			Thread.sleep(100);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
						next).setup().get();
				print(screen);
			}
		}
	}

	private static void print(Activity screen) {
		System.out.println("screen: " + screen.getClass().getSimpleName() + " "
				+ StandIn.visibleTexts(screen));
	}
}
