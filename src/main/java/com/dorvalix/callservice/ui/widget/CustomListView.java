/*
 * A ListView that keeps its last rows in view: each time its size changes it queues a
 * ScrollToBottomRunnable that scrolls to the end of the list.
 */
package com.dorvalix.callservice.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <p>Title: CustomListView.java</p>
 * <p>Description:自定义的ListView</p>
 */

public class CustomListView extends ListView {
    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }//自动滚动到底部

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting defers the scroll until onSizeChanged has returned, so it acts on the new size
        // and not the old one.
        post(new ScrollToBottomRunnable(this)); //runs on UI thread
    }
}
