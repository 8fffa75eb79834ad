/*
 * Holds the bind answer's token and names next to the common fields; nothing here parses them, so
 * they come in through the setters.
 */
package com.dorvalix.callservice.ui.model;

/**
 * The answer to a bind: the table's token and names.
 */
public class BindTableInfo extends BaseResponse {
	private String oauthToken;
	private String shopName;
	private String tableName;

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
