/*
 * Thread that calls CallService.startPushService off the caller's thread; super.run does nothing
 * here because no Runnable is given.
 */
package com.dorvalix.callservice.ui;

class ServiceThread extends Thread {

	final CallService callService;

	public ServiceThread(CallService callService) {
		this.callService = callService;
	}

	public void run() {
		super.run();
		callService.startPushService();
	}

}
