/*
 * Fetches update information for AppStart. buildRequest posts an empty JSON object to the update
 * URL and returns the response text. handleResponse passes that text to a new UpdateDialog along
 * with the AppStart activity.
 */
package com.dorvalix.callservice.ui;

import android.content.Context;
import android.os.Bundle;

import com.dorvalix.callservice.ServerUrls;
import com.dorvalix.callservice.ui.widget.UpdateDialog;
import com.dorvalix.callservice.util.HttpUtil;
import com.dorvalix.callservice.util.LoadTask;

import org.json.JSONException;
import org.json.JSONObject;

class ServerRequestTask extends LoadTask {

	final AppStart appStart;

	public ServerRequestTask(AppStart appStart, Context context) {
		super(context);
		this.appStart = appStart;
	}

	protected String buildRequest(Bundle args) {
		JSONObject object = new JSONObject();
		return new HttpUtil().requestJson(object, ServerUrls.updateUrl);
	}

	protected void handleResponse(String result) {
		// The status is parsed but not kept. A JSON error is only logged, and the dialog still
		// gets the raw text.
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject.getInt("responseStatus");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UpdateDialog updateDialog = UpdateDialog.newInstance();
		updateDialog.handleResponse(appStart.self, result);
	}

	@Override
	protected Object loadInBackground(Bundle args) {
			return buildRequest(args);
	}

	@Override
	protected void onResult(Object param) {
		handleResponse((String) param);
	}

}
