/*
 * Writes debug text to a file under AppConfig.projectDir. initSdCardPath must run first: it turns
 * logging off when external storage is not mounted and records the directory. writeText and
 * writeBytes then open the file for append or overwrite, and write only while logging is enabled.
 */
package com.dorvalix.callservice.util;

import android.content.Context;
import android.os.Environment;

import com.dorvalix.callservice.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
	private static String sdCardPath = null;

	public static void initSdCardPath() {

		if (AppConfig.loggingEnabled) {
			if (!isSdCardMounted()) {
				AppConfig.loggingEnabled = false;
			}
		}
		if (AppConfig.loggingEnabled && sdCardPath == null) {
			sdCardPath = AppConfig.projectDir;
			printLog("appFilePathInSDCard:" + sdCardPath);
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * The name is joined to the directory path without a separator, so projectDir must end with
	 * one. Any failure, including an unset path, yields null.
	 */
	private static File getFile(String fileName) {
		File file = null;
		try {
			File fileDir = new File(sdCardPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			file = new File(CommonUtil.concatStrings(sdCardPath, fileName));
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			file = null;
		}
		return file;
	}

	private static FileOutputStream openOutputStream(String fileName, int mode) {
		FileOutputStream fOut = null;
		try {
			File file = getFile(fileName);
			// Context.MODE_APPEND appends, and any other mode truncates the file.
			fOut = new FileOutputStream(file,
					mode == Context.MODE_APPEND);
		} catch (Exception e) {

		}
		return fOut;
	}

	public static boolean writeBytes(byte[] content, String fileName, int mode) {
		boolean result = false;
		if (content != null) {
			FileOutputStream fOut = null;
			try {
				// With logging off no stream is opened, the write throws and is swallowed, and
				// false is returned.
				if (AppConfig.loggingEnabled) {
					fOut = openOutputStream(fileName, mode);
				}
				fOut.write(content);
				result = true;
			} catch (Exception e) {

			} finally {
				try {
					if (fOut != null) {
						fOut.close();
					}
				} catch (Exception ee) {

				}
			}
		}
		return result;
	}

	public static boolean writeText(String content, String fileName, int mode) {
		return writeBytes(CommonUtil.stringToBytes(content), fileName, mode);
	}

	private static void printLog(String s) {
		System.out.println(s);
	}
}
