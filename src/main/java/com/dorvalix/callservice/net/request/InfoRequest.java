/*
 * Posts a JSON request and fills a BaseResponse from the reply via parseJson. An empty or
 * unparsable reply is logged, and an unfilled BaseResponse is returned rather than null.
 */
package com.dorvalix.callservice.net.request;

import com.dorvalix.callservice.ui.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRequest extends BaseRequest {

	public BaseResponse requestConfig(JSONObject jsonObject, String url) {
		BaseResponse response = new BaseResponse();
		String data = getClient().requestJson(jsonObject, url);
		try {
			JSONObject responseJson = new JSONObject(data);
			response.parseJson(responseJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}
}
