/*
 * Opens system settings, the general page above GINGERBREAD_MR1 and the wireless page on older
 * versions, and then finishes AppStart.
 */
package com.dorvalix.callservice.ui;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {
	final AppStart appStart;

	OpenSettingsListener(AppStart appStart) {
		this.appStart = appStart;
	}

	public void onClick(View view) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			appStart.startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			appStart.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
		appStart.self.finish();
	}
}
