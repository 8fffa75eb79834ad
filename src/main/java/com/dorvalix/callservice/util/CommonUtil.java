/*
 * Static helpers for toasts, resource strings, string concatenation, UTF-8 conversion and deep
 * copying of lists by serialization. Both toast methods share one Toast instance, created on first
 * use from the application context.
 */
package com.dorvalix.callservice.util;

import android.widget.Toast;

import com.dorvalix.callservice.UIApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CommonUtil {

	/**
	 * Reused for every message, so new text replaces the text on screen instead of queuing another
	 * toast.
	 */
	private static Toast toast = null;
	private static int toastDuration = -1;

	public static void showToast(String content, int duration) {
		if (toast == null) {
			toast = Toast.makeText(UIApplication.getInstance(), content,
					duration);

		}
		toast.setText(content);
		toast.setDuration(duration);
		toast.show();
	}

	public static void showToastById(int content, int duration) {
		if (toast == null) {
			toast = Toast
					.makeText(UIApplication.getInstance(), UIApplication
							.getInstance().getString(content), duration);
		}
		toast.setText(UIApplication.getInstance().getString(content));
		toast.setDuration(duration);
		toast.show();
	}

	public static String getStringById(int id) {
		return UIApplication.getInstance().getResources().getString(id);
	}

	public static String concatStrings(String... strings) {
		StringBuffer sbStrings = new StringBuffer();
		// A null element is appended as the text null.
		for (String string : strings) {
			sbStrings.append(string);
		}
		return sbStrings.toString();
	}

	/**
	 * Returns null if the conversion fails, including for null input.
	 */
	public static final String bytesToString(byte[] contents) {
		String s = null;
		try {
			s = new String(contents, "UTF-8");
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * Null input yields null instead of throwing.
	 */
	public static final byte[] stringToBytes(String content) {
		byte[] b = null;
		try {
			b = content.getBytes("UTF-8");
		} catch (Exception e) {

		}
		return b;
	}

	/**
	 * Copies by writing the list to an in-memory object stream and reading it back. The list and
	 * every element must therefore be Serializable; otherwise the IOException reaches the caller.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List deepCopyList(List src) throws IOException,
			ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		return (List) in.readObject();
	}
	
}
