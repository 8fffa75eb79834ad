/*
 * Inspects connectivity to decide whether HTTP traffic must go through a carrier proxy.
 * updateNetworkType records the network kind in the static networkType and returns true only for a
 * wap APN. HttpUtil then asks getProxyHost for the proxy address from the preferred APN entry.
 */
package com.dorvalix.callservice.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dorvalix.callservice.UIApplication;

public class NetworkUtil {
	/**
	 * Stays empty until updateNetworkType finds wifi or a recognized APN, and keeps its old value
	 * when no APN name matches.
	 */
	public static String networkType = "";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isAvailable())
					&& (networkInfo.getState() == NetworkInfo.State.CONNECTED))
				return true;
		}
		return false;
	}

	public static boolean isWifiConnected() {
		WifiManager wifiManager = (WifiManager) UIApplication
				.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();

		// An address of 0 means no wifi association, whatever the enabled state.
		if ((connectionInfo == null ? 0 : connectionInfo.getIpAddress()) == 0)
			return false;
		return wifiManager.isWifiEnabled();
	}

	public static String getApnExtraInfo() {
		String extraInfo = null;
		// Any failure, including an active network without extra info, yields null.
		try {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) UIApplication
					.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			extraInfo = null;
			if (activeNetworkInfo != null)
				extraInfo = activeNetworkInfo.getExtraInfo().toLowerCase();
			return extraInfo;
		} catch (Exception e) {
		}
		return extraInfo;
	}

	public static boolean updateNetworkType() {
		boolean networkFlag = false;
		if (isWifiConnected()) {
			networkType = "wifi";
			return networkFlag;
		} else {
			String extraInfo = getApnExtraInfo();
			if (extraInfo != null) {
				// wap is checked first, so an APN name containing both wap and net counts as wap.
				if (extraInfo.indexOf("wap") != -1) {
					networkType = "wap";
					networkFlag = true;
				} else if (extraInfo.indexOf("net") != -1) {
					networkType = "net";
				}
			}
		}
		return networkFlag;
	}

	public static String getProxyHost() {
		String proxyStr = "10.0.0.200";
		Uri apnObj = null;
		Cursor cursor = null;
		try {
			// Reads the proxy column of the preferred APN row. With no row the default address is
			// used, and any exception returns the value held so far.
			apnObj = Uri.parse("content://telephony/carriers/preferapn");
			cursor = UIApplication.getInstance().getContentResolver()
					.query(apnObj, null, null, null, null);
			if (null != cursor && cursor.moveToNext()) {
				proxyStr = cursor.getString(cursor.getColumnIndex("proxy"));
			}else {
				proxyStr = "10.0.0.200";
			}
			cursor.close();

		} catch (Exception e) {
			System.out.println("proxyStr-->>" + proxyStr);
		}

		return proxyStr;
	}

}
