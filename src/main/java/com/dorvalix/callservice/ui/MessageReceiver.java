package com.dorvalix.callservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.ui.model.MessageConfig;
import com.dorvalix.callservice.util.CommonUtil;
import com.dorvalix.callservice.util.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles a reply broadcast. It matches the "messageId" extra against sent messages' ids
 * and adds the reply to the accept list.
 */
class MessageReceiver extends BroadcastReceiver {

	final CallService callService;

	MessageReceiver(CallService callService) {
		this.callService = callService;
	}

	public void onReceive(Context context, Intent intent) {

		Bundle b = intent.getBundleExtra("message");

		ArrayList<MessageConfig> sendMsgList = callService.sendAdapter
				.getItems();
		ArrayList<MessageConfig> acceptMsgList = null;
		try {
			// The deep copy is scanned while matching entries are removed from the adapter's own
			// list.
			acceptMsgList = (ArrayList<MessageConfig>) CommonUtil
					.deepCopyList(callService.acceptAdapter.getItems());
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		for (MessageConfig msg : sendMsgList) {

			// A sent message with id -1 never matches.
			if (msg.getMsgId() == b.getInt("messageId")
					&& msg.getMsgId() != -1) {
				// Scanned from the end, so each removal leaves the lower indices of both lists aligned.
				for (int i = acceptMsgList.size() - 1; i >= 0; i--) {
					if (acceptMsgList.get(i).getMsgId() == b
							.getInt("messageId") && msg.getMsgId() != 0) {

						callService.acceptAdapter.getItems().remove(i);
					}
				}
				// A missing "status" becomes status 0 on the sent message but -1 on the added
				// reply.
				msg.setStatus(b.getInt("status", 0));
				callService.acceptAdapter.addItem(msg.getContent(),
						b.getInt("messageId"), b.getInt("status", -1));
				callService.acceptMsgList.post(new ScrollToEndTask(this));

				// In the background, a notification is posted through the handler with arg1 2
				// instead of playAlert. Either way only the first matching message is
				// handled.
				if (!UIApplication.getInstance().isAppInForeground()) {

					Message message = new Message();

					Bundle bundle = new Bundle();

					bundle.putString("message", b.getString("message"));

					message.setData(bundle);

					message.arg1 = 2;

					callService.handler.sendMessage(message);
					break;
				}
				CallService.sNotifyWindow.playAlert();
				break;
			}
		}

		callService.sendAdapter.setItems(sendMsgList);

		// The reply list replaces the no-reply view only once it holds more than one item.
		if(callService.acceptAdapter.getCount()>1){
			callService.acceptMsgList.setVisibility(View.VISIBLE);
			callService.noReplyView.setVisibility(View.GONE);
		}
		// listLoading is true while a list request is pending; MessageListTask sets and clears
		// it. This avoids stacking refreshes.
		if (!callService.listLoading
				&& NetworkUtil.isNetworkAvailable(callService.self)) {
			callService.networkType = NetworkRequestType.NETWORK_TYPE_ACCEPTE_MESSAGE_LIST;
			new MessageListTask(callService, callService.self).start(false);
		}
	}
}
