/*
 * Runs a full-screen QR scanner. onCreate reads the launching VIEW intent's query parameters, then
 * sets up the camera manager, the looping scan-line animation and the toolbar buttons. Once a
 * preview surface exists, initCamera opens the camera, maps the on-screen crop frame into
 * camera-resolution coordinates and creates the CaptureHandler. Decoded strings reach
 * handleDecode, which in "normal" mode returns any result to the caller. In other modes it returns
 * only http or https links whose prefix and host match a whitelist entry, and other links or text
 * bring up a dialog. onPause stops the handler and closes the camera, and every activity start or
 * finish uses a slide transition.
 */
package com.selledex.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.uikit.view.WMDialog;

import java.io.IOException;
import java.util.List;

import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.InactivityTimer;
import unnamed.JsonUtils;

/**
 * Scans QR codes from the camera preview and handles the decoded result.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Created by initCamera and cleared in onPause; handlerOf and getHandler return it, so they
     * yield null while the activity is paused.
     */
    public unnamed.CaptureHandler captureHandler;
    public unnamed.InactivityTimer inactivityTimer;

    /**
     * Crop rectangle in camera-resolution pixels, computed by initCamera from the crop layout's
     * position inside the container; all four stay 0 until the camera opens.
     */
    public int cropLeft = 0;
    public int cropTop = 0;
    public int cropWidth = 0;

    public int getCropWidth() {
        return cropWidth;
    }

    public int cropHeight = 0;

    public int getCropHeight() {
        return cropHeight;
    }

    public RelativeLayout containerLayout = null;
    public RelativeLayout cropLayout = null;

    public android.os.Handler getHandler() {
        return captureHandler;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public boolean isCameraReady() {
        return cameraReady;
    }

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; lets setupScanner open the camera at
     * once when a surface already exists instead of waiting for the callback.
     */
    public boolean hasSurface;
    public MediaPlayer beepPlayer;

    public boolean playBeep;
    public boolean vibrate;
    /**
     * Reset to false each time initCamera runs; within this class only setCameraReady changes it.
     */
    public boolean cameraReady = false;

    /**
     * Allowed link prefixes, parsed from the white_list query parameter; while null or empty,
     * isWhiteListed rejects every link.
     */
    public List<String> whiteList;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_qr_scan);

        Intent intent = getIntent();
        // Runs before the try block so scanMode is set before the title, description and tips
        // views below test it.
        handleIntent(intent);

        try {

            unnamed.CameraManager.init(getApplication());

            hasSurface = false;
            inactivityTimer = new unnamed.InactivityTimer(this);
            containerLayout = (RelativeLayout) findViewById(R.id.capture_containter);
            cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);

            // 處理掃描綫圖片
            ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);
            // The scan line slides from 240 dp above its laid-out position down to it, for example
            // starting at -720 px on a density of 3.0. Each pass takes 1.5 s at constant speed,
            // then the line jumps back and repeats forever.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f,
                    -240 * getResources().getDisplayMetrics().density, 0f);

            animation.setDuration(1500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            animation.setInterpolator(new LinearInterpolator());
            scanLine.setAnimation(animation);
            findViewById(R.id.qrcode_img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // In "normal" mode the title switches to the generic text and the description and tips
            // are hidden; any other mode keeps the layout's defaults.
            TextView tvQrTitle = (TextView) findViewById(R.id.qrcode_tv_title);
            if (scanMode.equals("normal")) {
                tvQrTitle.setText(getString(R.string.qrcode_normal_title));
            }
            TextView tvDescribe = (TextView) findViewById(R.id.capture_describe);
            if (scanMode.equals("normal")) {
                tvDescribe.setVisibility(View.GONE);
            }

            TextView tvTips = (TextView) findViewById(R.id.capture_tips);
            if (scanMode.equals("normal")) {
                tvTips.setVisibility(View.GONE);
            }

            flashlightButton = (ImageView) findViewById(R.id.qrcode_img_light);
            flashlightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLight();
                }
            });
        } catch (Exception e) {
            // Any setup failure is only logged, so the activity stays open even if a later step
            // such as a button listener was never attached.
            Log.e("CaptureActivity", e.toString());
        }
    }

    /**
     * Starts as an empty string, and parseUriParams turns a missing mode into one, so the equals
     * calls on it never see null.
     */
    public String scanMode = "";

    public boolean flashOn = false;
    public ImageView flashlightButton;

    /**
     * The whitelist is parsed as a JSON array of strings when mode is "normal" or white_list is
     * non-empty; otherwise whiteList keeps its current value.
     */
    public void parseUriParams(Uri uri) {
        String whiteListStr = uri.getQueryParameter("white_list");
        scanMode = uri.getQueryParameter("mode");
        if (scanMode == null) {
            scanMode = "";
        }

        if (scanMode.equals("normal") || !TextUtils.isEmpty(whiteListStr)) {
            whiteList = JsonUtils.parseArray(whiteListStr, String.class);
        }
    }

    /**
     * Flips the torch through the shared CameraManager and mirrors the new state in the button's
     * selected state; flashOn is tracked here, not read back from the camera.
     */
    public void toggleLight() {
        if (!flashOn) {
            unnamed.CameraManager.get().openLight();
        } else {
            unnamed.CameraManager.get().closeLight();
        }

        flashOn = !flashOn;
        flashlightButton.setSelected(flashOn);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped and then dropped, so the next initCamera builds a fresh one; the
        // camera driver is closed on every pause.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        unnamed.CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * All four startActivity variants and finish apply the slide transitions;
     * overridePendingTransition has to follow the start or finish call to affect that transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        animateEnter();
    }

    @Override
    public void finish() {
        super.finish();
        animateExit();
    }

    public void animateEnter() {
        overridePendingTransition(R.anim.gm_qrcode_activity_enter_right, R.anim.gm_qrcode_activity_standby);
    }

    public void animateExit() {
        overridePendingTransition(R.anim.gm_qrcode_activity_standby, R.anim.gm_qrcode_activity_exit_right);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        animateEnter();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        animateEnter();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        animateEnter();
    }


    /**
     * Only a VIEW intent is parsed, and a VIEW intent without data finishes at once. Any other
     * action just logs a hint and leaves scanMode empty and whiteList unset.
     */
    public void handleIntent(Intent intent) {
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data == null) {
                finish();
            } else {
                parseUriParams(data);
            }
        } else {
            Log.d("GMQRCode", "please open qrCode with doc:http://docs.example/pages/viewpage.action?pageId=3344500");
        }
    }

    /**
     * 初始化预览与提示音
     */
    public void setupScanner() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        // With a live surface the camera opens now; otherwise this activity registers as the
        // holder callback and surfaceCreated opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The beep is turned off whenever the ringer is silent or vibrate-only, while vibration
        // stays on regardless.
        playBeep = true;
        AudioManager service = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (service.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * 初始化照相机
     *
     * @param surfaceHolder
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            unnamed.CameraManager.get().openDriver(surfaceHolder);
            // The camera reports a landscape resolution, so x and y are swapped to get portrait
            // width and height. Each crop value scales the crop layout's pixel position by camera
            // size over container size, using integer division. For example, a 1920x1080 camera
            // gives width 1080, and a crop left of 90 in a 540-wide container maps to 90*1080/540
            // = 180.
            final Point localPoint = unnamed.CameraManager.get().getCameraResolution();
            int width = localPoint.y;
            int height = localPoint.x;
            int x = cropLayout.getLeft() * width / containerLayout.getWidth();
            int y = cropLayout.getTop() * height / containerLayout.getHeight();
            int cropWidth = cropLayout.getWidth() * width / containerLayout.getWidth();
            int cropHeight = cropLayout.getHeight() * height / containerLayout.getHeight();
            setCropLeft(x);
            setCropTop(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setCameraReady(false);
            if (captureHandler == null) {
                captureHandler = new unnamed.CaptureHandler(this);
            }
        } catch (Exception e) {
            // Any exception above lands here, including a container not yet laid out, where a zero
            // width or height makes the division throw. The dialog's single button closes the
            // activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.qrcode_hint)
                    .setMessage(R.string.qrcode_error_camera_unusable)
                    .setPositiveButton(R.string.qrcode_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface check keeps a repeated create callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Each decode resets the inactivity timer and beeps or vibrates before the result is judged.
     * Outside normal mode, plain text gets the unsupported dialog and an https link matching no
     * whitelist entry gets the open-link dialog. A matching link is returned under scan_result.
     */
    public void handleDecode(String result) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        if (scanMode.equals("normal")) {
            setResult(RESULT_OK, new Intent().putExtra("scan_result", result));
            finish();
            return;
        }

        if (TextUtils.isEmpty(result) || !(result.startsWith("http://") || result.startsWith("https://"))) {
            showUnsupportedDialog(result);
            return;
        }

        if (!isWhiteListed(result)) {
            showOpenUrlDialog(result);
            return;
        }

        setResult(RESULT_OK, new Intent().putExtra("scan_result", result));
        finish();
    }

    /**
     * Prefix match against each entry that must also name the same host, stopping at the first hit. A null or empty whitelist
     * means nothing matches.
     */
    public boolean isWhiteListed(String result) {
        boolean isWhiteListed = false;

        if (whiteList != null && whiteList.size() != 0)
            for (String s : whiteList) {
                String host = Uri.parse(result).getHost();
                // Both checks must pass: an entry that is a prefix of the result but names a
                // different host does not match, nor does a result whose host cannot be parsed;
                // hosts compare ignoring case.
                if (result.startsWith(s) && host != null && host.equalsIgnoreCase(Uri.parse(s).getHost())) {
                    isWhiteListed = true;
                    break;
                }
            }

        return isWhiteListed;
    }

    /**
     * Choosing the first item opens the link in another app and closes the scanner. The other item
     * sends restart_preview so scanning resumes, while a failed app start only prints the stack
     * trace.
     */
    public void showOpenUrlDialog(final String result) {
        new WMDialog(this, getString(R.string.qrcode_hint), getString(R.string.qrcode_distrust, result))
                .setItemStrings(new int[]{R.string.qrcode_open, R.string.qrcode_cancel})
                .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            handlerOf(CaptureActivity.this).sendEmptyMessage(R.id.restart_preview);
                        }
                    }
                }).show();
    }

    /**
     * The single cancel item sends restart_preview so scanning resumes after the rejected result.
     */
    public void showUnsupportedDialog(final String result) {
        new WMDialog(this, getString(R.string.qrcode_hint), getString(R.string.qrcode_unsupport))
                .setItemStrings(new int[]{R.string.qrcode_cancel})
                .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        handlerOf(CaptureActivity.this).sendEmptyMessage(R.id.restart_preview);
                    }
                }).show();
    }

    public static unnamed.CaptureHandler handlerOf(CaptureActivity activity) {
        return activity.captureHandler;
    }

    /**
     * 初始化声音
     */
    public final void initBeepSound() {
        // Builds the player only once, and only when beeping is allowed. If setting the data
        // source or preparing fails, beepPlayer becomes null and playBeepAndVibrate then skips the
        // sound.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IOException e) {
                beepPlayer = null;
            }
            if (beepPlayer != null) {
                try {
                    afd.close();
                    beepPlayer.setVolume(0.5f, 0.5f);
                    beepPlayer.prepare();
                } catch (IOException e) {
                    beepPlayer = null;
                }
            }
        }
    }

    /**
     * Rewinds after each play so the next start replays the beep from the beginning.
     */
    public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Plays the prepared beep if allowed, then vibrates for 200 ms on each decode.
     */
    public void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            mVibrator.vibrate(200);
        }
    }


    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCameraReady(boolean cameraReady) {
        this.cameraReady = cameraReady;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }


}
