/*
 * Shows GuideActivity's start button only on the last page of its guide adapter and hides it on
 * every other page.
 */
package com.dorvalix.callservice.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The start button shows on the last guide page only.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity guideActivity;

	GuidePageChangeListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	public void onPageSelected(int position) {
		// With four pages, only position 3 is last.
		boolean last = position == guideActivity.guideAdapter.getCount() - 1;
		guideActivity.startButton.setVisibility(last ? View.VISIBLE : View.GONE);
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
