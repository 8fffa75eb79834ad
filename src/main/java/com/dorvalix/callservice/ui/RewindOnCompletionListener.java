/*
 * When playback ends, the player is rewound to the start without restarting, so a later start
 * plays from the beginning.
 */
package com.dorvalix.callservice.ui;

import android.media.MediaPlayer;

class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final AccessCode accessCode;

	RewindOnCompletionListener(AccessCode accessCode) {
		this.accessCode = accessCode;
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
