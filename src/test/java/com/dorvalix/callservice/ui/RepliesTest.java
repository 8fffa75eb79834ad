/*
 * Follows a waiter's reply from the server into CallService's reply list. Tests open CallService
 * for a table code and send a message through CallServiceTest helpers, run the PushService that
 * CallService started, and have the server answer that message id with a status. They then advance
 * the main looper and poll until the list holds rows beyond its first and no list request is
 * loading. Other tests feed a reply broadcast directly, reuse a row view, or pause and resume the
 * activity.
 */
package com.dorvalix.callservice.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.dorvalix.callservice.StandIn;
import com.dorvalix.callservice.push.PushService;
import com.dorvalix.callservice.ui.model.MessageConfig;
import com.dorvalix.callservice.ui.widget.SystemNotifyWindow;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A waiter's reply through the push service, and the refreshed lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

	@Before
	public void newProcess() {
		// as in a new process, the static window belongs to this test's application
		CallService.sNotifyWindow = new SystemNotifyWindow();
		// Robolectric's media player gives every source a 150 ms length and no preparation delay,
		// so any sound the reply plays can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	/** Runs the push service that CallService started, as the system would. */
	private static void runPushService(CallService callService) throws Exception {
		final Intent[] started = new Intent[1];
		// The started service is read from the application rather than the activity, then created
		// and given one start command with flags 0 and start id 1.
		StandIn.await(() -> (started[0] = shadowOf(callService.getApplication())
				.getNextStartedService()) != null);
		assertEquals(PushService.class.getName(), started[0].getComponent().getClassName());
		Robolectric.buildService(PushService.class, started[0]).create().startCommand(0, 1);
	}

	private static MessageConfig awaitReply(CallService callService) throws Exception {
		// Advances the main looper clock by five seconds before polling, so delayed work can run
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		StandIn.await(() -> callService.acceptAdapter.getCount() > 1 && !callService.listLoading);
		// An item already sits at index 0 before any reply, so a count above 1 means a reply row
		// exists, and index 1 is that row.
		return callService.acceptAdapter.getItems().get(1);
	}

	@Test
	public void aReplyReachesTheReplyListWhichIsThenRefreshedFromTheServer() throws Exception {
		CallService callService = CallServiceTest.open("CS-BLUE-LOTUS-T07");
		MessageConfig sent = CallServiceTest.send(callService, "A napkin, please");
		runPushService(callService);
		StandIn.server().reply(sent.getMsgId(), 2);

		MessageConfig reply = awaitReply(callService);
		assertEquals("A napkin, please", reply.getContent());
		assertEquals(2, reply.getStatus());
		// the type 1 list came back from the server: its rows carry the send time
		assertTrue(reply.getSendTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, callService.acceptMsgList.getVisibility());
		// Builds the row view directly for position 1: its reply text is the message content, a
		// newline, then the label for status 2.
		View row = callService.acceptAdapter.getView(1, null, callService.acceptMsgList);
		assertEquals("A napkin, please\n" + callService.getString(R.string.str_label19),
				((TextView) row.findViewById(R.id.id_callServices_tv_waiterReply)).getText()
						.toString());
		// The reply also vibrates, with a two-step pattern of 100 and 100 ms.
		Vibrator vibrator = (Vibrator) callService.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 100, 100 }, shadowOf(vibrator).getPattern());
		// in the foreground no floating window shows
		ShadowWindowManagerImpl windows = Shadow.extract(
				callService.getApplication().getSystemService(Context.WINDOW_SERVICE));
		// The floating window is recognised by its button2, so no attached view may contain one.
		for (View window : windows.getViews()) {
			assertNull(window.findViewById(R.id.button2));
		}
	}

	@Test
	public void inTheBackgroundTheFloatingWindowShowsTheReplyAndOffersTheCallScreen() throws Exception {
		CallService callService = CallServiceTest.open("CS-GOLDEN-DRAGON-T02");
		MessageConfig sent = CallServiceTest.send(callService, "Is the soup ready?");
		runPushService(callService);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				callService.getPackageName(), 1, null);
		// Reporting the app's only process as cached makes it look backgrounded, which sends the
		// reply to the floating window.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) callService.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		StandIn.server().reply(sent.getMsgId(), 3);
		awaitReply(callService);

		ShadowWindowManagerImpl windows = Shadow.extract(
				callService.getApplication().getSystemService(Context.WINDOW_SERVICE));
		// The floating window is the most recently added view.
		View window = windows.getViews().get(windows.getViews().size() - 1);
		assertEquals("Is the soup ready?",
				((TextView) window.findViewById(R.id.message)).getText().toString());
		// The first button dismisses the window by removing it from the window manager; the
		// detached view's second button still starts CallService.
		window.findViewById(R.id.button1).performClick();
		assertFalse(windows.getViews().contains(window));
		// its other button opens the call screen
		window.findViewById(R.id.button2).performClick();
		assertEquals(CallService.class.getName(), shadowOf(callService.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReplyReplacesEveryEarlierRowOfItsMessage() throws Exception {
		CallService callService = CallServiceTest.open("CS-GOLDEN-DRAGON-T01");
		MessageConfig bread = CallServiceTest.send(callService, "Some bread, please");
		MessageConfig salt = CallServiceTest.send(callService, "Some salt, please");
		// Two bread rows and one salt row are added after the existing first item, giving four
		// rows before the reply.
		callService.acceptAdapter.addItem(bread.getContent(), bread.getMsgId(), 1);
		callService.acceptAdapter.addItem(bread.getContent(), bread.getMsgId(), 1);
		callService.acceptAdapter.addItem(salt.getContent(), salt.getMsgId(), 1);
		// a list request is pending, so no refresh replaces the list
		callService.listLoading = true;
		Bundle reply = new Bundle();
		reply.putInt("messageId", bread.getMsgId());
		reply.putInt("status", 2);
		// The broadcast carries the reply as a bundle holding the message id and the status.
		callService.sendBroadcast(new Intent("ANDROID.ACTION.RECEIVE_MESSAGE")
				.putExtra("message", reply));
		// Idling the main looper delivers the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		List<MessageConfig> rows = callService.acceptAdapter.getItems();
		// Both bread rows are dropped and one bread row with status 2 is appended: four rows,
		// minus two, plus one gives three, with salt now at index 1.
		assertEquals(3, rows.size());
		assertEquals(salt.getMsgId(), rows.get(1).getMsgId());
		assertEquals(bread.getMsgId(), rows.get(2).getMsgId());
		assertEquals(2, rows.get(2).getStatus());
	}

	@Test
	public void aRecycledReplyRowShowsItsOwnMessage() throws Exception {
		CallService callService = CallServiceTest.open("CS-GOLDEN-DRAGON-T01");
		callService.acceptAdapter.addItem("A napkin, please", 1, 2);
		callService.acceptAdapter.addItem("Some salt, please", 2, 0);
		View row = callService.acceptAdapter.getView(1, null, callService.acceptMsgList);
		// The view built for the status 2 row is reused for the status 0 row and must not keep its
		// label, so only the content and the newline remain.
		row = callService.acceptAdapter.getView(2, row, callService.acceptMsgList);
		assertEquals("Some salt, please\n",
				((TextView) row.findViewById(R.id.id_callServices_tv_waiterReply)).getText()
						.toString());
	}

	@Test
	public void onResumeTheMessageListBringsTheRepliesGivenMeanwhile() throws Exception {
		ActivityController<CallService> controller = CallServiceTest.bind("CS-GOLDEN-DRAGON-T01");
		CallService callService = controller.get();
		MessageConfig sent = CallServiceTest.send(callService, "Some bread, please");
		StandIn.server().reply(sent.getMsgId(), 1);
		// Pausing and resuming reloads the message list, which picks up the status 1 reply the
		// server already holds, with no push service running in this test.
		controller.pause().resume();
		StandIn.await(() -> callService.acceptAdapter.getCount() > 1 && !callService.listLoading);
		MessageConfig reply = callService.acceptAdapter.getItems().get(1);
		assertEquals("Some bread, please", reply.getContent());
		assertEquals(1, reply.getStatus());
		assertEquals(View.VISIBLE, callService.acceptMsgList.getVisibility());
	}
}
