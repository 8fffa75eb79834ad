/*
 * Posted by MessageReceiver after it adds a reply; when run, it smooth-scrolls the accept list to
 * its item count so the new reply comes into view.
 */
package com.dorvalix.callservice.ui;

class ScrollToEndTask implements Runnable {
	final MessageReceiver messageReceiver;

	ScrollToEndTask(MessageReceiver messageReceiver) {
		this.messageReceiver = messageReceiver;
	}

	public void run() {
		messageReceiver.callService.acceptMsgList
				.smoothScrollToPosition(messageReceiver.callService.acceptMsgList
						.getCount());
	}
}
