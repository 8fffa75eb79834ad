/*
 * Handles CallService's handler messages by arg1. A value of 2 shows a notification window;
 * anything else sends the user back to AccessCode and resets CallService's lists.
 */
package com.dorvalix.callservice.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final CallService callService;

	MessageHandler(CallService callService) {
		this.callService = callService;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.arg1 == 2) {
			// Missing bundle keys read as null. MessageReceiver's messages carry only "message",
			// so title and orderId arrive as null.
			CallService.sNotifyWindow.show(msg.getData().getString("message"),msg.getData().getString("title"),msg.getData().getString("orderId"), msg.arg1);
			return;
		}

		// Empty messages, such as the delayed what=1 ones that MessageListTask sends, have arg1 0
		// and take this path.
		Intent intent = new Intent();
		intent.setClass(callService.self, AccessCode.class);
		intent.putExtra("WhereFrom", LaunchSource.FROM_CALLSERVER);
		callService.startActivity(intent);
		callService.finish();
		callService.inputMethodManager.hideSoftInputFromWindow(
				callService.inputEditText.getWindowToken(), 0);
		callService.hideFacesPanel();
		callService.acceptAdapter.resetItems();
		callService.sendAdapter.resetItems();

	}

}
