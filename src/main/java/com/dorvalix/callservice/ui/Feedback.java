/*
 * Shows a feedback form: the submit handler rejects empty text with a toast and otherwise passes
 * the text to a SubmitFeedbackTask, and the back button finishes the screen.
 */
package com.dorvalix.callservice.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvalix.callservice.net.request.InfoRequest;
import com.dorvalix.callservice.util.CommonUtil;

import roboguice.inject.InjectView;

public class Feedback extends RegisteringActivity {
	Feedback self;

	@InjectView(R.id.id_feedback_et_content)
	EditText contentEdit;

	InfoRequest feedbackService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		self = this;
	}

	// 监听事件
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.id_feedback_iv_back:
			finish();
			break;
		case R.id.id_feedback_iv_submite:
			String content = contentEdit.getText().toString();
			// Empty text stops here with a short toast, and nothing is submitted.
			if (TextUtils.isEmpty(content)) {
				CommonUtil.showToastById(R.string.str_label06,
						Toast.LENGTH_SHORT);
				break;
			}
			// A new task instance is created for each submission, given this activity and run with
			// the text.
			SubmitFeedbackTask submitFeedbackTask = new SubmitFeedbackTask(this);
			submitFeedbackTask.execute(content);
			break;
		default:
			break;
		}
	}

}
