/*
 * Plain data for one chat row. The four-argument constructor sets the server's fields. The three
 * flags start false and are set apart, and CallServiceTest waits on a sent row until isSent or
 * isFailed turns true.
 */
package com.dorvalix.callservice.ui.model;

import java.io.Serializable;

/**
 * One message row: its text, the server's message id, status and send time; a sent row is also
 * marked in flight, sent or failed.
 */
public class MessageConfig implements Serializable {
	/**
	 * A fixed value keeps serialized rows readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String sendTime;
	private String content;
	private int msgId;
	private int status;
	/**
	 * The three flags are separate booleans; nothing here stops more than one from being set.
	 */
	private boolean sending;
	private boolean sent;
	private boolean failed;

	public MessageConfig() {
	}

	public MessageConfig(String sendTime, String content, int msgId, int status) {
		this.sendTime = sendTime;
		this.content = content;
		this.msgId = msgId;
		this.status = status;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}
}
