/*
 * Click handler for one face cell that forwards the cell's position and image view to the grid
 * adapter's face listener.
 */
package com.dorvalix.callservice.adapter;

import android.view.View;

class FaceItemClickListener implements View.OnClickListener {
	final FaceGridAdapter adapter;
	private final int position;
	private final FaceViewHolder holder;

	FaceItemClickListener(FaceGridAdapter adapter,int position,
			FaceViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after the cell was bound still gets the
		// tap. If none is set, the tap is dropped.
		if (adapter.listener != null) {
			adapter.listener.onClickListener(position, holder.face);
		}
	}

}
