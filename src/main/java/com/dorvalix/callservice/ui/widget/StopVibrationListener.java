/*
 * Stops the window's vibrator once the alert sound has finished playing; when no vibrator has been
 * fetched yet, nothing happens.
 */
package com.dorvalix.callservice.ui.widget;

import android.media.MediaPlayer;

class StopVibrationListener implements MediaPlayer.OnCompletionListener {
    final SystemNotifyWindow panel;

    StopVibrationListener(SystemNotifyWindow panel) {
        this.panel = panel;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.panel.vibrator != null) {
            this.panel.vibrator.cancel();
        }
    }
}
