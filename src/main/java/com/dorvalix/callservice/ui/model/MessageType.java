package com.dorvalix.callservice.ui.model;

/**
 * The side of the conversation a message list shows.
 */
public enum MessageType {
	TYPE_MESSAGE_ACCEPT, TYPE_MESSAGE_SEND
}
