/*
 * Keeps app-wide state in the one Application object: the screen size, the bound table's OAuth
 * token, the text width and the face icon tables. onCreate stores the static instance, prepares
 * the SD card path, reads the screen size and builds the faces, so getInstance returns null until
 * the framework has created the application. The face array and maps are filled once and handed
 * out by reference, so every caller shares the same objects.
 */
package com.dorvalix.callservice;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dorvalix.callservice.ui.R;
import com.dorvalix.callservice.util.FileUtil;

import java.util.HashMap;
import java.util.List;

public class UIApplication extends Application {
	private static UIApplication instance;

	private int screenWidth;
	private int screenHeight;
	/**
	 * The OAuth token of the bound table.
	 */
	private String oauthToken = "";
	/**
	 * Width of a laid-out message text, which sizes the faces drawn in it.
	 */
	private int textWidth;
	private int[] iconIds;
	private HashMap<String, Integer> iconsByName = new HashMap<String, Integer>();
	private HashMap<String, Integer> grayIconsByName = new HashMap<String, Integer>();

	public static UIApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the calls below, so any code they reach through getInstance, such as
		// SettingsUtil, already finds this object.
		instance = this;
		FileUtil.initSdCardPath();
		updateScreenSize();
		// Face i is drawable face_i, its gray twin face_i_gray, in str_array_face_meaning's order.
		String[] meanings = getResources().getStringArray(R.array.str_array_face_meaning);
		iconIds = new int[meanings.length];
		for (int i = 0; i < meanings.length; i++) {
			// getIdentifier gives 0 when no drawable has that name, so a missing face_i puts 0 in
			// iconIds and under its meaning; with three meanings it looks up face_0 to face_2.
			iconIds[i] = getResources().getIdentifier("face_" + i, "drawable", getPackageName());
			iconsByName.put(meanings[i], iconIds[i]);
			// A meaning listed twice keeps only its later face in both maps, while iconIds still
			// holds both ids.
			grayIconsByName.put(meanings[i], getResources().getIdentifier(
					"face_" + i + "_gray", "drawable", getPackageName()));
		}
	}

	/**
	 * The device's ANDROID_ID. (Context's own getDeviceId and getUserId are other things.)
	 */
	public String getDeviceToken() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Reads the screen size again and returns it as "width*height".
	 */
	public String updateScreenSize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// A 720 by 1280 screen gives "720*1280".
		return screenWidth + "*" + screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Package info that can't be found yields the empty string rather than an exception.
			return "";
		}
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		// The list may be null; that, or no process named like the package, counts as background.
		// Only the first matching process decides.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/**
	 * Side of a face cell: eight faces fill the screen's width.
	 */
	public int getSideLength() {
		// Integer division on the last size read: 720 pixels give cells of 90.
		return screenWidth / 8;
	}

	public int[] getIconIds() {
		return iconIds;
	}

	public HashMap<String, Integer> getIconsByName() {
		return iconsByName;
	}

	public HashMap<String, Integer> getGrayIconsByName() {
		return grayIconsByName;
	}

	public void setTextWidth(int textWidth) {
		this.textWidth = textWidth;
	}

	public int getTextWidth() {
		return textWidth;
	}
}
