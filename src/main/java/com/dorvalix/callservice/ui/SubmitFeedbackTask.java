/*
 * Posts the feedback text as {"content": text} to the feedback URL off the main thread, then
 * toasts the alert message of the server's answer.
 */
package com.dorvalix.callservice.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dorvalix.callservice.ServerUrls;
import com.dorvalix.callservice.net.request.InfoRequest;
import com.dorvalix.callservice.ui.model.BaseResponse;
import com.dorvalix.callservice.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the feedback text to the server and shows its answer.
 */
class SubmitFeedbackTask extends AsyncTask<String, Void, BaseResponse> {
	final Feedback feedback;

	SubmitFeedbackTask(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	protected BaseResponse doInBackground(String... content) {
		// Created on first use and kept on Feedback, so later submissions reuse the same request
		// object.
		if (feedback.feedbackService == null) {
			feedback.feedbackService = new InfoRequest();
		}
		JSONObject object = new JSONObject();
		try {
			// Only the first argument is sent; execute needs at least one string.
			object.put("content", content[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feedback.feedbackService.requestConfig(object, ServerUrls.feedbackUrl);
	}

	@Override
	protected void onPostExecute(BaseResponse response) {
		CommonUtil.showToast(response.getAlertMsg(), Toast.LENGTH_LONG);
	}
}
