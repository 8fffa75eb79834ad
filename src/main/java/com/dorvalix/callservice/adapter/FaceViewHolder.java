/*
 * Caches the image view of an inflated face cell so a recycled cell skips the view lookup.
 */
package com.dorvalix.callservice.adapter;

import android.widget.ImageView;

class FaceViewHolder {
	ImageView face;
	final FaceGridAdapter adapter;

	FaceViewHolder(FaceGridAdapter adapter) {
		this.adapter = adapter;
	}
}
