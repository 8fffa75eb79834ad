/*
 * Exit button handler. For status 201 it saves the server date, so the same prompt is not shown
 * again, and AppStart carries on; any other status closes the activity.
 */
package com.dorvalix.callservice.ui.widget;

import android.view.View;

import com.dorvalix.callservice.ui.AppStart;
import com.dorvalix.callservice.util.SettingsUtil;

class UpdateDismissListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDismissListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.dialog.responseStatus == 201) {
            SettingsUtil.setLastUpdateDate(this.dialog.serverDate);
            ((AppStart) this.dialog.getActivity()).navigateNext();
        } else {
            this.dialog.getActivity().finish();
        }
    }
}
