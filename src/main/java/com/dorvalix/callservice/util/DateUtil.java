/*
 * Lazily created singleton holding shared SimpleDateFormat patterns. Its formatTime method reduces
 * a full timestamp string to its hour and minute.
 */
package com.dorvalix.callservice.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private SimpleDateFormat dayTimeFormat = new SimpleDateFormat(
			"yyyy/MM/dd EE HH:mm");
	private SimpleDateFormat minuteFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static DateUtil instance = null;

	public static DateUtil getInstance() {
		if (instance == null) {
			instance = new DateUtil();
		}
		return instance;
	}

	/**
	 * Parses with the yyyy-MM-dd HH:mm:ss pattern and reformats as HH:mm, so a timestamp with time
	 * 13:45:10 becomes 13:45. On a ParseException the input is returned unchanged.
	 */
	public String formatTime(String date) {
		Date showDate = null;
		try {
			showDate = dateTimeFormat.parse(date);
			date = timeFormat.format(showDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
