/*
 * Runs a camera barcode scan screen: each resume sets up the preview surface, opens the camera
 * driver and creates a CaptureHandler, and each pause tears both down again. The hasSurface flag,
 * kept by the SurfaceHolder callbacks, decides whether the driver opens at once on resume or waits
 * for surfaceCreated. A decoded result comes back through handleDecode, which beeps and vibrates.
 * It then either hands the text and a thumbnail to CallService, or, with no network, restarts
 * scanning and shows a toast. The back key asks for confirmation through a dialog.
 */
package com.dorvalix.callservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dorvalix.callservice.ActivityStack;
import com.dorvalix.callservice.ui.barcode.CaptureHandler;
import com.dorvalix.callservice.ui.barcode.InactivityTimer;
import com.dorvalix.callservice.ui.camera.CameraManager;
import com.dorvalix.callservice.ui.widget.ViewfinderView;
import com.dorvalix.callservice.util.CommonUtil;
import com.dorvalix.callservice.util.NetworkUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * 
 * 扫描二维码界面
 */
public class AccessCode extends RegisteringActivity implements SurfaceHolder.Callback {

    /**
     * True only between surfaceCreated and surfaceDestroyed; setupCamera uses it to choose between
     * opening the driver now and waiting for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Restarted on each decode and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    /**
     * Created at most once by playBeepSound and reused across resumes, then released in onDestroy;
     * stays null while beeping is off or after loading the sound failed.
     */
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Non-null only while the camera driver is open; onPause and the offline branch of
     * handleDecode quit it and set it back to null, and getDecodeHandler hands out this reference.
     */
    private CaptureHandler decodeHandler;
    private ViewfinderView viewfinderView;
    /**
     * Overwritten in onCreate by the WhereFrom extra, which is null when the starting intent
     * carries none.
     */
    private LaunchSource fromSource = LaunchSource.FROM_APPSTART; //判断是从哪个Activity进来的
    private final MediaPlayer.OnCompletionListener beepListener = new RewindOnCompletionListener(this);
    /**
     * Same object as this; used as the Context for the network check and the exit dialog.
     */
    private AccessCode instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_access_code);

        // Must run before the CameraManager.get() calls made later in openCameraDriver, onPause
        // and handleDecode.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        //获取从哪个类跳转过来
        fromSource = (LaunchSource) getIntent().getSerializableExtra("WhereFrom");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupCamera();
    }

    @SuppressWarnings("deprecation")
    private void setupCamera() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        System.out.println("onResumeStatus-->>"+hasSurface);
        // On the first resume the surface does not exist yet, so the callback is registered and
        // surfaceCreated opens the driver; on later resumes with the surface still alive the
        // driver opens directly.
        if (hasSurface) {
            openCameraDriver(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Older platform versions need the push-buffer type for a camera preview surface;
            // newer ones ignore this deprecated call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both are reset on every resume before openCameraDriver may pass them to a new
        // CaptureHandler.
        decodeFormats = null;
        this.characterSet = null;

        // 仅在普通铃声模式下播放提示音
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A silent or vibrate ringer mode turns the beep off for this resume, so playBeepSound
        // creates no player and playBeepAndVibrate will not start an existing one.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        playBeepSound();
        // Vibration is switched on at every resume regardless of ringer mode.
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit before the driver closes so decoding stops first; the camera is
        // released on every pause and the next resume reopens it.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
        // Null when beeping was off or loading failed, hence the check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void openCameraDriver(SurfaceHolder surfaceHolder) {
        // Any I/O or runtime failure while opening the camera returns early, so no CaptureHandler
        // is created, no decoding starts and getDecodeHandler keeps returning null.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe) {
            return;
        }
        catch (RuntimeException e) {
            return;
        }
        // A handler created earlier is kept rather than replaced.
        if (decodeHandler == null) {
            decodeHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag guard lets only the first creation after a destroy open the driver.
        if (!hasSurface) {
            hasSurface = true;
            openCameraDriver(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resume waits for a new surfaceCreated instead of opening the driver
        // on a surface that is gone.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    public void drawViewfinder() {
        viewfinderView.clearBitmap();
    }

    /**
     * Receives a decoded barcode; restarts the inactivity timer and gives sound and vibration
     * feedback before acting on it.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.restartTimer();
        playBeepAndVibrate();

        //联网检测
        if (NetworkUtil.isNetworkAvailable(instance)) {
            Intent intent = new Intent();
            intent.setClass(this, CallService.class);
            intent.putExtra("RESULT", result.getText());
            // The barcode image is scaled and cropped to a 300 by 200 thumbnail before it goes
            // into the intent.
            intent.putExtra("BITMAP", ThumbnailUtils.extractThumbnail(barcode, 300, 200));
            startActivity(intent);
            // Removed from ActivityStack before finishing so the stack no longer tracks this
            // screen.
            ActivityStack.getInstance().removeActivity(this);
            finish();
        }
        else {

            // Offline: the same teardown as onPause, then onResume runs the setup again so
            // scanning restarts on the existing surface.
            if (decodeHandler != null) {
                decodeHandler.quitSynchronously();
                decodeHandler = null;
            }
            CameraManager.get().closeDriver();
            onResume();
            CommonUtil.showToastById(R.string.str_public_not_networking_not_bind, Toast.LENGTH_LONG);
        }
    }

    private void playBeepSound() {
        // Runs only when beeping is allowed and no player exists yet, so the sound is loaded once.
        if (playBeep && mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream, which the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                // Plays at a tenth of full volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            }
            catch (IOException e) {
                // On failure the player is released and stays null, so playBeepAndVibrate skips the
                // sound and the next resume tries again.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        // Both conditions matter: the ringer mode can change between resumes while a player
        // already exists.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        //判断是否为一次（可能按了多次）
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first down event of a back press shows the dialog and consumes the event;
            // held-key repeats fall through to the default handling.
            AccessCodeDialogListener dialogListener = new AccessCodeDialogListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(instance);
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
     * 结束本Activity
     */
    public void closeActivity() {
        // Finishes this screen, then asks ActivityStack.exitApp to end the app, passing this
        // activity.
        finish();
        ActivityStack.getInstance().exitApp(this);
    }
}
