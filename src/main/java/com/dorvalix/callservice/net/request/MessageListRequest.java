/*
 * Posts a request for messages and fills a BindTableInfo from the reply's common fields. Each
 * element of the data array becomes a MessageConfig in a list held on the instance. Callers read
 * that list through getMessages after requestMessages returns.
 */
package com.dorvalix.callservice.net.request;

import java.util.ArrayList;

import com.dorvalix.callservice.ui.model.BindTableInfo;
import com.dorvalix.callservice.ui.model.MessageConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest extends BaseRequest {
	ArrayList<MessageConfig> messages;

	public BindTableInfo requestMessages(JSONObject jsonObject, String url) {

		BindTableInfo bindTableInfo = new BindTableInfo();
		String data = getClient().requestJson(jsonObject, url);
		System.out.println("jsonObject-->>" + jsonObject + "     data==>>");
		// The list is replaced on every call, so getMessages reflects only the latest request. On
		// a parse error it keeps the messages parsed before the failing element.
		messages = new ArrayList<MessageConfig>();

		try {
			JSONObject responseJson = new JSONObject(data);
			bindTableInfo.parseJson(responseJson);
			JSONArray messagesArray = responseJson.getJSONArray("data");

			for (int j = 0; j < messagesArray.length(); j++) {

				JSONObject messageJson = messagesArray.getJSONObject(j);
				MessageConfig message = new MessageConfig();
				message.setMsgId(messageJson.getInt("msgId"));
				message.setContent(messageJson.getString("message"));
				message.setStatus(messageJson.getInt("msgStatus"));
				message.setSendTime(messageJson.getString("msgSendTime"));

				messages.add(message);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bindTableInfo;
	}

	/**
	 * Returns null until requestMessages has run once.
	 */
	public ArrayList<MessageConfig> getMessages() {
		return messages;
	}

}
