/*
 * Feeds one page of the face picker grid. It draws the page's face images, then blank filler
 * cells, then a delete key in the final cell. Taps go through FaceItemClickListener to whatever
 * OnFaceClickListener is set. The cell count is the same on every page, so a short last page is
 * padded with blanks that ignore taps.
 */
package com.dorvalix.callservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvalix.callservice.ui.R;

import java.util.ArrayList;

public class FaceGridAdapter extends BaseAdapter {
	private Context context;
	OnFaceClickListener listener;
	LayoutInflater inflater;
	int faceSize;
	int count;
	ArrayList<Integer> faceIds;

	public FaceGridAdapter(Context context, float sideLength, int count,
			ArrayList<Integer> faceIds) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		faceSize = (int) sideLength;
		// One cell is added after the faces for the delete key. With 11 faces per page, count is
		// 12 and position 11 is delete.
		this.count = count + 1;
		this.faceIds = faceIds;
	}

	public void setOnFaceClickListener(OnFaceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		// The final cell maps to the delete drawable rather than to an index into faceIds.
		if (position == (this.getCount() - 1)) {
			return R.drawable.ic_face_delete;
		}
		return faceIds.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder;
		// The square size is applied only when a cell is inflated; recycled cells keep the size
		// set then.
		if (convertView == null) {
			holder = new FaceViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_faces, null);
			holder.face = (ImageView) convertView
					.findViewById(R.id.id_item_faces_iv_face);
			ViewGroup.LayoutParams params = holder.face.getLayoutParams();
			params.height = faceSize;
			params.width = faceSize;
			holder.face.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}
		// Set on every bind so a recycled cell reports its current position. The blank branch
		// below clears it again.
		convertView.setOnClickListener(new FaceItemClickListener(this,position, holder));
		// faceIds holds at most count - 1 entries, so this branch never reaches the delete cell.
		// On a last page with 4 faces and count 12, cells 0 to 3 show faces, cells 4 to 10 are
		// blank and cell 11 is delete.
		if (position < faceIds.size()) {
			holder.face.setImageResource(faceIds.get(position));
			convertView
					.setBackgroundResource(R.drawable.btn_call_service_bg_face);
		} else if (position == (this.count - 1)) {
			holder.face.setImageResource(R.drawable.btn_face_delete);
			convertView
					.setBackgroundResource(R.drawable.btn_call_service_bg_face);
		} else {
			holder.face.setImageBitmap(null);
			convertView.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

}
