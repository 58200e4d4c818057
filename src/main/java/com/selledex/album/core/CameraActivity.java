/*
 * Implements a custom capture screen where a short press on the capture area takes a photo and a
 * longer hold records video, then shows the result with confirm and cancel buttons. Everything
 * runs through changeState, which acts on the requested state and only then stores it in the state
 * field, so each case sees the previous state in this.state. UI changes are posted to the shared
 * handler. The touch listener, videoStartTask and CaptureTimer drive the moves from PREVIEWING
 * through CAPTURE_DOWN and RECORDING to CAPTURE_UP. Confirming returns the saved file path as the
 * activity result, and cancelling deletes the file and goes back to previewing.
 */
package com.selledex.album.core;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selledex.album.R;
import com.wonderkiln.camerakit.CameraKitEventCallback;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.ImageCapturedEvent;
import unnamed.MediaUtils;
import unnamed.VideoCapturedEvent;

public class CameraActivity extends Activity {

    public CameraView cameraView; //自定义相机

    /**
     * Output of the latest capture: a .jpg from the photo path or a .mp4 from videoStartTask. The
     * confirm and cancel handlers read it.
     */
    public File captureFile;
    /**
     * Every capture is written under the shared DCIM/Camera folder of external storage, with a
     * timestamped gm-capture- name.
     */
    public File captureDir = new File(Environment.getExternalStorageDirectory() + File.separator +
            Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator);

    public ProgressBar captureProgress;
    public View captureButton;
    public TextView captureInfoView;
    public ImageView photoImageView;
    public MediaPlayer videoPlayer;
    public MediaController mediaController;
    public long captureDownTime;
    public View captureSureButton, captureCancelButton, cancelPosition;
    public View cameraToggle;
    public ImageView flashToggle;
    public View backButton;

    public CameraState state;
    public final String className = getClass().getSimpleName();
    /**
     * Paired by index with flashIcons. updateFlash takes the same index modulo the length into
     * both arrays, so a mode and its icon always change together.
     */
    public int[] flashModes = new int[]{
            2,
            1,
            0,
    };
    public int[] flashIcons = new int[]{
            R.drawable.ic_camera_light_auto,
            R.drawable.ic_camera_light_on,
            R.drawable.ic_camera_light_off,
    };
    /**
     * Passed unchanged to cameraView.setMethod in onCreate.
     */
    public int cameraMethod = 1;
    public boolean cropOutput = true;

    public boolean takeImageEnabled = true;
    public boolean takeVideoEnabled = true;
    /**
     * Cleared by the 5-second delayed task in onCreate, after which PREVIEWING no longer shows the
     * hint text.
     */
    public boolean hintEnabled = true;

    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        takeImageEnabled = getIntent().getBooleanExtra("take_image_enable", true);
        takeVideoEnabled = getIntent().getBooleanExtra("take_video_enable", true);
        cameraView = (CameraView) findViewById(R.id.camera);
        cameraView.setMethod(cameraMethod);
        cameraView.setCropOutput(cropOutput);
        captureProgress = (ProgressBar) findViewById(R.id.workProgress);
        captureButton = findViewById(R.id.captureButton);
        captureInfoView = (TextView) findViewById(R.id.captureInfoTextView);
        captureButton.setVisibility(View.VISIBLE);
        photoImageView = (ImageView) findViewById(R.id.photoImageView);
        captureProgress.setVisibility(View.GONE);
        captureProgress.setProgress(0);
        captureSureButton = findViewById(R.id.captureSureButton);
        captureCancelButton = findViewById(R.id.captureCancelButton);
        cancelPosition = findViewById(R.id.cancelPosition);
        captureSureButton.setVisibility(View.INVISIBLE);
        captureCancelButton.setVisibility(View.INVISIBLE);
        mediaController = new MediaController(this);


