/*
 * Runs one CallService network call and applies its answer to the screen. The request kind comes
 * from callService.networkType, read once in the constructor. buildRequest builds the JSON body
 * and calls the matching request object, creating it lazily on callService. handleResult then
 * updates views, adapters, the listLoading flag and the handler. Callers set networkType before
 * constructing the task and then call start.
 */
package com.dorvalix.callservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorvalix.callservice.ServerUrls;
import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.adapter.MessageAdapter;
import com.dorvalix.callservice.net.request.LoginRequest;
import com.dorvalix.callservice.net.request.MessageListRequest;
import com.dorvalix.callservice.net.request.UserInfoRequest;
import com.dorvalix.callservice.ui.model.BindTableInfo;
import com.dorvalix.callservice.ui.model.MessageConfig;
import com.dorvalix.callservice.ui.model.MessageType;
import com.dorvalix.callservice.util.CommonUtil;
import com.dorvalix.callservice.util.LoadTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buildRequest and handleResult switch on the networkType that callService had when the task
 * was made, so a later request type set on callService does not change how this result is handled.
 */
class MessageListTask extends LoadTask {
	/**
	 * Filled by buildRequest only for the two message list types; handleResult reads it
	 * afterwards.
	 */
	ArrayList<MessageConfig> messages;
	final CallService callService;
	final NetworkRequestType networkType;

	public MessageListTask(CallService callService, Context context) {
		super(context);
		this.callService = callService;
		this.networkType = callService.networkType;
	}

