/*
 * Caches the views of one message row. Accept rows fill only contentView; the progress bar, time
 * and error icon are set for send rows only.
 */
package com.dorvalix.callservice.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class MessageViewHolder {
	ProgressBar progressBar;
	TextView contentView;
	TextView timeView;
	ImageView errorIcon;
	boolean ready;
	final MessageAdapter adapter;
	
	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
		this.ready = true;
	}
}
