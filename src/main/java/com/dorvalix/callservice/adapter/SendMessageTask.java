/*
 * Sends one message row's text to the server off the UI thread and applies the result to that
 * row's MessageConfig and views. The constructor marks the row as sending and shows its progress
 * bar, and doInBackground posts the text as JSON. onPostExecute marks the row sent or failed and
 * redraws. On status 101 it instead clears both conversations and shows a status message.
 */
package com.dorvalix.callservice.adapter;

import android.os.AsyncTask;
import android.view.View;

import com.dorvalix.callservice.ServerUrls;
import com.dorvalix.callservice.net.request.AlertRequest;
import com.dorvalix.callservice.ui.R;
import com.dorvalix.callservice.ui.model.AlertResponse;
import com.dorvalix.callservice.ui.model.MessageConfig;
import com.dorvalix.callservice.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageTask extends AsyncTask<String, Void, AlertResponse> {
	final MessageAdapter adapter;
	MessageViewHolder holder;
	int position;

	/**
	 * It is built from getView or a dialog button, so it runs on the UI thread, which it needs
	 * because it touches the progress bar.
	 */
	public SendMessageTask(MessageAdapter adapter,MessageViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		holder.progressBar.setVisibility(View.VISIBLE);
		this.adapter.items.get(position).setSending(true);
		this.adapter.items.get(position).setSent(false);
		this.position = position;
	}

	/**
	 * Builds a JSON body with one "message" field taken from the first argument and posts it to
	 * the send URL. A JSONException only prints a stack trace, and the request then goes out
	 * without that field.
	 */
	protected AlertResponse sendMessage(String... data) {
		JSONObject object = new JSONObject();
		if (adapter.apiClient == null) {
			adapter.apiClient = new AlertRequest();
		}
		try {
			object.put("message", data[0]);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return adapter.apiClient.requestAlert(object, ServerUrls.sendMessageUrl);
	}

	protected void handleResponse(AlertResponse response) {
		if (response.getResponseStatus() == 200) {
			MessageConfig messageConfig = adapter.items.get(position);
			messageConfig.setSent(true);
			messageConfig.setFailed(false);
			holder.errorIcon.setVisibility(View.INVISIBLE);
			// The row's time comes from the time the server reports, not from the device clock.
			String time = DateUtil.getInstance().formatTime(response.getServerTime());
			messageConfig.setSendTime(time);
			messageConfig.setMsgId(response.getMsgId());
			holder.timeView.setText(time);
		} else if(response.getResponseStatus() == 101){
			// Status 101: clear both conversations and show the status message
			adapter.activity.inputMethodManager.hideSoftInputFromWindow(adapter.activity.inputEditText.getWindowToken(), 0);
			adapter.activity.hideFacesPanel();
			adapter.activity.acceptAdapter.resetItems();
			adapter.activity.sendAdapter.resetItems();
			adapter.activity.statusMessage.setText(R.string.str_label27);
			adapter.activity.loginStatusView.setVisibility(View.VISIBLE);
			// Message 1 goes to the activity's handler after 2000 ms.
			adapter.activity.handler.sendEmptyMessageDelayed(1,2000);
			// Returns before the shared tail below because the rows this task points at were just
			// cleared, so its item and progress bar are left alone.
			return ;
		} else {
			adapter.items.get(position).setSent(false);
			adapter.items.get(position).setFailed(true);
			holder.errorIcon.setVisibility(View.VISIBLE);
		}
		// Reached on both success and failure: the progress bar hides, the sending flag clears and
		// the list redraws to match.
		holder.progressBar.setVisibility(View.INVISIBLE);
		adapter.items.get(position).setSending(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected AlertResponse doInBackground(String... message) {
		return sendMessage(message);
	}

	@Override
	protected void onPostExecute(AlertResponse result) {
		handleResponse(result);
	}

}
