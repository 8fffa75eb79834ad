/*
 * Runs the chat screen opened with a scanned code. onCreate wires two message lists, the input
 * box, a face-picker pager and a popup menu, then starts a MessageListTask for the code, a
 * ServiceThread, and a broadcast receiver for incoming messages. Later resumes refresh the list
 * when online, and a new code returned through onActivityResult restarts the task. The inputImage
 * tag records the input mode: null means keyboard, 1 means the face panel. Sending appends text to
 * the send list only when online, non-empty and sendReady.
 */
package com.dorvalix.callservice.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.dorvalix.callservice.ActivityStack;
import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.adapter.FacePagerAdapter;
import com.dorvalix.callservice.adapter.MessageAdapter;
import com.dorvalix.callservice.adapter.TextListAdapter;
import com.dorvalix.callservice.net.request.LoginRequest;
import com.dorvalix.callservice.net.request.MessageListRequest;
import com.dorvalix.callservice.net.request.UserInfoRequest;
import com.dorvalix.callservice.push.PushService;
import com.dorvalix.callservice.ui.model.MessageType;
import com.dorvalix.callservice.ui.widget.CustomListView;
import com.dorvalix.callservice.ui.widget.SystemNotifyWindow;
import com.dorvalix.callservice.util.CommonUtil;
import com.dorvalix.callservice.util.NetworkUtil;

