package com.dorvalix.callservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvalix.callservice.UIApplication;

/**
 * Settings kept between runs.
 */
public class SettingsUtil {

	private static SharedPreferences preferences() {
		return UIApplication.getInstance().getSharedPreferences("settings",
				Context.MODE_PRIVATE);
	}

	/**
	 * Set until the guide has been shown once.
	 */
	public static boolean needsGuide() {
		return preferences().getBoolean("needsGuide", true);
	}

	public static void setNeedsGuide(boolean needsGuide) {
		preferences().edit().putBoolean("needsGuide", needsGuide).commit();
	}

	public static String getLastVersion() {
		return preferences().getString("lastVersion", "");
	}

	public static void saveLastVersion(String version) {
		preferences().edit().putString("lastVersion", version).commit();
	}

	/**
	 * The server date of the last update offer that the user answered.
	 */
	public static String getLastUpdateDate() {
		return preferences().getString("lastUpdateDate", "");
	}

	public static void setLastUpdateDate(String date) {
		preferences().edit().putString("lastUpdateDate", date).commit();
	}
}
