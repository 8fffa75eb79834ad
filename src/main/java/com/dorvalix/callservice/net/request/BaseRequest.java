/*
 * Gives each request subclass its own HttpUtil, created in the constructor, so proxy detection
 * happens once per request object.
 */
package com.dorvalix.callservice.net.request;

import com.dorvalix.callservice.util.HttpUtil;

/**
 * 基础类 提供client client来源于http
 * 
 */

public class BaseRequest {
	private HttpUtil client;

	public BaseRequest() {
		super();
		client = new HttpUtil();
	}

	public HttpUtil getClient() {

		return client;
	}

}
