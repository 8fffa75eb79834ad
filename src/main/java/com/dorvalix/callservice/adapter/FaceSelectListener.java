/*
 * Turns a face cell tap into an edit on the CallService. The delete cell removes a character, and
 * any other cell inserts the meaning string for that face.
 */
package com.dorvalix.callservice.adapter;

import android.view.View;

import java.util.ArrayList;

class FaceSelectListener implements OnFaceClickListener {
	final FacePagerAdapter pager;
	private final ArrayList<String> meanings;

	FaceSelectListener(FacePagerAdapter pager, ArrayList<String> meanings) {
		this.pager = pager;
		this.meanings = meanings;
	}

	@Override
	public void onClickListener(int position, View view) {
		// Positions are page-local and match this page's meanings list. The last cell's index
		// equals facesPerPage on every page.
		if (position == (pager.gridAdapter.getCount() - 1)) {
			pager.service.deleteChar();
		} else {
			pager.service.insertFace(meanings.get(position));
		}
	}

}
