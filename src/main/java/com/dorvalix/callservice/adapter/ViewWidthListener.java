/*
 * Runs on a send row's first layout pass and stores that row's content width app-wide through
 * UIApplication. Each newly inflated send row registers its own listener, so the latest one to lay
 * out sets the value.
 */
package com.dorvalix.callservice.adapter;

import android.view.ViewTreeObserver;

import com.dorvalix.callservice.UIApplication;

/**
 * Hands the content view's laid-out width to setTextWidth once.
 */
class ViewWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final MessageViewHolder holder;
	final MessageAdapter adapter;

	ViewWidthListener(MessageAdapter adapter,MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Removed before the width is read, so later layout passes on the same view do not call it
		// again.
		holder.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		UIApplication.getInstance().setTextWidth(holder.contentView.getWidth());
	}

}
