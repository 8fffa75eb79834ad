/*
 * Posts a JSON request through the inherited client and maps the reply onto an AlertResponse.
 * Common fields come from parseJson, then alertMsg and data.msgId are read. A missing field or an
 * unparsable reply stops parsing at that point, and fields already set keep their values.
 */
package com.dorvalix.callservice.net.request;

import com.dorvalix.callservice.ui.model.AlertResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertRequest extends BaseRequest {

	public AlertResponse requestAlert(JSONObject jsonObject, String url) {
		AlertResponse entityAlertResponse = new AlertResponse();
		String data = getClient().requestJson(jsonObject, url);
		try {
			JSONObject responseJson = new JSONObject(data);
			entityAlertResponse.parseJson(responseJson);
			entityAlertResponse
					.setAlertMsg(responseJson.getString("alertMsg"));
			JSONObject jsonObjData = responseJson.getJSONObject("data");
			entityAlertResponse.setMsgId(jsonObjData.getInt("msgId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entityAlertResponse;
	}
}
