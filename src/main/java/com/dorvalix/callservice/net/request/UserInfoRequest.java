/*
 * Posts a JSON request and fills a BindTableInfo from the reply's common fields via parseJson. An
 * empty or unparsable reply yields an unfilled object, never null.
 */
package com.dorvalix.callservice.net.request;

import com.dorvalix.callservice.ui.model.BindTableInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {

	public BindTableInfo requestUserInfo(JSONObject jsonObject, String url) {
		BindTableInfo bindTableInfo = new BindTableInfo();
		String data = getClient().requestJson(jsonObject, url);
		try {
			JSONObject responseJson = new JSONObject(data);
			bindTableInfo.parseJson(responseJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bindTableInfo;
	}
}
