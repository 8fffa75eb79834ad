/*
 * Builds one ImageView per image resource up front, each stretched to fill its page, and adds and
 * removes those same views as the ViewPager asks for pages.
 */
package com.dorvalix.callservice.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * One full-size image page for each guide image.
 */
class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity guideActivity;
	private final ImageView[] pages;

	GuidePagerAdapter(GuideActivity guideActivity, Context context, int[] images) {
		this.guideActivity = guideActivity;
		// An empty array gives a pager with no pages.
		pages = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			pages[i] = new ImageView(context);
			pages[i].setScaleType(ImageView.ScaleType.FIT_XY);
			pages[i].setImageResource(images[i]);
		}
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(View container, int position, Object page) {
		((ViewPager) container).removeView(pages[position]);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		// The page key returned by instantiateItem is the view itself, so identity comparison
		// pairs them.
		return view == page;
	}
}
