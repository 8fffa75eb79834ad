/*
 * Shows the guide screen. When launched with WhereFrom set to FROM_APPSTART, it fills a pager with
 * the guide images and swaps which layout blocks are visible. In every case it sizes the photo
 * view to the screen width while keeping the guide bitmap's aspect ratio. The start button moves
 * on to the scanner and finishes this screen.
 */
package com.dorvalix.callservice.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;
import com.dorvalix.callservice.ActivityStack;
import com.dorvalix.callservice.UIApplication;

import roboguice.inject.InjectView;

public class GuideActivity extends RegisteringActivity {

	@InjectView(R.id.id_guid_container)
	ViewPager guidePager;

	@InjectView(R.id.id_guid_iv_photo)
	ImageView photoView;

	@InjectView(R.id.id_guid_btn_start)
	Button startButton;

	@InjectView(R.id.id_guid_indicator)
	CirclePageIndicator pageIndicator;

	@InjectView(R.id.linearLayout1)
	View linearLayout;

	@InjectView(R.id.id_layout_fragment_container1)
	View fragmentContainer;

	@InjectView(R.id.scrollView1)
	View scrollView;

	GuidePagerAdapter guideAdapter;

	/**
	 * Image resources handed to the pager adapter.
	 */
	int[] guideImages = new int[] { R.drawable.z_instructions_array01,
			R.drawable.z_instructions_array01_en,
			R.drawable.z_instructions_array02 };

	boolean flag = false;

	LaunchSource whereFrom = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; null when the intent has no WhereFrom extra, which skips the
		// pager setup below.
		whereFrom = (LaunchSource) getIntent().getSerializableExtra(
				"WhereFrom");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		if (whereFrom == LaunchSource.FROM_APPSTART) {

			linearLayout.setVisibility(View.GONE);
			guideAdapter = new GuidePagerAdapter(this, this, guideImages);
			guidePager.setAdapter(guideAdapter);
			pageIndicator.setViewPager(guidePager);
			pageIndicator
					.setOnPageChangeListener(new GuidePageChangeListener(this));

			// The fragment container is shown, and the scroll view and linear block are hidden.
			fragmentContainer.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_guid);
		int width = UIApplication.getInstance().getScreenWidth();
		// Keeps the bitmap's aspect ratio at full width: a 480 by 320 bitmap on a 720 px screen
		// gives 720 * 320 / 480 = 480; multiplying before dividing keeps integer truncation small.
		int height = width * bitmap.getHeight() / bitmap.getWidth();
		ViewGroup.LayoutParams params = photoView.getLayoutParams();
		params.height = height;
		photoView.setLayoutParams(params);
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.id_guid_btn_back:
			finish();
			break;
		case R.id.id_guid_btn_start:
			Intent intent = new Intent();
			intent.setClass(this, AccessCode.class);
			// Passes FROM_APPSTART on, as AppStart does on its direct route to the scanner.
			intent.putExtra("WhereFrom", LaunchSource.FROM_APPSTART);
			startActivity(intent);
			// Removed from ActivityStack before finishing so the stack no longer tracks this
			// screen.
			ActivityStack.getInstance().removeActivity(this);
			finish();
		default:
			break;
		}
	}

}
