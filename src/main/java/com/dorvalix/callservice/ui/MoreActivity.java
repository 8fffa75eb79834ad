/*
 * Shows the "more" screen. Its click handler finishes the screen for the back icon, opens the
 * download page in a browser for the download button, and ignores other view ids.
 */
package com.dorvalix.callservice.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class MoreActivity extends RegisteringActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
	}
	
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.id_more_iv_back:
			finish();
			break;
		case R.id.id_more_btn_download:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-downloads.example/download"));
			startActivity(browserIntent);
			break;
		}
	}
}