import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class CallService extends RegisteringActivity {

	CallService self;

	@InjectView(R.id.id_callService_iv_more)
	private ImageView moreButton;

	@InjectView(R.id.id_callService_tv_title)
	TextView titleView;

	@InjectView(R.id.id_callServices_tv_noReply)
	TextView noReplyView;

	@InjectView(R.id.id_callService_faces_container)
	private ViewPager facesPager;

	@InjectView(R.id.id_layout1)
	private RelativeLayout inputLayout;

	@InjectView(R.id.id_callService_et_message)
	public EditText inputEditText;

	@InjectView(R.id.id_callService_lv_sendMsg)
	public CustomListView sendMsgList;

	@InjectView(R.id.id_callService_lv_acceptMsg)
	public ListView acceptMsgList;

	@InjectView(R.id.id_callService_image_input)
	private ImageView inputImage;

	@InjectView(R.id.id_callService_image_send)
	ImageView sendButton;

	@InjectView(R.id.id_faces_container_indicator)
	private CirclePageIndicator facesIndicator;

	@InjectView(R.id.id_call_server_sendMsg_contaner)
	private View sendContainer;

	@InjectView(R.id.login_status_message)
	public TextView statusMessage;

	@InjectView(R.id.login_status)
	public View loginStatusView;

	public InputMethodManager inputMethodManager;

	/**
	 * acceptAdapter fills the incoming list and sendAdapter the outgoing one; both are built with
	 * null as their data argument.
	 */
	public MessageAdapter acceptAdapter, sendAdapter;

	private ListView listView;
	/**
	 * Class name that isServiceRunning compares against the running services.
	 */
	private String pushServiceName = PushService.class.getName();
	/**
	 * A delete key-down event built once in initViews and replayed by deleteChar.
	 */
	private KeyEvent backKeyEvent; // 模拟键盘

	FacePagerAdapter faceAdapter;
	LoginRequest loginRequest;
	UserInfoRequest userInfoRequest;
	MessageListRequest messageListRequest;

	/**
	 * 启动二维码时传入的二维码值
	 */
	private String qrCode = "";

	/**
	 * Marks which request kind is under way: the default for the initial or rescanned code,
	 * NETWORK_TYPE_MESSAGE_LIST for a refresh on resume.
	 */
	NetworkRequestType networkType = NetworkRequestType.NETWORK_TYPE_DEFAULT;

	public boolean firstResume = true; //判断是否为第一次进入onResumr

	/**
	 * Static, so one window instance is shared by every CallService and outlives any single one.
	 */
	public static SystemNotifyWindow sNotifyWindow = new SystemNotifyWindow();
	/**
	 * Starts false; onClickListener refuses to send while it is false.
	 */
	boolean sendReady = false;

	// 接收 ANDROID.ACTION.RECEIVE_MESSAGE 广播
	private BroadcastReceiver receiver = new MessageReceiver(this);
	public Handler handler = new MessageHandler(this);
	public boolean listLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callservice);
		self = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skipped on the first resume; later resumes show the status view and reload the list with
		// start(false) and no bundle.
		if (!firstResume) {
			if (NetworkUtil.isNetworkAvailable(self)) {
				networkType = NetworkRequestType.NETWORK_TYPE_MESSAGE_LIST;
				loginStatusView.setVisibility(View.VISIBLE);
				statusMessage.setText(R.string.str_public_label01);
				MessageListTask messageTask = new MessageListTask(this, self);
				messageTask.start(false);
			}
			else {
				CommonUtil.showToastById(R.string.str_public_not_networking,
						Toast.LENGTH_LONG);

			}
		}
		firstResume = false;
	}

	private void initViews() {

		acceptAdapter = new MessageAdapter(self, null,
				MessageType.TYPE_MESSAGE_ACCEPT);
		View acceptFooterHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listfooter, null, false);
		acceptMsgList.addFooterView(acceptFooterHeader);
		acceptMsgList.setAdapter(acceptAdapter);

		// Always-scroll transcript mode plus stacking from the bottom keeps the newest incoming
		// message in view as items arrive.
		acceptMsgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		acceptMsgList.setStackFromBottom(true); //设置listview从底部开始

		sendAdapter = new MessageAdapter(self, null,
				MessageType.TYPE_MESSAGE_SEND);
		View sendFooterHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listfooter, null, false);
		sendMsgList.addFooterView(sendFooterHeader);

		// The send list also scrolls on new items but is not stacked from the bottom.
		sendMsgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		sendMsgList.setAdapter(sendAdapter);

		backKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The RESULT extra set by the scanner screen; null if the intent carries none, and then
		// the bundle below holds null.
		qrCode = getIntent().getStringExtra("RESULT");

		// 输入文本框加入监听
		inputEditText.setOnClickListener(new ScrollAndRefreshListener(this));
		inputEditText.addTextChangedListener(textWatcher);

		loginStatusView.setVisibility(View.VISIBLE);
		statusMessage.setText(R.string.str_public_label01);

		// The default type marks this as the request for the scanned code rather than a refresh.
		networkType = NetworkRequestType.NETWORK_TYPE_DEFAULT;

		Bundle bundle = new Bundle();
		bundle.putString("qrCode", qrCode);
		MessageListTask messageTask = new MessageListTask(this, self);
		messageTask.start(bundle, false);
		// 启动消息
		new ServiceThread(this).start();

		// 注册 用于监听接收消息 事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("ANDROID.ACTION.RECEIVE_MESSAGE");
		// Registered here and unregistered in onDestroy; only broadcasts with exactly this action
		// string reach the receiver.
		registerReceiver(receiver, filter); //注册监听器

		// Send starts disabled.
		sendButton.setEnabled(false);

		sendMsgList.setOnTouchListener(new CallServiceTouchListener(this));
		sendContainer.setOnTouchListener(new CallServiceTouchListener(this));

		/**
		 * 修改表情面板高度
		 */
		faceAdapter = new FacePagerAdapter(self);
		facesPager.setAdapter(faceAdapter);
		facesIndicator.setViewPager(facesPager);
		ViewGroup.LayoutParams params = facesPager
				.getLayoutParams();
		// The pager height fits two rows of faces, each face size plus 15 px, plus the indicator:
		// 60 px faces and a 20 px indicator give (60 + 15) * 2 + 20 = 170.
		params.height = (faceAdapter.getFaceSize() + 15) * 2 + facesIndicator.getHeight();
		System.out.println("fasceAdapter.getViewHeight()---->>"+((faceAdapter.getFaceSize()+15)*2+facesIndicator.getHeight()));
		facesPager.setLayoutParams(params);

		// Sets the tag to 1, so the face panel shows first and the first toggle switches to the
		// keyboard.
		showFacesPanel();

	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.id_callService_iv_more:
			showMoreMenu();
			break;
		case R.id.id_callService_image_input:
			toggleInputMode();
			break;
		case R.id.id_callService_image_send:
			String inputText = inputEditText.getText().toString();

			/**
			 * 联网检测
			 */
			if (NetworkUtil.isNetworkAvailable(self)) {
				// Checks run in order (network, then empty text, then sendReady), and each failing
				// check shows its own toast and stops.
				if (TextUtils.isEmpty(inputText)) {
					CommonUtil.showToastById(R.string.str_label07,
							Toast.LENGTH_SHORT);
					return;
				}
				/**
				 * 判断能否发送信息
				 */
				if(!sendReady){
					CommonUtil.showToastById(R.string.str_label09, Toast.LENGTH_SHORT);
					return;					
				}

				// The text is appended locally to the send list, then the box is cleared.
				sendAdapter.addItem(inputText, -1, 0);
				inputEditText.setText("");

				// 清空内容后，滑动到底部
				int count = sendMsgList.getAdapter().getCount();
				// Scrolls smoothly toward the last position, then posts ScrollListToEndTask to run
				// after the list handles the new row.
				sendMsgList.smoothScrollToPosition(count);

				sendMsgList.post(new ScrollListToEndTask(this));

			}
			else{
				CommonUtil.showToastById(R.string.str_public_not_networking,
						Toast.LENGTH_LONG);
			}

			break;
		case R.id.id_callService_iv_binding: //重新绑定
			// Both dialog buttons share one listener instance.
			NetworkRetryDialogListener dialogListener = new NetworkRetryDialogListener(
					this);
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle(R.string.str_public_prompt);
			builder.setMessage(R.string.str_label16);
			builder.setNegativeButton(android.R.string.cancel, dialogListener);
			builder.setPositiveButton(android.R.string.ok, dialogListener);
			builder.create().show();
			break;
		default:
			break;
		}
	}

	final void showKeyboardInput() {
		// Forcing the tag to 1 makes toggleInputMode take its keyboard branch whatever the current
		// mode.
		inputImage.setTag(1);
		toggleInputMode();
	}

	private void showFacesPanel() {
		inputImage.setImageResource(R.drawable.btn_input_software);
		inputImage.setTag(1);
		inputLayout.setVisibility(View.VISIBLE);
	}

	public void hideFacesPanel() {
		inputImage.setImageResource(R.drawable.btn_face);
		inputImage.setTag(null);
		inputLayout.setVisibility(View.GONE);
	}

	private void toggleInputMode() {
		Object tag = inputImage.getTag();
		// A null tag means keyboard mode, so the keyboard is hidden and the face panel opened.
		if (tag == null) {
			inputMethodManager.hideSoftInputFromWindow(
					inputEditText.getWindowToken(), 0);
			showFacesPanel();
		}
		else {
			// 显示键盘
			inputMethodManager.showSoftInput(inputEditText, 0);
			// 当有键盘时候，显示最后一行信息
			sendMsgList.setSelection(sendAdapter.getCount());
			// 当有键盘时候，显示最后一行信息
			int count = sendMsgList.getAdapter().getCount();
			// Selects and then smooth-scrolls to the end of the send list so the newest message
			// stays above the keyboard.
			sendMsgList.smoothScrollToPosition(count);
			hideFacesPanel();
		}

	}

	/**
	 * 判断启动对话服务
	 */
	public void startPushService() {
		// Any exception ends the method with no effect beyond the steps that already ran.
		try {
			UIApplication instance = UIApplication.getInstance();
			String mDeviceID = instance.getDeviceToken();
			System.out.println("mDeviceID-->>" + mDeviceID);
			// Only when no PushService is running is the device token stored under deviceID in the
			// private "hero" preferences and the service started.
			if (!isServiceRunning(pushServiceName)) {
				System.out.println("开启后台服务");
				SharedPreferences.Editor edit = self.getSharedPreferences(
						"hero", Context.MODE_PRIVATE).edit();
				edit.putString("deviceID", mDeviceID);
				// commit writes synchronously, so the value is stored before PushService.start
				// runs.
				edit.commit();
				PushService.start(self);
			}
			else {
				System.out.println("后台服务是运行");
			}
		}
		catch (Exception e) {

		}

	}

	/**
	 * Scans every running service (up to Integer.MAX_VALUE entries) and returns true at the first
	 * whose class name equals serviceName; returns false when none match.
	 */
	public boolean isServiceRunning(String serviceName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
			if (serviceInfo.service.getClassName().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@InjectResource(R.array.str_array_more)
	private String[] moreItems;

	private PopupWindow popupWindow;
	private TextListAdapter moreMenuAdapter;

	public void showMoreMenu() {
		// Adapter, list and popup are built only on the first call; the popup is focusable and
		// five-eighteenths of the screen wide, for example 720 * 5 / 18 = 200 px.
		if (moreMenuAdapter == null) {
			moreMenuAdapter = new TextListAdapter(self, moreItems); //moreItems 为xml的值
			View contentView = getLayoutInflater().inflate(
					R.layout.layout_popupwindow_list, null);
			listView = (ListView) contentView.findViewById(R.id.listView1);
			popupWindow = new PopupWindow(contentView, UIApplication
					.getInstance().getScreenWidth() * 5 / 18,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		listView.setAdapter(moreMenuAdapter);
		// A background drawable is set before each show; PopupWindow needs one to react to touches
		// outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(moreButton, 20, 0);
	}

	public void dismissMoreMenu() {
		// Needs showMoreMenu to have run once, because popupWindow is created there.
		popupWindow.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 1000 is handled: the code from its RESULT extra
		// replaces qrCode and the list task restarts with start(bundle, true).
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			networkType = NetworkRequestType.NETWORK_TYPE_DEFAULT;
			qrCode = data.getStringExtra("RESULT");
			Bundle bundle = new Bundle();
			bundle.putString("qrCode", qrCode);
			MessageListTask messageListTask = new MessageListTask(this, self);
			messageListTask.start(bundle, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	TextWatcher textWatcher = new InputTextWatcher(this);

	public void insertFace(String face) {
		// Inserts at the selection start, which is the cursor, or ahead of any selected text.
		inputEditText.getText()
				.insert(inputEditText.getSelectionStart(), face);
	}

	/**
	 * 删除字符
	 */
	public void deleteChar() {
		// When the box is not empty, replays the stored delete key-down on it, removing one
		// character before the cursor.
		if (!TextUtils.isEmpty(inputEditText.getText()))
			inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, backKeyEvent);
	}

	// 当前Activity销毁时候取消广播 receiver 监听
	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiver is set at construction, so this undoes the registration made in initViews.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		// 判断是否按了多次
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The first back press shows a quit confirmation and consumes the event; repeats go to
			// the default handling.
			ConfirmDialogListener dialogListener = new ConfirmDialogListener(
					this);
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle(R.string.str_public_prompt);
			builder.setMessage(R.string.str_public_is_quit);
			builder.setNegativeButton(android.R.string.cancel, dialogListener);
			builder.setPositiveButton(android.R.string.ok, dialogListener);
			builder.create().show();
			flag = true;
		}
		else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	/**
	 * 退出应用
	 */
	public void exitApp() {
		// Hands the whole shutdown to ActivityStack, passing this activity.
		ActivityStack.getInstance().exitApp(this);
	}

}
