package com.dorvalix.callservice.ui.model;

/**
 * The answer to a sent message: count is the message's id on the server.
 */
public class AlertResponse extends BaseResponse {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getServerTime() {
		return serverDate;
	}
}
