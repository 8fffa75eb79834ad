package com.dorvalix.callservice.ui.widget;

import android.view.View;

class DismissNotifyListener
        implements View.OnClickListener {
    final SystemNotifyWindow panel;

    DismissNotifyListener(SystemNotifyWindow paramSystemNotifyWindow) {
        this.panel = paramSystemNotifyWindow;
    }

    @Override
    public void onClick(View paramView) {
        this.panel.hide();
    }
}
