package com.dorvalix.callservice.ui.widget;

import android.media.MediaPlayer;

class StopVibrationListener implements MediaPlayer.OnCompletionListener {
    final SystemNotifyWindow panel;

    StopVibrationListener(SystemNotifyWindow paramSystemNotifyWindow) {
        this.panel = paramSystemNotifyWindow;
    }

    @Override
    public void onCompletion(MediaPlayer paramMediaPlayer) {
        if (this.panel.vibrator != null) {
            this.panel.vibrator.cancel();
        }
    }
}
