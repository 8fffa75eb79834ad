package com.dorvalix.callservice.ui.widget;

import android.content.Intent;
import android.view.View;

import com.dorvalix.callservice.ui.CallService;

class OpenCallServiceListener implements View.OnClickListener {
    final SystemNotifyWindow panel;

    OpenCallServiceListener(SystemNotifyWindow paramSystemNotifyWindow) {
        this.panel = paramSystemNotifyWindow;
    }

    @Override
    public void onClick(View paramView) {
        this.panel.hide();
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setClass(this.panel.context, CallService.class);
        this.panel.context.startActivity(localIntent);
    }
}