	protected BindTableInfo buildRequest(Bundle bundle) {
		JSONObject object = new JSONObject();

		BindTableInfo info = null;
		switch (networkType) {
		case NETWORK_TYPE_DEFAULT:
			// Request objects are created on first use and then kept on callService for later
			// tasks.
			if (callService.loginRequest == null)
				callService.loginRequest = new LoginRequest();
			try {
				object.put("qrCode", bundle.getString("qrCode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			info = callService.loginRequest.requestLogin(object,
					ServerUrls.bindTableUrl);
			break;

		case NETWORK_TYPE_UNBINDTABLE:
			if (callService.userInfoRequest == null)
				callService.userInfoRequest = new UserInfoRequest();
			// Unbinding sends an empty JSON body.
			info = callService.userInfoRequest.requestUserInfo(object,
					ServerUrls.unbindTableUrl);
			break;

		case NETWORK_TYPE_MESSAGE_LIST:
			// listLoading stays true until handleResult runs. MessageReceiver skips its refresh while it
			// is set.
			callService.listLoading = true;
			if (callService.messageListRequest == null)
				callService.messageListRequest = new MessageListRequest();
			try {
				// The "type" value, 0 here and 1 below, is the only difference between the two
				// list requests sent to the same URL.
				object.put("type", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			info = callService.messageListRequest.requestMessages(object,
					ServerUrls.messageListUrl);
			// The parsed list is read right after the call so that handleResult can use it.
			messages = callService.messageListRequest.getMessages();
			break;

		case NETWORK_TYPE_ACCEPTE_MESSAGE_LIST:
			callService.listLoading = true;
			if (callService.messageListRequest == null)
				callService.messageListRequest = new MessageListRequest();
			try {
				object.put("type", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			info = callService.messageListRequest.requestMessages(object,
					ServerUrls.messageListUrl);
			messages = callService.messageListRequest.getMessages();
			break;
		}

		return info;
	}

	protected void handleResult(BindTableInfo info) {
		// A null result clears listLoading and returns before any branch, with no UI change.
		if (info == null) {
			callService.listLoading = false;
			return ;
		}
		switch (networkType) {
		case NETWORK_TYPE_DEFAULT:
			// On 200 the table is bound: the loading view hides, sending is allowed, the title
			// shows the table name and the OAuth token is stored on the application.
			if (info.getResponseStatus() == 200) {

				callService.loginStatusView.setVisibility(View.GONE);
				callService.sendReady = true;

				callService.titleView.setText(info.getTableName());

				UIApplication.getInstance().setOauthToken(info.getOauthToken());

			} else {
				callService.statusMessage.setText(R.string.str_label26);
				// A what=1 message reaches MessageHandler with arg1 0, so two seconds later the
				// user is sent back to AccessCode.
				callService.handler.sendEmptyMessageDelayed(1, 2000L);
			}
			// The server's alert text is shown whether or not the bind succeeded.
			CommonUtil.showToast(info.getAlertMsg(), Toast.LENGTH_SHORT);
			break;

		case NETWORK_TYPE_UNBINDTABLE:
			if (info.getResponseStatus() == 200) {

				callService.statusMessage.setText(R.string.str_label13);

				Intent intent = new Intent();
				intent.setClass(callService.self, AccessCode.class);
				intent.putExtra("WhereFrom", LaunchSource.FROM_CALLSERVER);
				callService.startActivity(intent);
				callService.finish();
				callService.inputMethodManager.hideSoftInputFromWindow(
						callService.inputEditText.getWindowToken(), 0);
				callService.hideFacesPanel();
				callService.acceptAdapter.resetItems();
				callService.sendAdapter.resetItems();
			} else {
				// On failure only the loading view, shown by NetworkRetryDialogListener, is
				// hidden, and the screen stays.
				callService.loginStatusView.setVisibility(View.GONE);
			}
			CommonUtil.showToast(info.getAlertMsg(), Toast.LENGTH_SHORT);
			break;

		case NETWORK_TYPE_MESSAGE_LIST:
			callService.listLoading = false;
			if (info.getResponseStatus() != 200) {
				// With no usable local lists, a failure also schedules the return to AccessCode,
				// but the code below still runs.
				if (callService.sendAdapter == null
						|| callService.acceptAdapter == null
						|| callService.sendAdapter.getItems().size() == 0
						|| callService.acceptAdapter.getItems().size() == 0) {
					callService.loginStatusView.setVisibility(View.GONE);
					callService.statusMessage.setText(R.string.str_label27);
					callService.handler.sendEmptyMessageDelayed(1, 2000L);
				}
			}
			
			callService.loginStatusView.setVisibility(View.GONE);
			Log.d("hero", "NETWORK_TYPE_MESSAGE_LIST");
			if ((messages != null) && (!messages.isEmpty())) {
				if (callService.sendAdapter == null) {
					// Both adapters are created together when sendAdapter is missing.
					callService.sendAdapter = new MessageAdapter(
							callService.self, new ArrayList<MessageConfig>(),
							MessageType.TYPE_MESSAGE_SEND);
					callService.acceptAdapter = new MessageAdapter(
							callService.self, new ArrayList<MessageConfig>(),
							MessageType.TYPE_MESSAGE_ACCEPT);
				}

				// The accept list is rebuilt. Each sent message whose id matches a server entry
				// with a non-zero status takes that status and is added as a reply.
				// For example, with sent ids 3 and 5 and a server entry for 5 with status 2, only
				// 5 is added.
				callService.acceptAdapter.resetItems();
				// 如果当前消息列表不为空
				ArrayList<MessageConfig> sendMsgList = callService.sendAdapter
						.getItems();

				// sendAdapter.setItems runs once for each sent message, after that message's
				// statuses have been merged.
				if (sendMsgList != null && sendMsgList.size() != 0) {

					for (MessageConfig msg : sendMsgList) {
						for (MessageConfig message : messages) {
							if (msg.getMsgId() == message.getMsgId()
									&& message.getStatus() != 0) {
								msg.setStatus(message.getStatus());
								callService.acceptAdapter.addItem(
										msg.getContent(), msg.getMsgId(),
										msg.getStatus());
							}
						}
						callService.sendAdapter.setItems(sendMsgList);
					}
				} else {
					// A null or empty sent list is applied as is to both adapters.
					callService.sendAdapter.setItems(sendMsgList);
					callService.acceptAdapter.setItems(sendMsgList);
				}
				// The reply list is shown only with more than one item; a count of exactly 1
				// leaves noReplyView in place.
				if(callService.acceptAdapter.getCount()>1){
					callService.acceptMsgList.setVisibility(View.VISIBLE);
					callService.noReplyView.setVisibility(View.GONE);
				}
			}
			break;

		case NETWORK_TYPE_ACCEPTE_MESSAGE_LIST:
			callService.listLoading = false;
			if (info.getResponseStatus() != 200) {
				// On failure, the AccessCode return is scheduled and the method stops only when
				// the accept list is missing or holds exactly one item. Otherwise processing
				// continues.
				if (callService.acceptAdapter == null
						|| callService.acceptAdapter.getItems().size() == 1) {
					callService.loginStatusView.setVisibility(View.GONE);
					callService.statusMessage.setText(R.string.str_label27);
					callService.handler.sendEmptyMessageDelayed(1, 2000L);
					return;
				}
			}
			Log.d("hero", "NETWORK_TYPE_ACCEPTE_MESSAGE_LIST");
			callService.loginStatusView.setVisibility(View.GONE);
			if ((messages != null) && (!messages.isEmpty())) {
				if (callService.acceptAdapter == null)
					callService.acceptAdapter = new MessageAdapter(
							callService.self, new ArrayList<MessageConfig>(),
							MessageType.TYPE_MESSAGE_ACCEPT);
				// The accept list is replaced wholesale by the server's list, unlike the merge
				// done for NETWORK_TYPE_MESSAGE_LIST.
				callService.acceptAdapter.resetItems();
				callService.acceptAdapter.setItems(messages);
				if(callService.acceptAdapter.getCount()>1){
					callService.acceptMsgList.setVisibility(View.VISIBLE);
					callService.noReplyView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	/**
	 * These two LoadTask hooks hand the start bundle to buildRequest and its BindTableInfo result
	 * to handleResult.
	 */
	@Override
	protected Object loadInBackground(Bundle args) {
		return buildRequest(args);
	}

	@Override
	protected void onResult(Object param) {
		handleResult((BindTableInfo) param);
	}

}
