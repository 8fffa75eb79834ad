/*
 * Checks two menu screens. Feedback rejects an empty submission with a toast, sends written text
 * to the server and shows the server's answer as a toast. MoreActivity opens the download page in
 * a browser and finishes on back.
 */
package com.dorvalix.callservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorvalix.callservice.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback and the more screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Test
	public void feedbackReachesTheServerAndItsAnswerShows() throws Exception {
		// Called before the activity is built, for the server it readies; the returned object is
		// not used here.
		StandIn.server();
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		feedback.findViewById(R.id.id_feedback_iv_submite).performClick();
		assertEquals(feedback.getString(R.string.str_label06), ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.id_feedback_et_content)).setText("Lovely dumplings");
		feedback.findViewById(R.id.id_feedback_iv_submite).performClick();
		// The thank-you toast only comes once the server has answered, so the test polls for it
		// before checking what the server received.
		StandIn.await(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StandIn.server().feedback().contains("Lovely dumplings"));
	}

	@Test
	public void moreOpensTheDownloadPageAndGoesBack() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.id_more_btn_download).performClick();
		Intent browser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.app-downloads.example/download", browser.getDataString());
		more.findViewById(R.id.id_more_iv_back).performClick();
		assertTrue(more.isFinishing());
	}
}