        // Cancel throws away the captured file before going back to live preview, so a rejected
        // capture leaves nothing in the camera folder.
        captureCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureFile != null && captureFile.exists()) {
                    captureFile.delete();
                }
                changeState(CameraState.PREVIEWING);
            }
        });

        // Confirm makes the file visible to the media library and returns its absolute path under
        // capture_path_extra. If the file is missing, the user is sent back to preview with a
        // failure toast instead of getting an empty result.
        captureSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureFile != null && captureFile.exists()) {
                    MediaUtils.scanMediaFile(v.getContext(),captureFile);
                    CameraActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra("capture_path_extra", captureFile.getAbsolutePath()));
                    CameraActivity.this.finish();
                } else {
                    changeState(CameraState.PREVIEWING);
                    Toast.makeText(CameraActivity.this, getString(R.string.capture_fail), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.captureButtonLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A DOWN is consumed even when ignored. Returning true keeps this view as
                        // the gesture target, so the matching UP or CANCEL still arrives here.
                        if (state != CameraState.PREVIEWING) {
                            return true;
                        }
                        changeState(CameraState.CAPTURE_DOWN);

                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Only a press that actually started (CAPTURE_DOWN) or grew into a
                        // recording (RECORDING) is ended. A CANCEL is handled like a release.
                        if (state != CameraState.CAPTURE_DOWN && state != CameraState.RECORDING) {
                            return true;
                        }
                        changeState(CameraState.CAPTURE_UP);
                        return true;
                    }

                    default:
                        return false;
                }
            }
        });

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraActivity.this.finish();
            }
        });


        flashToggle = (ImageView) findViewById(R.id.flashToggle);
        cameraToggle = findViewById(R.id.cameraToggle);
        // The tag holds an ever-growing click counter, starting at 0, which selects the first
        // flash mode and icon. Each click adds one, and updateFlash wraps it modulo 3.
        flashToggle.setTag(Integer.valueOf(0));
        updateFlash((Integer) flashToggle.getTag());
        flashToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(Integer.valueOf((Integer) v.getTag() + 1));
                updateFlash((Integer) v.getTag());
            }
        });

        cameraToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to whichever facing value is not current, based on isFacingFront.
                cameraView.setFacing(cameraView.isFacingFront() ? 0 : 1);
            }
        });


        // Hides the hint after 5 seconds. The text is cleared only if the screen is still
        // previewing, so a recording timer or clip duration shown in captureInfoView is not wiped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintEnabled = false;
                if (state == CameraState.PREVIEWING) {
                    captureInfoView.setText("");
                }
            }
        }, 5000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null state means first start. Any other state except PREVIEWING means a captured photo
        // or video is on screen, and resuming leaves it there instead of restarting the preview.
        if (this.state == null || this.state == CameraState.PREVIEWING) {
            changeState(CameraState.PREVIEWING);
        }
    }

    /**
     * 状态改变
     *
     * @param state
     */
    public void changeState(CameraState state) {
        switch (state) {
            case STOP:
                cameraView.stop();
                break;
            case PREVIEWING: {
                // Stops any looping playback of a just-recorded clip before the live preview comes
                // back.
                if (videoPlayer != null) {
                    videoPlayer.stop();
                    videoPlayer.reset();
                }
                if (!cameraView.isStarted()) {
                    cameraView.start();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cameraToggle.setVisibility(View.VISIBLE);
                        flashToggle.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        photoImageView.setVisibility(View.INVISIBLE);
                        captureButton.setVisibility(View.VISIBLE);
                        captureButton.setBackgroundResource(R.drawable.capture_shape_bg);
                        captureInfoView.setText(takeVideoEnabled && hintEnabled ? "长按录视频" : "");
                        captureInfoView.setVisibility(View.VISIBLE);
                        captureSureButton.setVisibility(View.INVISIBLE);
                        captureCancelButton.setVisibility(View.INVISIBLE);
                        // Resets the confirm and cancel buttons to the capture button's offset,
                        // which undoes the translationX animation run after a capture.
                        captureSureButton.setTranslationX(captureButton.getTranslationX());
                        captureCancelButton.setTranslationX(captureButton.getTranslationX());

                    }
                });


                break;
            }
            case CAPTURE_DOWN: {
                captureDownTime = System.currentTimeMillis();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        captureButton.setVisibility(View.GONE);
                    }
                });
                // Shows the progress bar in every case. The timer, and so the elapsed-time display
                // and the 60-second auto-stop, is only created when video is enabled. Any older
                // timer is released first so two never drive the bar.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        captureProgress.setVisibility(View.VISIBLE);
                        if (!takeVideoEnabled) {
                            return;
                        }
                        if (progressTimer != null) {
                            progressTimer.release();
                        }
                        progressTimer = new CaptureTimer(captureProgress, captureInfoView);
                        progressTimer.start();
                    }
                });

                if (takeVideoEnabled) {
                    // Video recording starts 250 ms after the press. A release before then cancels
                    // this task in CAPTURE_UP, and the press counts as a photo.
                    handler.postDelayed(videoStartTask, 250);
                }
                break;
            }
            case CAPTURE_UP: {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressTimer != null) {
                            progressTimer.release();
                        }
                        captureProgress.setProgress(0);
                        captureProgress.setVisibility(View.GONE);
                        captureButton.setVisibility(View.VISIBLE);

                    }
                });
                // A photo is taken when video is disabled, or when the press ended before the
                // delayed video start ran.
                handler.removeCallbacks(videoStartTask);
                // Photo path: capture runs on a new thread, and the callback writes the JPEG and
                // posts the preview. For example, with both modes enabled, a 100 ms tap is still
                // CAPTURE_DOWN and takes a photo, while a 2 s hold is RECORDING and goes to the
                // else branch.
                if (takeImageEnabled && (!takeVideoEnabled || this.state != CameraState.RECORDING)) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            cameraView.captureImage(new CameraKitEventCallback<ImageCapturedEvent>() {
                                @Override
                                public void callback(final ImageCapturedEvent event) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            cameraView.stopVideo();
                                            cameraView.stop();
                                            captureInfoView.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                    // The file name uses the time of the callback, not of the
                                    // press, so each capture gets a new file name unless two land
                                    // in the same millisecond.
                                    captureFile = new File(captureDir, "gm-capture-" + System.currentTimeMillis() + ".jpg");
                                    if (!captureFile.getParentFile().exists()) {
                                        captureFile.getParentFile().mkdirs();
                                    }
                                    MediaUtils.saveBitmapAsJpeg(event.getBitmap(), captureFile);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            captureButton.setBackgroundResource(R.drawable.ic_camera_ok);
                                            photoImageView.setVisibility(View.VISIBLE);
                                            photoImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                            photoImageView.setImageBitmap(event.getBitmap());
                                            captureSureButton.setVisibility(View.VISIBLE);
                                            captureCancelButton.setVisibility(View.VISIBLE);

                                            // Slides the cancel button by its distance from
                                            // cancelPosition plus half its width. PREVIEWING
                                            // resets this offset.
                                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(captureCancelButton, "translationX", captureCancelButton.getX() - cancelPosition.getX() + captureCancelButton.getWidth() / 2);
                                            objectAnimator.setDuration(500);
                                            objectAnimator.start();
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // Stopping the video here makes CameraKit deliver the captured-video callback
                    // set up in videoStartTask, which plays the clip back. Only the buttons are
                    // changed here.
                    if (this.state == CameraState.RECORDING) {
                        cameraView.stopVideo();
                        cameraView.stop();

                        captureButton.setBackgroundResource(R.drawable.ic_camera_ok);

                        captureSureButton.setVisibility(View.VISIBLE);
                        captureCancelButton.setVisibility(View.VISIBLE);

                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(captureCancelButton, "translationX", captureCancelButton.getX() - cancelPosition.getX() + captureCancelButton.getWidth() / 2);
                        objectAnimator.setDuration(500);
                        objectAnimator.start();

                    }
                }
                break;
            }

            case RECORDING: {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Camera switching, flash and back are hidden while recording so the
                        // session cannot be changed or left mid-clip.
                        flashToggle.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.INVISIBLE);
                        cameraToggle.setVisibility(View.INVISIBLE);
                    }
                });


                break;
            }

            default:
                break;
        }
        this.state = state;
    }

    public void updateFlash(int index) {
        this.flashToggle.setImageResource(flashIcons[index % flashIcons.length]);
        this.cameraView.setFlash(flashModes[index % flashModes.length]);
    }

    @Override
    public void onPause() {
        cameraView.stop();
        super.onPause();
    }

    /**
     * Only STOP, PREVIEWING, CAPTURE_DOWN, CAPTURE_UP and RECORDING have cases in changeState. The
     * other values fall to its default and are only stored.
     */
    public enum CameraState {
        STOP,//停止
        PREVIEWING,//预览中
        CAPTURE_DOWN,//按拍摄键的时候
        CAPTURE_UP,//拍摄起来
        RECORDING,//正在录制
        SAVING,//正在保存文件
        SHOW_PHOTO,//正在显示图片
        SHOW_VIDEO,//正在播放视频
    }

    /**
     * Runs 250 ms after a press when video is enabled. It picks a new .mp4 target, starts
     * recording into it, and moves to RECORDING. The state change runs right after captureVideo is
     * called, not in its callback.
     */
    public Runnable videoStartTask = new Runnable() {
        @Override
        public void run() {
            captureFile = new File(captureDir, "gm-capture-" + System.currentTimeMillis() + ".mp4");
            if (!captureFile.getParentFile().exists()) {
                captureFile.getParentFile().mkdirs();
            }
            cameraView.captureVideo(captureFile, new CameraKitEventCallback<VideoCapturedEvent>() {
                @Override
                public void callback(VideoCapturedEvent videoCapturedEvent) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cameraView.stop();
                            // Plays the recorded file back in the camera view's own video view,
                            // looping, and shows its length.
                            cameraView.getVideoView().setVideoPath(videoCapturedEvent.getFile().getAbsolutePath());
                            cameraView.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    videoPlayer = mp;
                                    videoPlayer.setLooping(true);
                                    videoPlayer.start();
                                    SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
                                    // UTC formatting makes a duration in milliseconds read as
                                    // minutes and seconds from zero. For example, 12500 ms shows
                                    // as 00:12.
                                    durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    captureInfoView.setText(durationFormat.format(new Date(videoPlayer.getDuration())));
                                }
                            });
                        }
                    });
                }
            });
            changeState(CameraState.RECORDING);
        }
    };

    public CaptureTimer progressTimer;

    /**
     * Drives the progress bar and the elapsed-time text during a hold, and forces CAPTURE_UP when
     * the 60250 ms limit runs out, which caps recording length.
     */
    public class CaptureTimer extends CountDownTimer {
        public boolean cancelled = false;
        public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
        public long elapsedMillis;
        public ProgressBar progressBar;
        public TextView timeView;
        public int progressValue;

        public CaptureTimer(ProgressBar progressBar, final TextView timeView) {
            // The tick interval is the total time split into one step per progress unit. For
            // example, with max 100 it is 602 ms, about 100 ticks over the countdown.
            this(60250L, 60250L / progressBar.getMax());
            this.progressBar = progressBar;
            this.timeView = timeView;
        }

        public CaptureTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Cancels the countdown and drops the view references. Both the flag and the null check in
         * onTick stop a tick that was already queued from touching the views after release.
         */
        public void release() {
            this.cancel();
            this.cancelled = true;
            this.progressBar = null;
            this.timeView = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (this.cancelled) {
                return;
            }

            if (progressBar == null) {
                return;
            }

            elapsedMillis = 60250L - millisUntilFinished;

            // Nothing is shown for the first 2250 ms of the hold, so a short photo press never
            // moves the bar.
            if (elapsedMillis <= 2250) {
                return;
            }

            // Progress is the share of the total time already used. For example, with max 100 and
            // 30125 ms left: 100 − 30125·100/60250 = 50.
            progressValue = progressBar.getMax() -
                    (int) (millisUntilFinished * progressBar.getMax() / 60250L);
            progressBar.setProgress(progressValue);
            // The shown time counts from 2250 ms into the hold. For example, 12250 ms elapsed
            // shows as 00:10.
            timeView.setText(timeFormat.format(new Date(elapsedMillis - 250 - 2000)));
        }

        @Override
        public void onFinish() {
            changeState(CameraState.CAPTURE_UP);
        }


    }

}
