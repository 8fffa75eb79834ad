package com.dorvalix.callservice;

/**
 * The restaurant server's addresses. The system property "callservice.server" points them at
 * another server; by default they reach port 18080 of this machine.
 */
public class ServerUrls {
	public static final String server = System.getProperty(
			"callservice.server", "http://127.0.0.1:18080");

	public static final String bindTableUrl = server + "/table/bind";
	public static final String unbindTableUrl = server + "/table/unbind";
	public static final String messageListUrl = server + "/message/list";
	public static final String sendMessageUrl = server + "/message/send";
	public static final String pushUrl = server + "/message/push";
	public static final String feedbackUrl = server + "/feedback";
	public static final String updateUrl = server + "/update";
}
