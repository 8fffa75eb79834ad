package com.dorvalix.callservice;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * The app's open screens, so that an exit can close every one of them.
 */
public class ActivityStack {
	private static ActivityStack instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every open screen, newest first.
	 */
	public void exitApp(Context context) {
		ArrayList<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (int i = open.size() - 1; i >= 0; i--) {
			open.get(i).finish();
		}
	}
}
