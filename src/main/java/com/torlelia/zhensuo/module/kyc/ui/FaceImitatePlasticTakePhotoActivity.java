/*
 * Captures one face photo from a front-camera preview that runs through an effect engine on a
 * GLSurfaceView, sends it away for analysis, then opens the result screen. The GL thread draws
 * each new camera frame through EffectRenderHelper and passes the waitingCapture flag. The
 * helper's capture callback hops to the main thread, keeps the face points, starts the loading
 * animation and writes a JPEG on a background HandlerThread. From there the chain is: upload token
 * request, file upload, analysis request carrying the upload key and the face points, result
 * stored in shared preferences, result activity started. Every async step checks the shared
 * capturing flag, which hideLoading clears while it cancels the pending calls.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.google.gson.Gson;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.kyc.effect.BaseEffectHelper;
import com.torlelia.zhensuo.module.bytedance.camera.CameraListener;
import com.torlelia.zhensuo.module.kyc.bean.PlasticFeedbackBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.CameraFrame;
import unnamed.CameraHelper;
import unnamed.ClickUtils;
import unnamed.ColorAlphaUtil;
import unnamed.ColorUtil;
import unnamed.DeviceRotation;
import unnamed.DensityUtils;
import unnamed.EffectRenderHelper;
import unnamed.FeedbackDialog;
import unnamed.FileNameGenerator;
import unnamed.ImageCachePaths;
import unnamed.ImageLoadUtils;
import unnamed.JsonUtils;
import unnamed.NetworkUtils;
import unnamed.PermissionManager;
import unnamed.PlasticApiProvider;
import unnamed.QiniuUploader;
import unnamed.ScreenUtils;
import unnamed.SearchStatistics;
import unnamed.SharedPrefsUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UploadConfig;
import unnamed.ResponseInfo;

@Route(path = "/selledex/ai_plastic")
public class FaceImitatePlasticTakePhotoActivity extends BaseActivity implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    @BindView(R.id.iv_photo_loading)
    public ImageView ivPhotoLoading;
    @BindView(R.id.tv_bottom_desc)
    public TextView tvBottomDesc;
    @BindView(R.id.ll_photo_loading)
    public LinearLayout llPhotoLoading;
    @BindView(R.id.tv_take_photo)
    public TextView tvTakePhoto;

    @BindView(R.id.surface_view)
    public GLSurfaceView mSurfaceView;
    @BindView(R.id.rl_title_bar)
    public RelativeLayout rlTitleBar;

    /**
     * Volatile because onPause and onResume write it on the main thread, while onDrawFrame and
     * onSurfaceChanged read it on the GL thread.
     */
    public volatile boolean paused = false;
    public BaseEffectHelper effectHelper;
    public CameraHelper cameraHelper;
    /**
     * Holds the 2D texture that processTexture returns; -1 means the effect helper produced no
     * output for this frame, and nothing is drawn.
     */
    public int textureId = -1;

    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Raised by the capture button and passed into processTexture on every frame until the capture
     * or failure callback clears it, so one press yields at most one captured frame.
     */
    public boolean waitingCapture = false;

    public ValueAnimator textAnimator;
    public ObjectAnimator rotateAnimator;
    public ObjectAnimator alphaAnimator;
    public Call tokenCall;
    public Call analysisCall;
    /**
     * Landmark points of the first face in the captured frame; analyzePlastic serializes them to
     * JSON next to the upload key.
     */
    public BefFaceInfo.FacePoint[] facePoints;
    public Call feedbackCall;
    /**
     * Created lazily by getBackgroundHandler; onDestroy quits its looper.
     */
    public Handler backgroundHandler;
    /**
     * True from the capture click until hideLoading runs. Token, upload, analysis and error
     * callbacks return early when it is false, so a cancelled capture ends without navigation or
     * error messages.
     */
    public boolean capturing;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_imitate_plastic_take_photo;
    }

    /**
     * The back icon cancels a running capture if the loading panel is showing, and otherwise
     * finishes the activity. The capture button starts a capture that the next rendered frame
     * carries out.
     */
    @OnClick({R.id.iv_plastic_title_back, R.id.tv_plastic_take_photo})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.iv_plastic_title_back:
                if (llPhotoLoading.getVisibility() == View.VISIBLE) {
                    hideLoading(0);
                } else {
                    finish();
                }
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("page_name", PAGE_NAME);
                stringObjectMap.put("button_name", "return");
                // This still reports the state at click time, because hideLoading(0) changes the
                // panel's visibility only inside a posted runnable.
                stringObjectMap.put("is_loading", llPhotoLoading.getVisibility() == View.VISIBLE ? "1" : "0");
                StatisticsSDK.onEvent("on_click_button", stringObjectMap);
                break;
            case R.id.tv_plastic_take_photo:
                // Repeated taps within the debounce window are dropped, so a second capture cannot
                // start on top of the first.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The button stays disabled until onEffectFailed or hideLoading enables it again.
                capturing = true;
                waitingCapture = true;
                tvTakePhoto.setEnabled(false);
                SearchStatistics.trackClick(PAGE_NAME, "collect_face");
                tvBottomDesc.setText(R.string.face_plastic_photo_loading);
                break;
        }
    }


    /**
     * Animators are ended first so their listeners stop touching views. quitSafely lets messages
     * already due on the background thread, such as a pending JPEG write, run before the thread
     * ends.
     */
    @Override
    public void onDestroy() {
        stopAnimators();
        DeviceRotation.stop();
        if (backgroundHandler != null) {
            backgroundHandler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    /**
     * Runs on the GL thread once per requestRender. The OES camera texture is turned into a 2D
     * texture by the effect helper and then drawn to the surface. When paused, the method returns
     * before touching GL state.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (paused) {
            return;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (!cameraHelper.isCameraOpened()) {
            return;
        }

        // Latches the newest camera image into the OES texture, so processTexture sees the current
        // frame and timestamp.
        cameraHelper.updateTexImage();

        BytedEffectConstants.Rotation rotation = DeviceRotation.getRotation();

        // A camera position of 1 is treated as the front camera, both here and in the flags passed
        // below.
        effectHelper.setCameraFront(cameraHelper.getCameraPosition() == 1);
        // waitingCapture asks the helper to capture this processed frame. It reports back through
        // onEffecCapture or onEffectFailed on the listener set in initEffect.
        textureId = ((EffectRenderHelper) effectHelper).processTexture(cameraHelper.getTextureId(),
                BytedEffectConstants.TextureFormat.Texture_Oes,
                cameraHelper.getPreviewWidth(),
                cameraHelper.getPreviewHeight(),
                cameraHelper.getOrientation(),
                cameraHelper.getCameraPosition() == 1,
                rotation,
                cameraHelper.getTimestamp(),
                waitingCapture,
                false);

        // With no processed texture there is nothing to draw. The drawFrame call below passes 360
        // minus the camera orientation, so an orientation of 270 is drawn with 90.
        if (textureId == -1) {
            return;
        }

        ((EffectRenderHelper) effectHelper).drawFrame(textureId,
                BytedEffectConstants.TextureFormat.Texure2D,
                cameraHelper.getPreviewWidth(),
                cameraHelper.getPreviewHeight(),
                360 - cameraHelper.getOrientation(),
                cameraHelper.getCameraPosition() == 1,
                false);
    }

    /**
     * The render mode is RENDERMODE_WHEN_DIRTY, so each new camera frame causes exactly one
     * onDrawFrame through this call.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mSurfaceView != null) {
            mSurfaceView.requestRender();
        }
    }

    /**
     * While loading is visible, Back cancels the capture and stays on the page instead of leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && llPhotoLoading.getVisibility() == View.VISIBLE) {
            hideLoading(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pause is handled before super.onPause, so paused is set and the camera release is queued
     * before the activity finishes pausing.
     */
    @Override
    public void onPause() {
        handleLifecycle(LifecycleEvent.PAUSE);
        super.onPause();
    }

    /**
     * paused is cleared before RESUME resumes the surface, so the GL callbacks that follow are not
     * skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        handleLifecycle(LifecycleEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        handleLifecycle(LifecycleEvent.START);
    }

    @Override
    public void onStop() {
        handleLifecycle(LifecycleEvent.STOP);
        super.onStop();
    }

    /**
     * Passes the new surface size to the effect helper for rendering. Skipped while paused.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (paused) {
            return;
        }
        effectHelper.onSurfaceSizeChanged(width, height);
    }

    /**
     * GLSurfaceView calls this on the GL thread with a current context. The renderer and effect
     * engine are built here because they need that context, including after a pause has destroyed
     * the effect.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GL10.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        effectHelper.initRenderer();
        effectHelper.initEffectEngine();
    }

    /**
     * PAGE_NAME is set first because the statistics calls made later read it. initEffect runs
     * last, once the views are bound.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "face_simulator_home";
        requestCameraPermission();
        setDark(false);
        // With a transparent status bar, the title bar's top margin is set to the status bar
        // height below, so it does not sit under the bar.
        StatusBarUtils.setTransparent(this);
        ((RelativeLayout.LayoutParams) rlTitleBar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight();
        loadFeedbackPopup();
        ImageLoadUtils.load(this, R.drawable.plastic_take_pic_loading, ivPhotoLoading);

        initEffect();
    }

    /**
     * Starts the preview with this activity as the frame listener, so onFrameAvailable drives
     * rendering. An IOException is only printed, and no frames arrive.
     */
    public final void openCamera() {
        try {
            cameraHelper.startPreview(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the camera permission. The camera itself is opened by the RESUME branch of
     * handleLifecycle, not by these callbacks.
     */
    public final void requestCameraPermission() {
        PermissionManager.getInstance().requestPermissions(this,
                true,
                true,
                new RequestPermissionListener() {
                    @Override
                    public void onRequestFail() {

                    }

                    @Override
                    public void onRequestSuccess() {
                    }
                },
                Manifest.permission.CAMERA);
    }

    /**
     * The one-second delay keeps the loading state visible briefly, for example while the result
     * activity is starting.
     */
    public final void hideLoadingDelayed() {
        hideLoading(1000);
    }

    /**
     * Records that the feedback survey popup was shown.
     */
    public void trackPopupView() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("popup_name", "模拟整形用户调研");
        StatisticsSDK.onEvent("popup_view", params);
    }

    /**
     * Used when the upload token is missing or the upload returns no key. Like every error, it
     * does nothing once the capture has been cancelled.
     */
    public final void showDetectAgain() {
        showErrorById(R.string.plastic_detect_again);
    }

    /**
     * Shows the loading panel and morphs the capture button into a spinner in three chained
     * stages: shrink, blink, then endless rotation.
     */
    public final void showLoading() {
        llPhotoLoading.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("is_loading", llPhotoLoading.getVisibility() == View.VISIBLE ? "1" : "0");
        Gson gson = new Gson();
        // EXTRA_PARAM receives the JSON of is_loading, which is "1" here because the panel was
        // made visible just above.
        EXTRA_PARAM = gson.toJson(map);
        // The animated value runs linearly from 1 down to 0 over 300 ms.
        textAnimator = ObjectAnimator.ofFloat(1, 0);
        textAnimator.setDuration(300);
        final LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tvTakePhoto.getLayoutParams();
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (float) animation.getAnimatedValue();
                // Text alpha is value × 1.5 − 0.5, clamped at 0. The text is opaque at value 1,
                // reaches alpha 0.4 at value 0.6, and is fully transparent once the value falls to
                // about 0.33.
                float v = animatedFraction * 1.5f - 0.5f;
                if (v < 0) {
                    v = 0;
                }
                tvTakePhoto.setTextColor(ColorAlphaUtil.withAlpha(v, ColorUtil.getColor(FaceImitatePlasticTakePhotoActivity.this, R.color.white)));
                // The width runs from (screen width − 160dp) + 60dp at value 1 down to 60dp at
                // value 0. The start width is screen width − 100dp, the same width that
                // hideLoading restores.
                int w = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(160);
                p.width = (int) (animatedFraction * w + DensityUtils.dp2px(60));
                tvTakePhoto.setLayoutParams(p);
            }
        });
        textAnimator.setInterpolator(new LinearInterpolator());
        textAnimator.start();
        textAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnimator = ObjectAnimator.ofFloat(tvTakePhoto, View.ALPHA, 1f, 0f, 1f);
                alphaAnimator.setDuration(400);
                alphaAnimator.setInterpolator(new LinearInterpolator());
                alphaAnimator.start();
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // rotateAnimator is never reset to null. On a later capture, after
                        // stopAnimators has ended it, the second condition restarts it on the
                        // first blink update.
                        float animatedFraction = (float) animation.getAnimatedValue();
                        // Switch to the spinning loading icon once the button has faded out
                        if (animatedFraction <= 0.05f && rotateAnimator == null
                                ||
                                rotateAnimator != null && !rotateAnimator.isRunning()) {
                            // The rotation repeats forever with a period of 1000 ms, until
                            // stopAnimators ends it.
                            rotateAnimator = ObjectAnimator.ofFloat(tvTakePhoto, View.ROTATION, 0f, 360f);
                            tvTakePhoto.setBackgroundResource(R.drawable.icon_face_plastic_loading);
                            rotateAnimator.setInterpolator(new LinearInterpolator());
                            rotateAnimator.setDuration(1000);
                            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            rotateAnimator.start();
                        }
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Requests the feedback survey items. The dialog is shown only for a non-empty list and only
     * while the activity is still alive. Errors are ignored.
     */
    public final void loadFeedbackPopup() {
        feedbackCall = PlasticApiProvider.getApi().getFeedbackData("plastic");
        feedbackCall.enqueue(new ApiCallback<List<PlasticFeedbackBean>>(0) {
            @Override
            public void onSuccess(int statusCode, List<PlasticFeedbackBean> feedBack, GMResponse<List<PlasticFeedbackBean>> response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (feedBack != null && feedBack.size() > 0) {
                    FeedbackDialog.Builder qualityEvaluateDialog = new FeedbackDialog.Builder(FaceImitatePlasticTakePhotoActivity.this);
                    qualityEvaluateDialog.setData(feedBack);
                    qualityEvaluateDialog.create().show();
                    trackPopupView();
                }
            }

            @Override
            public void onError(int statusCode, int code, String message) {

            }
        });
    }

    public final void initEffect() {
        new CaptureHandler(this);

        // The GLES 2 context version has to be set before setRenderer, which starts the GL thread.
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(this);
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Only the helper is created here; the camera device is opened in the RESUME branch of
        // handleLifecycle.
        cameraHelper = new CameraHelper(mContext);
        // Starts the rotation tracking that onDrawFrame reads on every frame; onDestroy stops it.
        DeviceRotation.start(this);

        // The concrete EffectRenderHelper is what onDrawFrame casts effectHelper to.
        effectHelper = new EffectRenderHelper(mContext);
        effectHelper.setOnEffectListener(new BaseEffectHelper.OnEffectListener() {
            @Override
            public void onEffectInitialized() {
            }

            @Override
            public void onCameraFrame(final CameraFrame frame) {

            }

            // The callback is posted to the main thread because it touches views and capture
            // state. The waitingCapture check drops any capture report that arrives after the
            // first one was handled.
            @Override
            public void onEffecCapture(final CameraFrame frame, final BefFaceInfo info) {
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                if (!waitingCapture) {
                                    return;
                                }
                                // Both flags are cleared before the slow work, so the frames that
                                // follow are not captured again.
                                effectHelper.captureRequested = false;
                                BefFaceInfo.Face106[] face106s = info.getFace106s();
                                // Only the first detected face is used.
                                facePoints = face106s[0].getPoints_array();
                                waitingCapture = false;
                                showLoading();
                                // The pixel buffer is rewound to position 0 before copying. An
                                // ARGB_8888 bitmap needs width × height × 4 bytes; a 720 × 1280
                                // frame needs 3,686,400.
                                Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(frame.getBuffer().position(0));
                                saveBitmapToFile(bitmap);
                            }

                        });
            }

            // The reset waits 500 ms. The retry toast and popup event fire only if a capture was
            // both requested and still waiting. Either way the capture flags are cleared and the
            // button is enabled again.
            @Override
            public void onEffectFailed() {
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (effectHelper.captureRequested && waitingCapture) {
                                    ToastUtils.showText(mContext.getString(R.string.plastic_detect_again));
                                    trackPopup(getString(R.string.face_scan_fail));
                                }
                                waitingCapture = false;
                                effectHelper.captureRequested = false;
                                // The bottom text is restored only when no upload is in progress;
                                // otherwise it keeps its loading text.
                                if (llPhotoLoading.getVisibility() != View.VISIBLE) {
                                    tvBottomDesc.setText(R.string.click_collect_face);
                                }
                                tvTakePhoto.setEnabled(true);
                            }
                        }, 500);
            }

            @Override
            public void onFaceDetect(BefFaceInfo app, int width, int height) {
            }
        });
    }

    public final void showErrorById(int errorId) {
        // No error is shown after the capture was cancelled. While offline the loading is only hidden.
        if (!capturing) {
            return;
        }
        if (NetworkUtils.isUnavailable(this)) {
            hideLoadingDelayed();
            return;
        }
        // Online and still capturing: the error popup is tracked, the loading state is reset after
        // one second, and the message is shown as a toast.
        trackPopup(getString(errorId));
        hideLoadingDelayed();
        ToastUtils.showText(getString(errorId));
    }


    /**
     * Records an alert popup with its text, under this page and tab.
     */
    public final void trackPopup(String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("popup_name", "alert");
        params.put("popup_content", content);
        params.put("tab_name", "模拟整形");
        StatisticsSDK.onEvent("popup_view", params);
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity alive. Only
     * messages with what equal to 2 are handled; an arg1 of 11 becomes the task's isSystemCamera
     * argument.
     */
    public static class CaptureHandler extends Handler {
        public final WeakReference<FaceImitatePlasticTakePhotoActivity> mActivity;

        public CaptureHandler(FaceImitatePlasticTakePhotoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            if (msg.what == 2) {
                CameraFrame captureResult = (CameraFrame) msg.obj;
                boolean isSystemCamera = msg.arg1 == 11;
                new SaveBitmapTask(mActivity.get(), isSystemCamera).execute(captureResult);
            }
        }
    }

    /**
     * Converts a camera frame into a bitmap off the main thread and saves it as a JPEG in the
     * public DCIM folder through the activity. Back on the main thread, it registers the file with
     * the media store and shows a toast with the result.
     */
    public static class SaveBitmapTask extends AsyncTask<CameraFrame, Void, String> {

        public WeakReference<Context> contextRef;

        public SaveBitmapTask(Context context, Boolean isSystemCamera) {
            contextRef = new WeakReference<>(context);
            isSystemCamera.booleanValue();
        }

        @Override
        public String doInBackground(CameraFrame... captureResults) {
            if (captureResults.length == 0) {
                return "captureResult arrayLength is 0";
            }

            Bitmap bitmap = null;
            CameraFrame result = captureResults[0];

            bitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(result.getBuffer().position(0));

            // The context must be this activity, since saveBitmapToDcim is an instance method of
            // it.
            File newFile = ((FaceImitatePlasticTakePhotoActivity) (contextRef.get())).saveBitmapToDcim(bitmap);

            // An empty string tells onPostExecute that the save failed.
            if (newFile != null && newFile.exists()) {
                return newFile.getAbsolutePath();
            } else {
                return "";
            }
        }

        @Override
        public void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtils.showText("图片保存失败");
            } else {
                // The activity is gone, so the written file is deleted and the save is reported as
                // failed.
                if (contextRef.get() == null) {
                    try {
                        new File(imagePath).delete();
                    } catch (Exception e) {
                    }
                    ToastUtils.showText("图片保存失败");
                    return;
                }

                try {
                    // The file path and MIME type are inserted into external images so galleries
                    // can list the file. An insert failure is only printed, and the success toast
                    // is still shown.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                    contextRef.get().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ToastUtils.showText("保存成功，路径：" + imagePath);
            }
        }
    }

    /**
     * Starts the background HandlerThread on first use and reuses it afterwards.
     */
    public final Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Writes the captured bitmap as a JPEG at quality 100 into the image cache directory on the
     * background thread. On success it starts the token request; on an IOException it shows an
     * error and resets the loading state.
     */
    public final void saveBitmapToFile(final Bitmap bitmap) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Random rand = new Random();
                            // The random 0–999 prefix changes the name seed on each capture, for
                            // example "427face_plastic_file".
                            File file = new File(ImageCachePaths.imageDir, new FileNameGenerator().generate(rand.nextInt(1000) + "face_plastic_file"));
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            // The token request is enqueued asynchronously from the background
                            // thread; its callback runs separately.
                            fetchUploadToken(file.getAbsolutePath());
                        } catch (IOException e) {
                            ToastUtils.showRes(R.string.choose_picture_err);
                            hideLoadingDelayed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests an upload token. A valid token leads to uploadFile; a missing token shows the retry
     * message. The call is kept in tokenCall so hideLoading can cancel it.
     */
    public final void fetchUploadToken(final String filePath) {
        tokenCall = PlasticApiProvider.getApi().getToken(1);
        tokenCall.enqueue(new ApiCallback<TypeToken>(0) {
            @Override
            public void onSuccess(int statusCode, TypeToken response, GMResponse response1) {
                if (NetworkUtils.isUnavailable(FaceImitatePlasticTakePhotoActivity.this) || !capturing) {
                    return;
                }
                if (response != null) {
                    String token = response.token;
                    uploadFile(filePath, token);
                    tvBottomDesc.setText(R.string.face_plastic_photo_loading);
                } else {
                    showDetectAgain();
                }
            }

            @Override
            public void onError(int statusCode, int code, String message) {
                // A call cancelled by hideLoading also ends in onError; that case is skipped so no
                // message appears.
                if (!tokenCall.isCanceled()) {
                    showDetectAgain();
                }
            }
        });
    }

    /**
     * Uploads the JPEG under a freshly created key. A non-empty key continues to analysis. The
     * completion handler returns early if the device is offline, the capture was cancelled or the
     * activity is finishing.
     */
    public final void uploadFile(String filePath, String token) {
        new QiniuUploader().upload(filePath, UploadConfig.createKey(), token, new UpCompletionHandler() {
            @Override
            public void complete(final String key, ResponseInfo respInfo, JSONObject response) {
                if (NetworkUtils.isUnavailable(FaceImitatePlasticTakePhotoActivity.this) || !capturing || isFinishing() || isDestroyed()) {
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    analyzePlastic(key);
                } else {
                    showDetectAgain();
                }
            }
        }, null);
    }

    /**
     * Sends the upload key and the face points as JSON for analysis. On success it stores the
     * whole response as JSON under face_image_bean, starts FaceImitatePlasticActivity, and resets
     * this screen one second later.
     */
    public final void analyzePlastic(String key) {
        analysisCall = PlasticApiProvider.getApi().plasticAnalysis(key, JsonUtils.toJson(facePoints), 0);
        analysisCall.enqueue(new ApiCallback<PlasticImageBean>(0) {
            @Override
            public void onSuccess(int statusCode, PlasticImageBean response, GMResponse response1) {
                if (NetworkUtils.isUnavailable(FaceImitatePlasticTakePhotoActivity.this) || !capturing) {
                    return;
                }
                SharedPrefsUtils.edit(Constants.PREFERENCE_NAME)
                        .put("face_image_bean", JsonUtils.toJson(response))
                        .apply();

                Intent intent = new Intent(FaceImitatePlasticTakePhotoActivity.this, FaceImitatePlasticActivity.class);
                startActivity(intent);

                hideLoadingDelayed();
            }

            @Override
            public void onError(int statusCode, int code, String message) {
                // Network errors become a message, which showErrorById suppresses once the capture
                // has been cancelled.
                showErrorById(R.string.face_scan_net_error);
            }
        });
    }

    /**
     * Of these events, only PAUSE and RESUME lead to any action in handleLifecycle.
     */
    public enum LifecycleEvent {
        START, RESUME, PAUSE, STOP, PREVIEWING
    }

    /**
     * Pausing stops rendering first, then queues camera and effect teardown on the GL thread,
     * which owns those resources. Resuming restarts the surface and, if needed, opens the camera
     * and starts the preview on the GL thread.
     */
    public final void handleLifecycle(LifecycleEvent event) {
        switch (event) {
            case PAUSE:
                paused = true;
                if (mSurfaceView == null) {
                    return;
                }
                mSurfaceView.onPause();
                mSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        cameraHelper.stopPreview();
                        cameraHelper.releaseCamera();
                        effectHelper.pauseEffect();
                        effectHelper.destroyEffect();
                    }
                });
                break;
            case STOP:
                break;
            case RESUME:
                if (mSurfaceView == null) {
                    return;
                }
                mSurfaceView.onResume();
                // The outer check avoids queuing work when the camera is already open. The inner
                // check repeats it on the GL thread, because the state can change before the
                // queued runnable runs.
                if (cameraHelper.isCameraOpened() == false) {
                    mSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (cameraHelper.isCameraOpened() == false) {
                                cameraHelper.openCamera(cameraId, new CameraListener() {
                                    @Override
                                    public void onOpenSuccess() {
                                        // The open callback hops back to the GL thread, so the
                                        // preview texture and the effect are set up where
                                        // rendering happens.
                                        mSurfaceView.queueEvent(new Runnable() {
                                            @Override
                                            public void run() {
                                                openCamera();
                                                effectHelper.setEffectOn(true);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onOpenFail() {

                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case PREVIEWING:
            case START:
            default:
                break;

        }
    }

    /**
     * capturing is cleared and the token and analysis calls are cancelled right away, so callbacks
     * in flight stop early. The visual reset waits for the given delay.
     */
    public final void hideLoading(int delay) {
        capturing = false;
        if (tokenCall != null) {
            tokenCall.cancel();
        }
        if (analysisCall != null) {
            analysisCall.cancel();
        }
        tvTakePhoto.postDelayed(new Runnable() {
            @Override
            public void run() {
                llPhotoLoading.setVisibility(View.GONE);
                tvBottomDesc.setText(R.string.click_collect_face);
                stopAnimators();
                tvTakePhoto.setEnabled(true);
                tvTakePhoto.setBackgroundResource(R.drawable.bg_3adbd2_corner_50);
                tvTakePhoto.setTextColor(ColorUtil.getColor(FaceImitatePlasticTakePhotoActivity.this, R.color.white));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTakePhoto.getLayoutParams();
                // Restores the full button width, screen width − 100dp, which is the width
                // showLoading's shrink starts from.
                layoutParams.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(100);
                tvTakePhoto.setLayoutParams(layoutParams);
            }
        }, delay);
    }

    /**
     * Update listeners are removed before end(), so the final update does not run. Otherwise
     * textAnimator would set the 60dp width again, and alphaAnimator could restart the spinner.
     */
    public final void stopAnimators() {
        if (textAnimator != null && textAnimator.isRunning()) {
            textAnimator.removeAllUpdateListeners();
            textAnimator.end();
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.end();
        }
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.end();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a fixed file name in the public DCIM folder,
     * so each call overwrites the previous file. Returns null for a null bitmap or any write
     * failure. try-with-resources closes the stream on every path.
     */
    public File saveBitmapToDcim(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // 首先保存图片
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(appDir, "test_2" + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }
}
