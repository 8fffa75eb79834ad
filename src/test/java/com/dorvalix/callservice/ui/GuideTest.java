/*
 * Builds GuideActivity under Robolectric in both of its modes and drives its views directly.
 * Launched with the app-start source, it shows a three-page pager whose start button appears only
 * on the last page and opens the scanner. Without that extra, it shows the scrolling help page,
 * whose back button ends the activity.
 */
package com.dorvalix.callservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide from the launch and the help page from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void fromTheLaunchThePagesLeadToTheScanner() {
		// The "WhereFrom" extra picks the mode; the menu test passes no extra and gets the other
		// layout.
		Intent intent = new Intent().putExtra("WhereFrom", LaunchSource.FROM_APPSTART);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, guide.fragmentContainer.getVisibility());
		assertEquals(View.GONE, guide.scrollView.getVisibility());
		assertEquals(3, guide.guidePager.getAdapter().getCount());
		assertEquals(View.GONE, guide.startButton.getVisibility());

		// Moving the indicator also moves the pager, and index 2 is the last of the three pages;
		// going back to index 1 hides the start button again.
		guide.pageIndicator.setCurrentItem(2);
		assertEquals(2, guide.guidePager.getCurrentItem());
		assertEquals(View.VISIBLE, guide.startButton.getVisibility());
		guide.pageIndicator.setCurrentItem(1);
		assertEquals(View.GONE, guide.startButton.getVisibility());

		guide.pageIndicator.setCurrentItem(2);
		guide.startButton.performClick();
		assertEquals(AccessCode.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void fromTheMenuTheHelpPageGoesBack() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(View.VISIBLE, guide.scrollView.getVisibility());
		// The help layout replaces the pager container. With integer math, the photo check below
		// expects, for example, 480 * 200 / 300 = 320 pixels of height on a 480-pixel-wide screen.
		assertEquals(View.GONE, guide.fragmentContainer.getVisibility());
		// the photo spans the screen's width at the picture's 3:2 proportions
		assertEquals(guide.getResources().getDisplayMetrics().widthPixels * 200 / 300,
				guide.photoView.getLayoutParams().height);
		guide.findViewById(R.id.id_guid_btn_back).performClick();
		assertTrue(guide.isFinishing());
	}
}
