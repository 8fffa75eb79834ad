/*
 * Click handler that closes the given SystemNotifyWindow; hide does nothing when the window is
 * already hidden.
 */
package com.dorvalix.callservice.ui.widget;

import android.view.View;

class DismissNotifyListener
        implements View.OnClickListener {
    final SystemNotifyWindow panel;

    DismissNotifyListener(SystemNotifyWindow panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.hide();
    }
}
