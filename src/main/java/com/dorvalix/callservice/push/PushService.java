/*
 * Polls the push URL while the service lives and rebroadcasts each reply it gets. onStartCommand
 * starts one poll chain, with the first poll five seconds after the first start. Each poll runs
 * the request on an AsyncTask, then on the main thread broadcasts the replies and schedules the
 * next poll, so polls never overlap. onDestroy clears the flag and drops a pending poll; a request
 * already running still broadcasts but schedules nothing further. All polls share one
 * MessageListRequest.
 */
package com.dorvalix.callservice.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.dorvalix.callservice.ServerUrls;
import com.dorvalix.callservice.net.request.MessageListRequest;
import com.dorvalix.callservice.ui.model.MessageConfig;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Asks the server every few seconds for the waiters' replies to this table and sends the
 * ANDROID.ACTION.RECEIVE_MESSAGE broadcast for each one.
 */
public class PushService extends Service implements Runnable {
	static final long POLL_INTERVAL_MILLIS = 5000L;

	private final Handler handler = new Handler();
	private final MessageListRequest request = new MessageListRequest();
	private boolean polling = false;

	public static void start(Context context) {
		context.startService(new Intent(context, PushService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start calls find the flag set and add no second chain.
		if (!polling) {
			polling = true;
			handler.postDelayed(this, POLL_INTERVAL_MILLIS);
		}
		// START_STICKY asks the system to recreate the service after its process is killed; the
		// new instance starts its own chain.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		polling = false;
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * One poll: the request runs in the background, the broadcasts and the next poll follow on
	 * this thread.
	 */
	public void run() {
		new PollTask().execute();
	}

	private class PollTask extends AsyncTask<Void, Void, ArrayList<MessageConfig>> {
		@Override
		protected ArrayList<MessageConfig> doInBackground(Void... params) {
			request.requestMessages(new JSONObject(), ServerUrls.pushUrl);
			return request.getMessages();
		}

		@Override
		protected void onPostExecute(ArrayList<MessageConfig> replies) {
			for (MessageConfig reply : replies) {
				Bundle bundle = new Bundle();
				// Receivers find this Bundle under the extra "message", with the keys messageId,
				// status and message.
				bundle.putInt("messageId", reply.getMsgId());
				bundle.putInt("status", reply.getStatus());
				bundle.putString("message", reply.getContent());
				Intent intent = new Intent("ANDROID.ACTION.RECEIVE_MESSAGE");
				intent.putExtra("message", bundle);
				sendBroadcast(intent);
			}
			if (polling) {
				handler.postDelayed(PushService.this, POLL_INTERVAL_MILLIS);
			}
		}
	}
}
