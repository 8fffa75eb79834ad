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
		messages = new ArrayList<MessageConfig>();

		try {
			JSONObject jsonObject1 = new JSONObject(data);
			bindTableInfo.parseJson(jsonObject1);
			JSONArray roomConfigsArray = jsonObject1.getJSONArray("data");

			for (int j = 0; j < roomConfigsArray.length(); j++) {

				JSONObject jsonObject2 = roomConfigsArray.getJSONObject(j);
				MessageConfig message = new MessageConfig();
				message.setMsgId(jsonObject2.getInt("msgId"));
				message.setContent(jsonObject2.getString("message"));
				message.setStatus(jsonObject2.getInt("msgStatus"));
				message.setSendTime(jsonObject2.getString("msgSendTime"));

				messages.add(message);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bindTableInfo;
	}

	public ArrayList<MessageConfig> getMessages() {
		return messages;
	}

}
