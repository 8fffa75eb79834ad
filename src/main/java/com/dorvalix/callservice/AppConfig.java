package com.dorvalix.callservice;

import android.os.Environment;

/**
 * Build-wide settings.
 */
public class AppConfig {
	/**
	 * The app's folder on the SD card. It ends with a separator, because FileUtil appends file
	 * names to it directly.
	 */
	public static String projectDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/callservice/";

	/**
	 * Server replies are appended to projectDir + "debuge.java" while this is set. FileUtil
	 * clears it when no SD card is mounted.
	 */
	public static boolean loggingEnabled = true;

	/**
	 * Socket timeout of every server request.
	 */
	public static int timeoutMillis = 30000;
}
