/*
 * Posts a login request and maps the reply onto a BindTableInfo. Common fields come from
 * parseJson, then oauthToken, shopName and tableName are read from the data object.
 */
package com.dorvalix.callservice.net.request;

import com.dorvalix.callservice.ui.model.BindTableInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {

	public BindTableInfo requestLogin(JSONObject jsonObject, String url) {
		BindTableInfo bindTable = new BindTableInfo();
		String data = getClient().requestJson(jsonObject, url);
		try {
			JSONObject responseJson = new JSONObject(data);
			bindTable.parseJson(responseJson);
			// Fields are read in order, and the first missing key throws. Later fields then stay
			// unset while earlier ones keep their values.
			JSONObject jsonObjData = responseJson.getJSONObject("data");
			bindTable.setOauthToken(jsonObjData.getString("oauthToken"));
			bindTable.setShopName(jsonObjData.getString("shopName"));
			bindTable.setTableName(jsonObjData.getString("tableName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bindTable;
	}

}
