/*
 * Runnable that smooth-scrolls the sent-message list to its last position, using the item count as
 * the target index.
 */
package com.dorvalix.callservice.ui;

class ScrollListToEndTask implements Runnable {
	final CallService callService;

	ScrollListToEndTask(CallService callService) {
		this.callService = callService;
	}

	public void run() {
		callService.sendMsgList
				.smoothScrollToPosition(callService.sendMsgList.getCount());

	}
}
