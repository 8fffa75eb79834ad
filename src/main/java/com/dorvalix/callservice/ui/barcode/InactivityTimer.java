/*
 * Finishes the activity five minutes after the last restartTimer call; the constructor starts the
 * first count.
 */
package com.dorvalix.callservice.ui.barcode;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scanner after five minutes without a scan.
 */
public final class InactivityTimer implements Runnable {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler();

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		restartTimer();
	}

	public void restartTimer() {
		// Removing first leaves one pending finish, so each call pushes the deadline a full five
		// minutes out.
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}

	public void run() {
		activity.finish();
	}
}
