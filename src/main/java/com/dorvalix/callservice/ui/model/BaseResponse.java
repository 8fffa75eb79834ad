/*
 * Base parse target for server answers; subclasses read serverDate directly, as AlertResponse
 * does.
 */
package com.dorvalix.callservice.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every server answer carries.
 */
public class BaseResponse {
	private int responseStatus;
	private String alertMsg = "";
	/**
	 * The server's time, "yyyy-MM-dd HH:mm:ss".
	 */
	String serverDate = "";

	public void parseJson(JSONObject json) throws JSONException {
		// getInt throws JSONException when responseStatus is missing; the other two fields fall
		// back to the empty string.
		responseStatus = json.getInt("responseStatus");
		alertMsg = json.optString("alertMsg");
		serverDate = json.optString("serverDate");
	}

	public int getResponseStatus() {
		return responseStatus;
	}

	public String getAlertMsg() {
		return alertMsg;
	}

	public void setAlertMsg(String alertMsg) {
		this.alertMsg = alertMsg;
	}
}
