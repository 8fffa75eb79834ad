/*
 * Splits the app's face icons into two-row pages sized to the screen width and builds one GridView
 * per page up front. It hands those cached grids to a ViewPager as the pager asks for them. Each
 * page's FaceGridAdapter gets that page's icon ids. A FaceSelectListener holding the matching
 * meaning strings turns taps into insert or delete calls on the CallService.
 */
package com.dorvalix.callservice.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.ui.CallService;
import com.dorvalix.callservice.ui.R;

import java.util.ArrayList;

public class FacePagerAdapter extends PagerAdapter {
	ArrayList<GridView> pages;
	CallService service;
	private int columns = 0;
	private int facesPerPage = 0;
	private int pageCount;
	float faceSize = 0;
	ArrayList<ArrayList<Integer>> faceCodes;
	ArrayList<ArrayList<String>> meaningGroups;
	String[]  meanings;
	FaceGridAdapter gridAdapter;

	public FacePagerAdapter(CallService service) {
		this.service = service;
		int screenWidth=UIApplication.getInstance().getScreenWidth();
		meanings = UIApplication.getInstance().getResources().getStringArray(R.array.str_array_face_meaning);
		faceSize = UIApplication.getInstance().getSideLength();
		// Screen width divided by side length, rounded down. A 720 pixel screen with 120 pixel
		// faces gives 6 columns.
		columns = (int) Math.floor(screenWidth / faceSize);
		// Two rows per page; the last cell is kept for the delete key
		facesPerPage = columns * 2 - 1;
		// With 6 columns, 11 faces fit per page, so 30 icons make ceil(30 / 11) = 3 pages holding
		// 11, 11 and 8.
		pageCount = (int) Math.ceil(UIApplication.getInstance().getIconIds().length
						 / (float) facesPerPage);
		faceCodes = new ArrayList<ArrayList<Integer>>();
		meaningGroups = new ArrayList<ArrayList<String>>();
		int faceLength = UIApplication.getInstance().getIconIds().length;
		int faceCursor = 0;
		int faceMax = 0;
		for (int i = 0; i < pageCount; i++) {
			ArrayList<Integer> singlePageCodes = new ArrayList<Integer>();
			ArrayList<String> singlePageMeanings = new ArrayList<String>();
			// Page i covers icons from i * facesPerPage up to the next page's start or the icon
			// count, whichever comes first.
			faceCursor = i * facesPerPage;
			faceMax = faceCursor + facesPerPage;
			
			for (; faceCursor < faceLength; faceCursor++) {
				if (faceCursor >= faceMax) {
					break;
				}
				singlePageCodes.add(UIApplication.getInstance().getIconIds()[faceCursor]);
				// Meanings are read by the same index as icon ids, so the meaning array must be at
				// least as long as the icon id array.
				singlePageMeanings.add(meanings[faceCursor]);
			}
			faceCodes.add(singlePageCodes);
			meaningGroups.add(singlePageMeanings);
		}
		pages = new ArrayList<GridView>();
		for (int i = 0; i < pageCount; i++) {
			ArrayList<Integer> singlePageCodes = faceCodes.get(i);
			ArrayList<String> singlePageMeanings = meaningGroups.get(i);
			// This field is overwritten on each pass and ends up holding the last page's adapter.
			// Every page's adapter has the same count, facesPerPage + 1, and that count is all
			// FaceSelectListener reads from it.
			gridAdapter = new FaceGridAdapter(
					service, faceSize, facesPerPage,singlePageCodes);
			GridView grid = new GridView(service);
			grid.setHorizontalSpacing(2);
			grid.setVerticalSpacing(2);
			grid.setAdapter(gridAdapter);
			grid.setNumColumns(columns);
			grid.setPadding(1, 1, 1, 1);
			grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			grid.setGravity(Gravity.CENTER);
			gridAdapter.setOnFaceClickListener(new FaceSelectListener(this,singlePageMeanings));
			pages.add(grid);
		}
	}

	public int getFaceSize() {
		return (int) faceSize;
	}

	@Override
	public void destroyItem(View v, int position, Object arg2) {
		((ViewPager) v).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(pages.get(position));
		// Pages are built once in the constructor, so the pager only attaches and detaches the
		// same GridView objects.
		return pages.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved; the constructor builds all pages again.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public boolean isViewFromObject(View v, Object key) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return v == key;
	}

}
