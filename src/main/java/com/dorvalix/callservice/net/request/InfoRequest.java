package com.dorvalix.callservice.net.request;

import com.dorvalix.callservice.ui.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRequest extends BaseRequest {

	public BaseResponse requestConfig(JSONObject jsonObject, String url) {
		BaseResponse entityAlertResponse = new BaseResponse();
		String data = getClient().requestJson(jsonObject, url);
		try {
			JSONObject jsonObject1 = new JSONObject(data);
			entityAlertResponse.parseJson(jsonObject1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entityAlertResponse;
	}
}
