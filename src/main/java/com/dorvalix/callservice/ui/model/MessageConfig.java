package com.dorvalix.callservice.ui.model;

import java.io.Serializable;

/**
 * One message row. width holds the server's message id and timeout its status; a sent row is
 * marked in flight by preview, sent by sound and failed by vibrate.
 */
public class MessageConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private int width;
	private int timeout;
	private boolean preview;
	private boolean sound;
	private boolean vibrate;

	public MessageConfig() {
	}

	public MessageConfig(String title, String content, int width, int timeout) {
		this.title = title;
		this.content = content;
		this.width = width;
		this.timeout = timeout;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
}
