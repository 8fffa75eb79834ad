/*
 * Base activity that adds itself to the shared ActivityStack on create and removes itself on
 * destroy, so the stack holds each live subclass, such as MoreActivity.
 */
package com.dorvalix.callservice.ui;

import android.os.Bundle;

import com.dorvalix.callservice.ActivityStack;

import roboguice.activity.RoboFragmentActivity;

public class RegisteringActivity extends RoboFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

}
