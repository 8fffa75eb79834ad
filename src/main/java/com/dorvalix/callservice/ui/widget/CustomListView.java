package com.dorvalix.callservice.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <p>Title: CustomListView.java</p>
 * <p>Description:自定义的ListView</p>
 */

public class CustomListView extends ListView {
    public CustomListView(Context paramContext) {
        super(paramContext);
    }

    public CustomListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CustomListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }//自动滚动到底部

    @Override
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        post(new ScrollToBottomRunnable(this)); //runs on UI thread
    }
}
