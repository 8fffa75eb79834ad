package com.dorvalix.callservice.ui.model;

/**
 * The answer to a sent message: the message's id on the server.
 */
public class AlertResponse extends BaseResponse {
	private int msgId;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getServerTime() {
		return serverDate;
	}
}
