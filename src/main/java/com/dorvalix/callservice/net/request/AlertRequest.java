package com.dorvalix.callservice.net.request;

import com.dorvalix.callservice.ui.model.AlertResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertRequest extends BaseRequest {

	public AlertResponse requestAlert(JSONObject jsonObject, String url) {
		AlertResponse entityAlertResponse = new AlertResponse();
		String data = getClient().requestJson(jsonObject, url);
		try {
			JSONObject jsonObject1 = new JSONObject(data);
			entityAlertResponse.parseJson(jsonObject1);
			entityAlertResponse
					.setAlertMsg(jsonObject1.getString("alertMsg"));
			JSONObject jsonObjData = jsonObject1.getJSONObject("data");
			entityAlertResponse.setMsgId(jsonObjData.getInt("msgId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entityAlertResponse;
	}
}
