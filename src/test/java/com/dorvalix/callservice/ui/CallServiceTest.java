/*
 * Tests CallService under Robolectric against the server that StandIn starts once per process.
 * bind builds the screen with a scanned code in the "RESULT" extra and waits until the binding has
 * been answered. send types a text, presses send and waits on the row that click added.
 * assertBackToTheScanner checks the failure path: a status text, then, after two seconds, a
 * finished screen that started AccessCode. Tests that switch the server off rely on the @After
 * method to switch it back on.
 */
package com.dorvalix.callservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalix.callservice.ServerUrls;
import com.dorvalix.callservice.StandIn;
import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.net.request.UserInfoRequest;
import com.dorvalix.callservice.stubs.RestaurantServer;
import com.dorvalix.callservice.ui.model.MessageConfig;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding, sending, the faces, unbinding, the menu and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

	@After
	public void serverBackUp() throws Exception {
		// The server is shared by every test, so one left unavailable would fail the next test.
		StandIn.server().setAvailable(true);
	}

	/** CallService as the scanner starts it, with the code's binding answered. */
	static ActivityController<CallService> bind(String qrCode) throws Exception {
		StandIn.server();
		ActivityController<CallService> controller = Robolectric.buildActivity(CallService.class,
				new Intent().putExtra("RESULT", qrCode)).setup();
		CallService callService = controller.get();
		// Waiting ends on either outcome: the login status view hidden, or message 1 pending on
		// the screen's handler.
		StandIn.await(() -> callService.loginStatusView.getVisibility() == View.GONE
				|| callService.handler.hasMessages(1));
		return controller;
	}

	static CallService open(String qrCode) throws Exception {
		return bind(qrCode).get();
	}

	static MessageConfig send(CallService callService, String text) throws Exception {
		callService.inputEditText.setText(text);
		callService.sendButton.performClick();
		// Taken right after the click as the adapter's last item, so it is the row this send
		// added; an empty adapter here fails with an index error.
		MessageConfig row = callService.sendAdapter.getItems()
				.get(callService.sendAdapter.getCount() - 1);
		// Ends when the row is sent or failed, or when message 1 is pending; the third case covers
		// sends that end the session.
		StandIn.await(() -> row.isSent() || row.isFailed() || callService.handler.hasMessages(1));
		return row;
	}

	private static void assertBackToTheScanner(CallService callService, int statusText) {
		// statusText is a string resource id; the screen shows that text before it leaves.
		assertEquals(callService.getString(statusText), callService.statusMessage.getText().toString());
		// Two seconds of looper time let the delayed move to AccessCode run before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(AccessCode.class.getName(),
				shadowOf(callService).getNextStartedActivity().getComponent().getClassName());
		assertTrue(callService.isFinishing());
	}

	@Test
	public void aKnownCodeBindsTheTable() throws Exception {
		CallService callService = open("CS-GOLDEN-DRAGON-T02");
		// The title comes from the server's table data for this code; T02 gives "Table 2".
		assertEquals("Table 2", callService.titleView.getText().toString());
		assertTrue(callService.sendReady);
		// The token the app stored on binding is the one the server now counts as bound.
		assertTrue(StandIn.server().isBound(UIApplication.getInstance().getOauthToken()));
	}

	@Test
	public void anUnknownCodeShowsTheErrorAndReturnsToTheScanner() throws Exception {
		CallService callService = open("NOT-A-TABLE");
		assertFalse(callService.sendReady);
		// Checked against a literal text here, while the status line is checked against a string
		// resource.
		assertEquals("Unknown table code", ShadowToast.getTextOfLatestToast());
		assertBackToTheScanner(callService, R.string.str_label26);
	}

	@Test
	public void aSentTextShowsTheServersTime() throws Exception {
		CallService callService = open("CS-GOLDEN-DRAGON-T01");
		MessageConfig row = send(callService, "Two more glasses, please");
		assertTrue(row.isSent());
		// Only hours and minutes are shown, as in a time such as 14:05.
		assertTrue(row.getSendTime().matches("\\d\\d:\\d\\d"));
		assertTrue(row.getMsgId() > 0);
		assertEquals("", callService.inputEditText.getText().toString());
	}

	@Test
	public void aFailedSendShowsTheErrorIconAndAResendSucceeds() throws Exception {
		CallService callService = open("CS-GOLDEN-DRAGON-T01");
		// Switched off before the send so it fails; @After switches it back on even if an
		// assertion below fails.
		StandIn.server().setAvailable(false);
		MessageConfig row = send(callService, "The bill, please");
		assertTrue(row.isFailed());
		// Lets the list show the row; getChildAt(0) is its first visible row, here the only one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View error = callService.sendMsgList.getChildAt(0)
				.findViewById(R.id.id_callServices_iv_error);
		assertEquals(View.VISIBLE, error.getVisibility());

		StandIn.server().setAvailable(true);
		// The error icon opens a dialog whose positive button sends the same row again.
		error.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		// The same MessageConfig turns sent, so the resend updates the row in place instead of
		// adding one.
		StandIn.await(() -> row.isSent());
		assertFalse(row.isFailed());
		assertTrue(row.getSendTime().matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void aRecreatedScreenDropsTheResendDialogOfItsLostRow() throws Exception {
		ActivityController<CallService> controller = bind("CS-GOLDEN-DRAGON-T01");
		StandIn.server().setAvailable(false);
		send(controller.get(), "The bill, please");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		controller.get().sendMsgList.getChildAt(0).findViewById(R.id.id_callServices_iv_error)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog belonged to the old screen's row; the rebuilt screen must hold no fragment
		// tagged RESEND_DIALOG.
		CallService recreated = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(recreated.getSupportFragmentManager().findFragmentByTag("RESEND_DIALOG"));
	}

	@Test
	public void emptyUnboundAndOfflineSendsGetTheirToasts() throws Exception {
		CallService callService = open("NOT-A-TABLE");
		// An empty input gives str_label07 before anything is added.
		callService.sendButton.performClick();
		assertEquals(callService.getString(R.string.str_label07), ShadowToast.getTextOfLatestToast());

		callService.inputEditText.setText("Water");
		callService.sendButton.performClick();
		// With text but no bound table, the toast is str_label09.
		assertEquals(callService.getString(R.string.str_label09), ShadowToast.getTextOfLatestToast());

		ConnectivityManager connectivity = (ConnectivityManager) callService
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The table is still unbound, yet the offline toast appears, so the network is checked
		// before the binding.
		callService.sendButton.performClick();
		assertEquals(callService.getString(R.string.str_public_not_networking),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, callService.sendAdapter.getCount());
	}

	@Test
	public void aSendWithAForgottenTokenEndsTheSession() throws Exception {
		CallService callService = open("CS-BLUE-LOTUS-T07");
		// the table is unbound behind the app's back
		new UserInfoRequest().requestUserInfo(new JSONObject(), ServerUrls.unbindTableUrl);
		// The server no longer knows the token; the added row is removed and the screen returns to
		// the scanner with str_label27.
		send(callService, "Hello?");
		assertEquals(0, callService.sendAdapter.getCount());
		assertBackToTheScanner(callService, R.string.str_label27);
	}

	@Test
	public void facesAreInsertedShownAndDeletedAndTheInputIconToggles() throws Exception {
		CallService callService = open("CS-GOLDEN-DRAGON-T01");
		// The face adapter reports two items; the first page's GridView is child 0 of the faces
		// container.
		assertEquals(2, callService.faceAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView firstPage = (GridView) ((ViewGroup) callService
				.findViewById(R.id.id_callService_faces_container)).getChildAt(0);
		// Faces go in in click order: child 1 first, then child 0.
		firstPage.getChildAt(1).performClick();
		firstPage.getChildAt(0).performClick();
		assertEquals("[大笑][微笑]", callService.inputEditText.getText().toString());
		// The page's last cell deletes one character, the closing bracket, so the second face's
		// name stays half typed.
		firstPage.getChildAt(firstPage.getCount() - 1).performClick();
		assertEquals("[大笑][微笑", callService.inputEditText.getText().toString());

		callService.inputEditText.setText("Thanks [微笑]");
		send(callService, callService.inputEditText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TextView sent = (TextView) callService.sendMsgList.getChildAt(0)
				.findViewById(R.id.id_callServices_tv_guid_call);
		ImageSpan[] faces = ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class);
		assertEquals(1, faces.length);
		// "Thanks " has seven characters, so the one ImageSpan starts at index 7 and covers only
		// the bracketed name.
		assertEquals(7, ((Spanned) sent.getText()).getSpanStart(faces[0]));

		InputMethodManager keyboard = (InputMethodManager) callService
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View facesPanel = callService.findViewById(R.id.id_layout1);
		View inputIcon = callService.findViewById(R.id.id_callService_image_input);
		// The input icon toggles: the first click hides the face panel and shows the keyboard, and
		// the second reverses both.
		inputIcon.performClick();
		assertEquals(View.GONE, facesPanel.getVisibility());
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		inputIcon.performClick();
		assertEquals(View.VISIBLE, facesPanel.getVisibility());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void unbindingReturnsToTheScannerAndTheServerForgetsTheToken() throws Exception {
		CallService callService = open("CS-GOLDEN-DRAGON-T01");
		String token = UIApplication.getInstance().getOauthToken();
		callService.findViewById(R.id.id_callService_iv_binding).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		// Waits until the screen finishes; only then is its next started activity checked.
		StandIn.await(() -> callService.isFinishing());
		assertEquals(AccessCode.class.getName(),
				shadowOf(callService).getNextStartedActivity().getComponent().getClassName());
		assertFalse(StandIn.server().isBound(token));
	}

	@Test
	public void eachMenuRowOpensItsScreen() throws Exception {
		CallService callService = open("CS-GOLDEN-DRAGON-T01");
		Class<?>[] screens = { GuideActivity.class, Feedback.class, MoreActivity.class };
		// Rows are in the order guide, feedback, more; the popup is opened again each round
		// because a row click closes it.
		for (int row = 0; row < screens.length; row++) {
			callService.findViewById(R.id.id_callService_iv_more).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The menu is the application's latest popup, whose content holds the list listView1.
			ListView menu = (ListView) shadowOf(callService.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.listView1);
			menu.getChildAt(row).performClick();
			assertEquals(screens[row].getName(),
					shadowOf(callService).getNextStartedActivity().getComponent().getClassName());
			assertFalse(shadowOf(callService.getApplication()).getLatestPopupWindow().isShowing());
		}
	}

	@Test
	public void backAndOkCloseEveryScreen() throws Exception {
		CallService callService = open("CS-GOLDEN-DRAGON-T01");
		// A second live screen, so the check covers every open screen and not only the one whose
		// back key was pressed.
		Activity feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		// Back opens a confirmation dialog; its positive button closes every open screen.
		callService.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(callService.isFinishing());
		assertTrue(feedback.isFinishing());
	}
}
