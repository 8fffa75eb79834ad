/*
 * A floating system-alert window that shows a message and title over other apps and plays the
 * notification sound with a short vibration. The constructor sets up the layout params and
 * inflates the view once; show fills in the text, attaches the view only when it is hidden, and
 * sounds the alert; hide detaches it. The hidden flag is the shared state that keeps addView and
 * removeView paired. Its two buttons either just hide the window or hide it and open the
 * CallService screen. The media player and vibrator are created on the first alert and reused
 * after that.
 */
package com.dorvalix.callservice.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.ui.R;

import java.io.IOException;

/**
 * 系统浮动窗口提示
 */
public class SystemNotifyWindow {

	public static String INTERNAL_APPLICATION="INTERNAL.APPLICATION";
	public static String OUT_APPLICATION="OUT.APPLICATION";
	/**
	 * 提示窗口view
	 */
	private View view;


	private TextView messageView;
	private TextView titleView;

	/**
	 * True while the view is not attached to the window manager; it is checked before each addView
	 * and removeView, so neither runs twice in a row.
	 */
	private boolean hidden = true;

	String message;
	String title;
	/**
	 * 提示类型
	 */
	int kind=0;
	/**
	 * 上下文
	 */
	Context context;
	private MediaPlayer mediaPlayer;
	Vibrator vibrator;
	/**
	 * Taken from the application context, so the window does not depend on any activity staying
	 * alive.
	 */
	private WindowManager windowManager = (WindowManager) UIApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	private WindowManager.LayoutParams layoutParams = new LayoutParams();

	/**
	 * 默认成员变量初始化及相关View初始化
	 */
	public SystemNotifyWindow() {
		this.context = UIApplication.getInstance();
		// A system-alert window draws over other apps and needs the SYSTEM_ALERT_WINDOW
		// permission.
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_DIM_BEHIND| LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		layoutParams.gravity =  Gravity.CENTER;
		layoutParams.dimAmount = 0.5f;
		// The window is 100 px narrower than the screen, so a 1080 px screen gives 980 px, and
		// centred gravity leaves 50 px on each side.
		layoutParams.width = UIApplication.getInstance().getScreenWidth()-100;
		layoutParams.height = UIApplication.getInstance().getScreenHeight();

		initViews();
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		view = LayoutInflater.from(context).inflate(R.layout.layout_system_notify_windows, null);
		messageView = (TextView) view.findViewById(R.id.message);
		titleView = (TextView) view.findViewById(R.id.title);
		// button2 opens the call service screen, and button1 only closes the window.
		view.findViewById(R.id.button2).setOnClickListener(new OpenCallServiceListener(this));
		view.findViewById(R.id.button1).setOnClickListener(new DismissNotifyListener(this));
	}

	/**
	 * Repeated calls while the window is showing replace the text and sound the alert again
	 * without adding the view a second time.
	 */
	public void show(String message,String title,String orderId,int kind) {

		this.message = message;
		this.title = title;
		this.kind = kind;
		// An empty message shows nothing, although the fields above have already been overwritten.
		if (TextUtils.isEmpty(this.message)) {
			return;
		}

		if (messageView != null && message != null) {
			messageView.setText(this.message);
		}
		// An empty title leaves the previous title text in place.
		if(!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (hidden) {
			windowManager.addView(view,layoutParams);
			hidden = false;
		}
		playAlert();
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		if (!hidden) {
			windowManager.removeView(view);
			hidden = true;
		}
	}

	/**
	 * Plays the default notification sound once and starts a short vibration.
	 */
	public void playAlert() {
		try {
			// Lazy set-up: the player is built, pointed at the default notification sound, and
			// prepared synchronously.
			if(mediaPlayer==null || vibrator==null) {
				Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				AudioManager audioManager = (AudioManager) UIApplication.getInstance().getSystemService(
						Context.AUDIO_SERVICE);
				MediaPlayer player = new MediaPlayer();
				vibrator = (Vibrator) UIApplication.getInstance().getSystemService(
						Context.VIBRATOR_SERVICE);
				player.reset();

				player.setDataSource(UIApplication.getInstance(), defaultRingtoneUri);
				// The stream type is set only when the notification volume is above zero; at zero
				// the player keeps its default stream.
				if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
					player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					player.setLooping(false);
				}
				player.prepare();
				player.setOnCompletionListener(new StopVibrationListener(this));
				// Kept only once prepared, so a failed set-up is tried again at the next alert.
				mediaPlayer = player;
			}
			// With repeat index -1 the pattern runs once: 100 ms wait, then 100 ms vibration.
			long[] pattern = new long[] { 100, 100 }; // OFF/ON/OFF/ON...
			vibrator.vibrate(pattern, -1);
			// A player that has finished playing can be started again and plays from the
			// beginning, so later alerts reuse it.
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
