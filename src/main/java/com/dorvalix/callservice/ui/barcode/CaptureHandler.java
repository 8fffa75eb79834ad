/*
 * Runs the scan loop across two threads. The constructor sets the reader's hints, starts the
 * "decode" thread and the preview, and asks for one frame for that thread. The decoding thread
 * tries each frame and answers this handler on the main thread. A miss asks for the next frame; a
 * hit ends the loop and hands the result and a thumbnail to the activity. quitSynchronously stops
 * the preview and the thread and drops queued answers.
 */
package com.dorvalix.callservice.ui.barcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dorvalix.callservice.ui.AccessCode;
import com.dorvalix.callservice.ui.camera.CameraManager;
import com.dorvalix.callservice.ui.widget.ResultPointCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan: starts the preview, decodes preview frames on a thread of its own and hands a
 * hit to the scanner; after a miss it asks for the next frame.
 */
public final class CaptureHandler extends Handler {
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final AccessCode activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	/**
	 * Cleared by the first hit or by quitSynchronously; answers arriving later are ignored.
	 */
	private boolean scanning = true;

	public CaptureHandler(AccessCode activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// With no formats given, only QR codes are sought.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ResultPointCallback(activity.getViewfinderView()));
		reader.setHints(hints);
		decodeThread.start();
		// The thread has to be running before getLooper, which returns null for a thread not yet
		// started.
		decodeHandler = new Handler(decodeThread.getLooper(), new Decoder());
		CameraManager.get().startPreview();
		// One frame at a time: the next request follows a miss, so frames never queue up.
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/**
	 * On the main thread: the decoding thread's answers.
	 */
	@Override
	public void handleMessage(Message message) {
		if (!scanning) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			scanning = false;
			Object[] hit = (Object[]) message.obj;
			activity.handleDecode((Result) hit[0], (Bitmap) hit[1]);
		} else if (message.what == DECODE_FAILED) {
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void quitSynchronously() {
		scanning = false;
		CameraManager.get().stopPreview();
		// join waits at most half a second for the thread to finish the frame it is on.
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// leave the thread to end by itself
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/**
	 * On the decoding thread: decodes one frame within the framing rectangle.
	 */
	private class Decoder implements Handler.Callback {
		public boolean handleMessage(Message message) {
			PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(
					(byte[]) message.obj, message.arg1, message.arg2);
			Result result = null;
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				// Reset after each try, hit or miss, so no state carries to the next frame.
				reader.reset();
			}
			if (result == null) {
				// obtainMessage here is CaptureHandler's, so the answer goes to the main thread.
				obtainMessage(DECODE_FAILED).sendToTarget();
			} else {
				Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(),
						source.getThumbnailWidth(), source.getThumbnailHeight(),
						Bitmap.Config.ARGB_8888);
				obtainMessage(DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
			}
			return true;
		}
	}
}
