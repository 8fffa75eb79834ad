/*
 * Feeds synthetic camera preview frames to the AccessCode scanner through Robolectric's shadow
 * camera and checks what each frame leads to. Before each test a camera is registered, the
 * activity is set up, and the preview surface's creation callbacks are fired by hand. The frame
 * helper draws a QR code into an NV21 buffer, and reflection reaches the current camera and its
 * preview callback. Tests then poll through StandIn for a started screen, a toast or a new
 * callback.
 */
package com.dorvalix.callservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorvalix.callservice.StandIn;
import com.dorvalix.callservice.ui.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scanner, fed preview frames through Robolectric's camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	/**
	 * Preview size in pixels; the luminance plane is laid out row by row at this width.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;

	private AccessCode scanner;

	@Before
	public void openScanner() {
		// Registers camera 0 so the scanner has a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		scanner = Robolectric.buildActivity(AccessCode.class).setup().get();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview))
				.getFakeSurfaceHolder();
		// Invokes surfaceCreated on every registered callback, as a real surface would when it
		// appears.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** A preview frame (NV21) whose luminance shows the text as a QR code in its middle. */
	static byte[] frame(String text) throws Exception {
		// NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane:
		// 640 * 480 * 3 / 2 = 460800 bytes.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		// Setting every byte to 255 makes the whole luminance plane white, the background the dark
		// modules are drawn on.
		Arrays.fill(frame, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			for (int y = 0; y < 200; y++) {
				for (int x = 0; x < 200; x++) {
					if (code.get(x, y)) {
						// Dark modules become luminance 0 in a 200 by 200 block offset by (640 -
						// 200) / 2 = 220 columns and (480 - 200) / 2 = 140 rows, so module (0, 0)
						// lands at byte 140 * 640 + 220 = 89820.
						frame[(140 + y) * WIDTH + 220 + x] = 0;
					}
				}
			}
		}
		return frame;
	}

	private static ShadowCamera camera() {
		// Reads CameraManager's private camera field and returns its shadow, so each call sees
		// whichever camera is open at that moment.
		return Shadow.extract(ReflectionHelpers.getField(CameraManager.get(), "camera"));
	}

	private static Object previewCallback() {
		return ReflectionHelpers.getField(camera(), "previewCallback");
	}

	@Test
	public void aQrCodeReachesCallServiceWithBeepAndVibration() throws Exception {
		camera().invokePreviewCallback(frame("CS-BLUE-LOTUS-T07"));
		final Intent[] next = new Intent[1];
		StandIn.await(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null);
		assertEquals(CallService.class.getName(), next[0].getComponent().getClassName());
		assertEquals("CS-BLUE-LOTUS-T07", next[0].getStringExtra("RESULT"));
		assertTrue(scanner.isFinishing());
		Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);
		// A decode vibrates for 200 ms and starts the beep, which the media info set before the
		// test lets play.
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(scanner, "mediaPlayer")).isPlaying());
	}

	@Test
	public void aFrameWithoutACodeAsksForTheNextFrame() throws Exception {
		Object firstRequest = previewCallback();
		camera().invokePreviewCallback(frame(null));
		// A blank frame decodes to nothing, and the scanner asks for another frame by registering
		// a new preview callback object, which this identity check detects.
		StandIn.await(() -> previewCallback() != firstRequest);
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	public void offlineAScanGivesTheToastAndTheCameraOpensAgain() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) scanner
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowCamera firstCamera = camera();
		firstCamera.invokePreviewCallback(frame("CS-BLUE-LOTUS-T07"));
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(scanner.getString(R.string.str_public_not_networking_not_bind),
				ShadowToast.getTextOfLatestToast());
		// After the offline toast the scanner holds a different camera object, and that camera is
		// previewing again.
		assertNotSame(firstCamera, camera());
		assertTrue(camera().isPreviewing());
		assertNull(shadowOf(scanner).getNextStartedActivity());
		assertFalse(scanner.isFinishing());
	}

	@Test
	public void backAndOkCloseTheApp() {
		scanner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the dialog click runs before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scanner.isFinishing());
	}
}
