/*
 * Click handler that hides the notification window and then opens the CallService activity.
 */
package com.dorvalix.callservice.ui.widget;

import android.content.Intent;
import android.view.View;

import com.dorvalix.callservice.ui.CallService;

class OpenCallServiceListener implements View.OnClickListener {
    final SystemNotifyWindow panel;

    OpenCallServiceListener(SystemNotifyWindow panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.hide();
        Intent intent = new Intent();
        // The window's context is the application object, not an activity, so starting an activity
        // from it needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this.panel.context, CallService.class);
        this.panel.context.startActivity(intent);
    }
}
