/*
 * Runs an animated face-scan screen that loads a face photo, moves and zooms it onto points from a
 * face landmark result, and then opens a result page. Input comes from the intent, or from cached
 * JSON when no face bean was passed. A beauty-image request picks which URL to load; the loaded
 * bitmap starts a scan line, then a temple-fitting move, and GMFaceAnalysisView drives the later
 * zoom stages back through callback codes 1 to 3. In parallel the bitmap becomes an avatar that is
 * saved on one worker thread and uploaded with a fetched token, and skipping to the result waits
 * for that upload. In video mode (animType 1, not preview), a bound record service and
 * screen-capture consent must both be ready, in either order, before the face is shown.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.AIPopupBean;
import com.torlelia.zhensuo.module.kyc.bean.BeautyImageBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceResultBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.GMFaceAnalysisView;
import com.torlelia.zhensuo.module.kyc.utils.RecordService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.FaceImageUtils;
import unnamed.ScreenUtils;
import unnamed.AppUtils;
import unnamed.UploadConfig;
import unnamed.QiniuUploader;
import unnamed.JsonUtils;
import unnamed.StatusBarUtils;
import com.bumptech.glide.load.DataSource;
import unnamed.ImageLoadUtils;
import unnamed.ImageCachePaths;
import unnamed.ApiClient;
import unnamed.ResponseInfo;
import unnamed.GlideLoader;
import unnamed.CacheManager;
import unnamed.CacheSpace;
import unnamed.CenteredImageSpan;

/**
 * 扫描页面-》分析结果页面
 */
public class GMFaceAnalysisActivity extends BaseActivity {
    /**
     * Request code for the screen-capture consent screen; onActivityResult acts on it only when
     * the result is RESULT_OK.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 101;

    /**
     * Set by skipToResult; if the upload has not finished, uploadAvatar reads it after success and
     * navigates then.
     */
    public boolean skipRequested;
    public int animDuration;
    public long lastUpdateTime;
    /**
     * 0 自显示，1 视频
     */
    public int animType;
    public String pageType;
    public MediaProjectionManager projectionManager;
    public RecordService recordService;
    public MediaProjection mediaProjection;
    public String faceResultJson;
    public FaceResultBean faceResultBean;
    public int hasTask;
    //是否是面部基因
    public boolean isFaceGene = false;
    public WebpDrawable geneDrawable;
    /**
     * True only between capture consent and gotoResultPage; onWindowFocusChanged aborts the page
     * on focus loss only while it is set.
     */
    public boolean isRecording;
    /**
     * captureReady (message 1) and imageReady (message 2) must both be true before the handler
     * shows the face, whichever message arrives first.
     */
    public boolean captureReady;
    public boolean imageReady;
    /**
     * One-shot guards: the analysis view may report codes 1 and 2 more than once, but each zoom
     * runs at most once.
     */
    public boolean zoomInStarted;
    public boolean zoomOutStarted;
    /**
     * Set while saveAvatar runs, so a second call during that time returns at once; the token
     * request and upload clear it again on their own paths.
     */
    public boolean uploading;
    public AIPopupBean popupBean;
    /**
     * Becomes true only after a successful upload while the page is alive; skipToResult then
     * navigates without saving again.
     */
    public boolean uploaded;
    public int analysisType = 1001;
    public Bitmap faceBitmap = null;
    public int screenWidth, screenHeight;
    public float targetCenterX, targetCenterY; // 要移动到的目标位置中心点xy
    public float targetWidth; // 分析框应该要到达的目标宽度
    public float coreCenterX, coreCenterY; // 两侧太阳穴的中心点
    public float templeDistance; // 两侧太阳穴之间的距离
    public FaceBean faceBean;
    public FaceBean.FacesBean face;
    public ScaleAnimation scaleAnimation;
    public TranslateAnimation translateAnimation;
    public float scaleRatio; // 位图缩放系数
    public float scaleFactor = 1.0f; // 放大系数
    public float deltaX, deltaY;
    public AnimationSet animationSet;
    public float centerXRatio = 0.5f;
    public float centerYRatio = 0.35f;
    public float widthRatio = 0.7f;
    /**
     * One thread, so avatar saves run one after another and off the main thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    @BindView(9554)
    public RelativeLayout root_layout;
    @BindView(7638)
    public NestedScrollView image_scroll;
    @BindView(6067)
    public ImageView face_imageview;
    @BindView(5930)
    public ImageView analysis_tv_imageview;
    @BindView(10453)
    public RelativeLayout rlTitle;
    @BindView(R.id.analysisView)
    public GMFaceAnalysisView faceAnalysisView;
    @BindView(7306)
    public RelativeLayout rlPopup;
    @BindView(7270)
    public RelativeLayout rlLogo;
    @BindView(7271)
    public TextView tvDesc;
    @BindView(9649)
    public TextView tvPopupTitle;
    @BindView(9648)
    public TextView tvPopupContent;
    @BindView(7305)
    public ImageView ivPopupIcon;
    @BindView(7268)
    public ImageView ivQRCode;
    @BindView(7269)
    public ImageView ivLogo;
    @BindView(7278)
    public GifImageView ivFaceGene;
    @BindView(7279)
    public ImageView ivFaceGeneBg;

    /**
     * Starts recording once the service binds, then asks the user for screen capture. Until layout
     * has measured the page, screenHeight is 0 (screenWidth is set in setupViews), so the real
     * display size minus the navigation bar is used instead.
     */
    public ServiceConnection recordConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            int width;
            int height;
            // screenHeight stays 0 until the root layout's first global layout pass, so on an
            // early bind the real display height minus the navigation bar is used. Example: a
            // 1080x2400 display with a 132 px bar gives a 1080x2268 capture.
            if (screenWidth == 0 || screenHeight == 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                width = metrics.widthPixels;
                height = metrics.heightPixels - AppUtils.getNavigationBarHeight(GMFaceAnalysisActivity.this);
            } else {
                width = screenWidth;
                height = screenHeight;
            }
            // Density comes from getMetrics, not getRealMetrics; only the width and height above
            // use the real size.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            recordService = ((RecordService.RecordBinder) service).getRecordService();
            recordService.setConfig(width, height, metrics.densityDpi);
            recordService.startRecord();
            // The consent result arrives in onActivityResult, which hands the projection to the
            // service and sends message 1.
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            if (captureIntent != null) {
                startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * msg what 1 录屏授权完成
     * msg what 2 人脸图片加载完成
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Flags are set independently and the check below runs on every message, so the face
            // appears on whichever of the two messages arrives second.
            switch (msg.what) {
                case 1:
                    captureReady = true;
                    break;
                case 2:
                    imageReady = true;
                    break;
            }

            if (imageReady && captureReady) {
                showFaceBitmap();

                // Any exception from the record service here is swallowed, so a recorder failure
                // does not stop the face animation.
                try {
                    recordService.startRecord();
                } catch (Exception e) {
                }

                lastUpdateTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Covers both the skip button and the end of the non-gene analysis (callback code 3).
     */
    public final void skipToResult() {
        skipRequested = true;
        // Once the avatar URL is stored, leaving is immediate; otherwise saveAvatar starts (or, if
        // one is already running, returns) and uploadAvatar navigates on success because
        // skipRequested is now true.
        if (uploaded) {
            gotoResultPage();
        } else {
            saveAvatar(faceBitmap, new File(ImageCachePaths.CACHE_DIR).getAbsoluteFile());
        }
    }

    /**
     * 隐藏浮窗
     */
    public final void hidePopup() {
        // Slides up by the popup's full height (100 dp plus the status bar, as set in initialize),
        // so the popup ends just above the screen before it is hidden.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPopup, "translationY", 0f,
                -DensityUtils.dpToPx(100f) - StatusBarUtils.getStatusBarHeight());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlPopup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public final void fetchBeautyImage(String imgUrl) {
        // Asks the server for a processed version of the photo; either branch ends in
        // loadFaceImage, so the scan always proceeds from some image URL.
        ApiClient.getService().getFaceBeautyImage(imgUrl).enqueue(new ResponseCallback<BeautyImageBean>(1) {
            @Override
            public void onSuccess(int statusCode, BeautyImageBean bean, GMResponse<BeautyImageBean> response) {
                // An empty URL in a successful reply falls back to the original photo, the same as
                // on error.
                String url = bean.url;
                loadFaceImage(TextUtils.isEmpty(url) ? faceBean.img_url : url);
            }

            @Override
            public void onError(int statusCode, int errorCode, String msg) {
                loadFaceImage(faceBean.img_url);
            }
        });
    }

    /**
     * Real metrics include system decoration areas, so this width matches the full physical
     * display width.
     */
    public int getRealScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Expects faceBean.faces to be non-empty, which initialize checks before calling this.
     */
    public final void setupViews() {
        face = faceBean.faces.get(0);
        screenWidth = getRealScreenWidth(this);
        // Height is only known after layout, so the target geometry is computed in a one-time
        // global layout callback.
        root_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the block run once; later layout passes would
                // otherwise reset the targets that computeTargetPosition overwrites for the zoom.
                root_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                screenHeight = root_layout.getHeight();

                // Example: on a 1080 px wide, 2000 px tall root, the fitted face center goes to
                // (540, 700) and the temple span is stretched to 756 px.
                targetCenterX = screenWidth * centerXRatio;
                targetCenterY = screenHeight * centerYRatio;

                targetWidth = screenWidth * widthRatio;
            }
        });

        // Codes come from the analysis view as its stages finish: 1 starts the zoom in, 2 the zoom
        // out, and 3 ends the analysis.
        faceAnalysisView.setCallbackListener(new GMFaceAnalysisView.CallbackListener() {
            @Override
            public void info(int code) {
                switch (code) {
                    case 1:
                        playZoomIn();
                        break;
                    case 2:
                        playZoomOut();
                        break;
                    case 3:
                        // A face-gene scan plays the closing animation only if the page is still
                        // alive; every other case goes to skipToResult, which may wait for the
                        // upload.
                        if (isFaceGene && !isDestroyed() && !isFinishing()) {
                            showGeneAnimation();
                        } else {
                            skipToResult();
                        }
                        break;
                }
            }
        });

        // pageType comes from the result JSON; any value other than these three leaves the logo
        // area as the layout defines it.
        if ("preview".equals(pageType)) {
            rlLogo.setVisibility(View.GONE);
        } else if ("douyin".equals(pageType)) {
            rlLogo.setVisibility(View.VISIBLE);
            tvDesc.setLineSpacing(DensityUtils.dpToPx(8f), 1f);
            ivQRCode.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            // Needs faceResultBean, which is only parsed when the intent carried result JSON.
            GlideLoader.with(this).load(faceResultBean.dataEwm).into(ivQRCode);
        } else if ("wechat".equals(pageType)) {
            rlLogo.setVisibility(View.VISIBLE);
            tvDesc.setLineSpacing(DensityUtils.dpToPx(3f), 1f);
            ivQRCode.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes both gene views visible first, then loads the animated resource into the foreground
     * view.
     */
    public final void showGeneAnimation() {
        ivFaceGene.setVisibility(View.VISIBLE);
        ivFaceGeneBg.setVisibility(View.VISIBLE);

        GlideLoader.with(this).load(R.drawable.gene_anim_end).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Glide may deliver the drawable after the page has started closing, so the
                // animation is only wired up while it is alive.
                if (!isDestroyed() & !isFinishing()) {
                    playGeneAnimation((WebpDrawable) resource, 1);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(ivFaceGene);
    }

    public final void reportSkipClick() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_name", PAGE_NAME);
        paramsMap.put("button_name", "skip");
        StatisticsSDK.onEvent("on_click_button", paramsMap);
    }

    /**
     * Popup title and content are added only after a popup has been shown, since popupBean stays
     * null until showPopup runs.
     */
    public final void reportButtonClick(String buttonName) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_name", PAGE_NAME);
        paramsMap.put("button_name", buttonName);
        paramsMap.put("tab_name", "AI扫脸");
        AIPopupBean bean = popupBean;
        if (bean != null) {
            paramsMap.put("popup_name", bean.title);
            paramsMap.put("popup_content", popupBean.content);
        }
        StatisticsSDK.onEvent("on_click_button", paramsMap);
    }

    /**
     * Every branch finishes this page after starting the next one, so it is not kept on the back
     * stack.
     */
    public final void gotoResultPage() {
        if (isFaceGene) {
            startActivity(new Intent(this, GeneResultActivity.class).putExtra("last_report", false));
            pendingTransitionEnter();
            finish();
            return;
        }
        Intent intent = new Intent();
        // The video result page gets the raw result JSON; the non-video detail page only receives
        // the has_task flag.
        if (animType == 1) {
            // Cleared before leaving so the focus loss caused by the new page does not trip the
            // interruption check in onWindowFocusChanged.
            isRecording = false;
            intent.putExtra("faceResultBean", faceResultJson);
            intent.setClass(this, FaceResultVideoActivity.class);
        } else {
            intent.putExtra("has_task", hasTask);
            intent.setClass(this, MyFaceDetailActivity.class);
        }
        startActivity(intent);
        pendingTransitionEnter();
        finish();
    }

    /**
     * Converts the temple points from bitmap pixels to on-screen pixels with scaleRatio, so
     * showFaceBitmap must have run first. Example: temples at x 200 and 500 with scaleRatio 1.5
     * give a distance of 450 and a midpoint x of 525.
     */
    public final void computeTempleGeometry() {
        FaceBean.FacesBean.TempleInfoBean temple_info = face.temple_info;
        templeDistance = (temple_info.right_x - temple_info.left_x) * scaleRatio;
        coreCenterX = (temple_info.right_x + temple_info.left_x) / 2f * scaleRatio;
        coreCenterY = (temple_info.right_y + temple_info.left_y) / 2f * scaleRatio;
    }

    /**
     * Reads coreCenterX/Y and scaleFactor left by animateFaceToTarget, so it only makes sense
     * after that move. It maps gold-triangle point 2 to where it sits on screen after the fit,
     * then moves the target to the right edge at 70% of the height.
     */
    public final void computeTargetPosition() {
        // Example: target x 540, scaleFactor 1.68, point 2 at bitmap x 400 (600 on screen) and
        // temple midpoint 525 give 540 + 75 * 1.68 = 666.
        coreCenterX = targetCenterX + (face.analysis.gold_triangle_info.points_triangle.get(2).x * scaleRatio - coreCenterX) * scaleFactor;
        coreCenterY = targetCenterY + (face.analysis.gold_triangle_info.points_triangle.get(2).y * scaleRatio - coreCenterY) * scaleFactor;
        targetCenterX = screenWidth;
        targetCenterY = screenHeight * 0.7f;
    }

    /**
     * Each call creates its own player, which releases itself on completion.
     */
    public final void playSound(int resId) {
        MediaPlayer player = MediaPlayer.create(this, resId);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public final void reportPopupView(String popupName, String popupContent) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_name", PAGE_NAME);
        paramsMap.put("popup_name", popupName);
        paramsMap.put("popup_content", popupContent);
        paramsMap.put("tab_name", "AI扫脸");
        StatisticsSDK.onEvent("popup_view", paramsMap);
    }

    /**
     * On success the token is handed to uploadAvatar; a null reply or an error clears uploading so
     * a later save can start again.
     */
    public final void requestUploadToken(final String filePath) {
        ApiClient.getService().getToken(1).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object resp, GMResponse response) {
                if (resp != null) {
                    String token = ((TypeToken) resp).token;
                    uploadAvatar(filePath, token);
                } else {
                    uploading = false;
                }
            }

            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
            }

            @Override
            public void onError(int statusCode, int errorCode, String msg) {
                uploading = false;
            }
        });
    }

    /**
     * Both file writing and token request run on the executor thread; the caller returns at once.
     */
    public void saveAvatar(final Bitmap bitmap, final File dir) {
        if (uploading) {
            return;
        }
        uploading = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Null input clears the flag so a later call, for example from skipToResult, can
                // try again.
                if (bitmap == null || dir == null) {
                    uploading = false;
                    return;
                }
                // The avatar is built from the bitmap and the face bean; the file name is fixed,
                // so each save overwrites the previous file in the cache directory.
                Bitmap avatar = FaceImageUtils.createAvatar(faceBean, bitmap);
                File file = new File(dir, "faceAvatar");
                OutputStream stream = null;
                try {
                    stream = new FileOutputStream(file);
                    // PNG ignores the quality argument; the upload starts only if compress reports
                    // success.
                    boolean compressed = avatar.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    if (compressed) {
                        requestUploadToken(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared once the file is written and the token request is queued, whatever
                    // the outcome.
                    uploading = false;
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Callback code 1 from the analysis view triggers this; computeTargetPosition rewrites
     * targetCenterX/Y, so running it twice would shift the target again.
     */
    public final void playZoomIn() {
        if (zoomInStarted) return; // 防止重复执行
        zoomInStarted = true;

        computeTargetPosition();
        // The zoom uses a fixed 1.5x, replacing the temple-fit factor that computeTargetPosition
        // has already used.
        scaleFactor = 1.5f;
        // Example: with the new target x 1080 and coreCenterX 666, deltaX is 414 px.
        deltaX = targetCenterX - coreCenterX;
        deltaY = targetCenterY - coreCenterY;

        pushEyeData();

        // This is a view Animation on top of the property animation from animateFaceToTarget, so
        // it moves the already fitted image.
        translateAnimation = new TranslateAnimation(0f, deltaX, 0f, deltaY);
        // Scaling pivots on the new target point (right edge, 70% height), so that point stays
        // fixed while the rest grows around it.
        scaleAnimation = new ScaleAnimation(1f, scaleFactor, 1f, scaleFactor, targetCenterX, targetCenterY);
        animationSet = new AnimationSet(true);
        // Fill-after keeps the zoomed state after the end; playZoomOut starts from exactly these
        // delta and scale values.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stage 11 tells the analysis view the zoom in has finished.
                faceAnalysisView.animateToStage(11);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        face_imageview.startAnimation(animationSet);
    }

    /**
     * Reverses playZoomIn: it reuses that method's deltaX/deltaY, scaleFactor and pivot, so it
     * relies on the zoom in having run first.
     */
    public final void playZoomOut() {
        if (zoomOutStarted) return;
        zoomOutStarted = true;

        translateAnimation = new TranslateAnimation(deltaX, 0f, deltaY, 0f);
        scaleAnimation = new ScaleAnimation(scaleFactor, 1f, scaleFactor, 1f, targetCenterX, targetCenterY);
        animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stage 12 tells the analysis view the zoom out has finished.
                faceAnalysisView.animateToStage(12);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        face_imageview.startAnimation(animationSet);
    }

    /**
     * Fits the face so the temple span becomes targetWidth and the temple midpoint moves to the
     * target center. Example: targetWidth 756 over a 450 px temple distance gives scaleFactor
     * 1.68.
     */
    public final void animateFaceToTarget() {
        computeTempleGeometry();
        // A zero temple distance (both temples at the same x) would make this factor infinite.
        scaleFactor = targetWidth / templeDistance;
        deltaX = targetCenterX - coreCenterX;
        deltaY = targetCenterY - coreCenterY;
        pushFaceData();
        // Pivoting on the temple midpoint keeps that point's position while the image scales.
        face_imageview.setPivotX(coreCenterX);
        face_imageview.setPivotY(coreCenterY);
        face_imageview.animate().x(targetCenterX).y(targetCenterY).scaleX(scaleFactor).scaleY(scaleFactor)
                .translationX(deltaX).translationY(deltaY).setDuration(animDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The analysis view then starts at stage 7 in video mode or at stage 1
                        // otherwise.
                        if (animType == 1) {
                            faceAnalysisView.animateToStage(7);
                        } else {
                            faceAnalysisView.animateToStage(1);
                        }
                    }
                });
    }

    /**
     * Sends the zoom geometry to the analysis view; the key scaleToRect carries the current
     * scaleFactor (1.5 at this point).
     */
    public void pushEyeData() {
        Bundle bundle = new Bundle();
        bundle.putFloat("scaleToRect", scaleFactor);
        bundle.putFloat("targetCenterX", targetCenterX);
        bundle.putFloat("targetCenterY", targetCenterY);
        bundle.putFloat("coreCenterX", coreCenterX);
        bundle.putFloat("coreCenterY", coreCenterY);
        faceAnalysisView.setEyeData(bundle);
    }

    /**
     * Sends the fit geometry and the face landmarks, so the view can draw in the same on-screen
     * coordinates as the moved image.
     */
    public void pushFaceData() {
        Bundle bundle = new Bundle();
        bundle.putFloat("scaleRatio", scaleRatio);
        bundle.putFloat("scaleToRect", scaleFactor);
        bundle.putFloat("targetCenterX", targetCenterX);
        bundle.putFloat("targetCenterY", targetCenterY);
        bundle.putFloat("coreCenterX", coreCenterX);
        bundle.putFloat("coreCenterY", coreCenterY);
        faceAnalysisView.setFaceData2(bundle, face);
    }

    /**
     * A loop count of 1 plays the animation once. The registered callback's onAnimationEnd opens
     * GeneResultActivity and finishes this page.
     */
    public final void playGeneAnimation(WebpDrawable drawable, int loopCount) {
        // Kept in a field so onDestroy can stop it and drop the callback if the page closes first.
        geneDrawable = drawable;
        drawable.setLoopCount(loopCount);
        geneDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                startActivity(new Intent(GMFaceAnalysisActivity.this, GeneResultActivity.class).putExtra("last_report", false));
                pendingTransitionEnter();
                finish();
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
            }
        });
    }

    /**
     * 显示浮窗
     */
    public final void showPopup(AIPopupBean bean) {
        // requestPopup may pass null when the reply has no body; nothing is shown then.
        if (bean == null) {
            return;
        }
        // Stored so the ad click and the click reports can use its link and text later.
        popupBean = bean;
        ImageLoadUtils.loadImage(this, bean.image_url, ivPopupIcon);
        rlPopup.setVisibility(View.VISIBLE);
        playSound(R.raw.alert);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_face_skin_popup);
        // 前两个字符被替换为图标
        SpannableString title = new SpannableString("\u66ff\u6362 " + bean.title);
        // Replaces characters 0 to 2, the two placeholder characters, with the icon; the space
        // after them keeps it apart from the title.
        title.setSpan(new CenteredImageSpan(this, icon, 1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPopupTitle.setText(title);
        tvPopupContent.setText(bean.content);

        // Fourteen keyframes over 3600 ms with a linear interpolator make 13 segments of about 277
        // ms: slide in during the first, hold for eleven, slide out during the last.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPopup, "translationY",
                -DensityUtils.dpToPx(100f) - StatusBarUtils.getStatusBarHeight(), 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                -DensityUtils.dpToPx(100f) - StatusBarUtils.getStatusBarHeight());
        // The close button can start hidePopup while this runs; both animators end by hiding the
        // popup.
        animator.setDuration(3600);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlPopup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        reportPopupView(bean.title, bean.content);
    }

    /**
     * scaleRatio maps bitmap pixels to screen pixels because the image is shown at full screen
     * width. Example: a 720 px wide bitmap on a 1080 px screen gives 1.5.
     */
    public final void showFaceBitmap() {
        face_imageview.setImageBitmap(faceBitmap);
        // Multiplying by 1.0f forces float division; an integer division would drop the fraction,
        // turning 1.5 into 1.
        scaleRatio = screenWidth * 1.0f / faceBitmap.getWidth();
        playScanLineAnimation(1001);
    }

    /**
     * Moves the scan-line image from 60 dp above its place to just below the status bar and the 44
     * dp title area.
     */
    public final void playScanLineAnimation(final int step) {
        analysis_tv_imageview.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(analysis_tv_imageview, "translationY",
                -DensityUtils.dpToPx(60f), StatusBarUtils.getStatusBarHeight() + DensityUtils.dpToPxFloat(44f));
        animator.setDuration(animDuration);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only step 1001 chains into the face fit; other steps only play the line.
                if (step == 1001) {
                    animateFaceToTarget();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Reads faceBean, animType, pageType and isFaceGene, which intentWithNormal fills from the
     * intent.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initialize() {
        // Without at least one detected face there are no landmarks to animate, so the page
        // closes.
        if (faceBean == null || faceBean.faces == null || faceBean.faces.size() == 0) {
            finish();
            return;
        }
        image_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 禁止手动滚动
                return true;
            }
        });
        // The popup is fetched only for the skin scan, not for the face-gene flow.
        if (!isFaceGene) {
            requestPopup();
        }
        // The popup is 100 dp plus the status bar tall, with top padding covering the bar;
        // hidePopup and showPopup slide it by exactly this height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPopup.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(100f) + StatusBarUtils.getStatusBarHeight();
        rlPopup.setLayoutParams(layoutParams);
        rlPopup.setPadding(DensityUtils.dpToPx(15f), DensityUtils.dpToPx(15f) + StatusBarUtils.getStatusBarHeight(),
                0, DensityUtils.dpToPx(15f));
        faceAnalysisView.setAnimType(animType);
        faceAnalysisView.setAnimDuration(animDuration);
        ((RelativeLayout.LayoutParams) rlTitle.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // PAGE_NAME and EXTRA_PARAM are inherited fields; PAGE_NAME is also sent with every click
        // and popup report.
        PAGE_NAME = "face_scan_loading";
        Map<String, Object> paramsMap = new HashMap<>();
        if (isFaceGene) {
            paramsMap.put("land_tab_name", getString(R.string.face_gene_ai));
        } else {
            paramsMap.put("land_tab_name", getString(R.string.face_test_ai));
        }
        EXTRA_PARAM = JsonUtils.toJson(paramsMap);
        // Must run before fetchBeautyImage so face and screenWidth are set by the time the image
        // arrives.
        setupViews();
        clearScanUserImage();
        // Clearing first means the cached user image stays empty until this scan's upload
        // succeeds.
        fetchBeautyImage(faceBean.img_url);
        rlTitle.setVisibility(animType == 1 ? View.GONE : View.VISIBLE);
        // Recording needs a projection manager and a bound service; onServiceConnected then asks
        // for consent. Preview pages never record.
        if (animType == 1 && !"preview".equals(pageType)) {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            bindService(new Intent(this, RecordService.class), recordConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Video mode uses 350 ms per animation step, otherwise 750 ms.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        animType = intent.getIntExtra("animType", 0);
        animDuration = animType == 1 ? 350 : 750;
        faceBean = (FaceBean) intent.getSerializableExtra("face_point_bean");
        faceResultJson = intent.getStringExtra("faceResultBean");
        hasTask = intent.getIntExtra("has_task", 0);
        isFaceGene = intent.getBooleanExtra("is_face_gene", false);
        // pageType and faceResultBean stay null when no result JSON is passed.
        if (faceResultJson != null) {
            faceResultBean = JsonUtils.fromJson(faceResultJson, FaceResultBean.class);
            pageType = faceResultBean.type;
        }
        // Falls back to the cached face bean; if that is missing too, initialize closes the page.
        if (faceBean == null) {
            faceBean = JsonUtils.fromJson(CacheManager.of(Constants.FACE_CACHE_SPACE).get("face_bean", ""), FaceBean.class);
        }
    }

    /**
     * Picks the label image for steps 1001 to 1003; any other step keeps the current image, and
     * the scan line plays in every case.
     */
    public void switchAnalysisStep(int step) {
        switch (step) {
            case 1001:
                analysis_tv_imageview.setImageResource(R.drawable.icon_face_analysis);
                break;
            case 1002:
                analysis_tv_imageview.setImageResource(R.drawable.icon_eye_brow_analysis);
                break;
            case 1003:
                analysis_tv_imageview.setImageResource(R.drawable.icon_muffle_analysis);
                break;
            default:
                break;
        }
        playScanLineAnimation(step);
    }

    /**
     * The popup appears 800 ms after the reply arrives; errors are ignored and no popup is shown.
     */
    public final void requestPopup() {
        ApiClient.getService().getAIPop(1).enqueue(new ResponseCallback<AIPopupBean>(0) {
            @Override
            public void onSuccess(int statusCode, final AIPopupBean bean, GMResponse response) {
                // Posting on rlPopup runs showPopup on the main thread.
                rlPopup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopup(bean);
                    }
                }, 800L);
            }

            @Override
            public void onError(int statusCode, int errorCode, String msg) {
            }
        });
    }

    /**
     * The upload key comes from UploadConfig.createKey; the last argument passes null upload
     * options.
     */
    public final void uploadAvatar(String filePath, String token) {
        new QiniuUploader().upload(filePath, UploadConfig.createKey(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Cleared on any outcome, so a later skip can start a new save.
                uploading = false;
                // Results are ignored once the page is closing or the upload failed; uploaded then
                // stays false and a later skip uploads again.
                if (!isFinishing() && !isDestroyed() && info.isOK()) {
                    // The stored URL is built by formatting the pic_url string resource with the
                    // uploaded key.
                    String imageUrl = getString(R.string.pic_url, key);
                    CacheSpace space = Constants.SCAN_CACHE_SPACE;
                    CacheManager.of(space).put("scanUserImg", imageUrl).apply();
                    // Face-gene scans store the same URL under a second key as well.
                    if (isFaceGene) {
                        CacheManager.of(space).put("researchUserImg", imageUrl).apply();
                    }
                    uploaded = true;
                    // If the user already asked to skip, the page leaves as soon as the image is
                    // stored.
                    if (skipRequested) {
                        gotoResultPage();
                    }
                }
            }
        }, null);
    }

    /**
     * Any non-OK result finishes the page, whatever the request code; declining capture consent
     * therefore aborts the scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_MEDIA_PROJECTION) {
                // The projection goes to the service, which already has its size and density from
                // onServiceConnected.
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                recordService.setMediaProjection(mediaProjection);
                isRecording = true;
                // Message 1 marks capture as ready; the face appears once the image has arrived
                // too.
                handler.sendEmptyMessage(1);
            }
        } else {
            finish();
        }
    }

    /**
     * The back button id comes from the camerakit library's resources, not this app's R.
     */
    @OnClick({com.camerakit.R.id.back, R.id.jump_over_tv, R.id.scan_popup_iv_close, R.id.face_scan_rl_popup_ad})
    public void onClickView(View view) {
        switch (view.getId()) {
            case com.camerakit.R.id.back:
                finish();
                break;
            case R.id.face_scan_rl_popup_ad:
                // A tap on the popup opens its link only when one is set; a failed launch is
                // caught so the page stays open.
                if (popupBean != null && !TextUtils.isEmpty(popupBean.gm_url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popupBean.gm_url)));
                        reportButtonClick("learn_more");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.jump_over_tv:
                reportSkipClick();
                // Reports first, then leaves at once or waits for the upload.
                skipToResult();
                break;
            case R.id.scan_popup_iv_close:
                hidePopup();
                reportButtonClick("close");
                break;
            default:
                break;
        }
    }

    /**
     * Stops the gene animation so its end callback cannot start GeneResultActivity after this page
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (geneDrawable != null) {
            if (geneDrawable.isRunning()) {
                geneDrawable.stop();
            }
            geneDrawable.clearAnimationCallbacks();
        }
        // Pending readiness messages are dropped and the handler is nulled; loadFaceImage checks
        // for null before sending.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // projectionManager is set only where initialize binds the recorder. Once no page holds
        // the service, it ends and stops a recording still running with its projection.
        if (projectionManager != null) {
            unbindService(recordConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 录屏过程中屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && animType == 1) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenUtils.applyWindowStyle(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only after capture consent, since isRecording is set in onActivityResult; any focus loss
        // during recording, such as a notification shade or dialog, aborts the scan.
        if (recordService != null && isRecording && animType == 1 && !hasFocus) {
            ToastUtils2.show("\u4f60\u8fdb\u884c\u4e86\u5176\u4ed6\u64cd\u4f5c\u4e2d\u65ad\u4e86\u5f55\u5c4f\uff0c\u8bf7\u91cd\u8bd5");
            if (translateAnimation != null) {
                translateAnimation.cancel();
            }
            if (scaleAnimation != null) {
                scaleAnimation.cancel();
            }
            if (scaleAnimation != null) {
                scaleAnimation.cancel();
            }
            if (animationSet != null) {
                animationSet.cancel();
            }
            // The analysis view's own animations are stopped too, so no stage callback runs after
            // finish.
            faceAnalysisView.stopAnimation();
            finish();
        }
    }

    /**
     * Writes an empty string rather than removing the key.
     */
    public final void clearScanUserImage() {
        CacheManager.of(Constants.SCAN_CACHE_SPACE).put("scanUserImg", "").apply();
    }

    /**
     * No memory or disk caching; RGB_565 uses 2 bytes per pixel instead of 4, halving the bitmap's
     * memory. Nothing happens on failure or cancel.
     */
    public final void loadFaceImage(String url) {
        ImageLoader.getInstance().loadImage(url,
                new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                        .bitmapConfig(Bitmap.Config.RGB_565).build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (!isDestroyed() && !isFinishing()) {
                            faceBitmap = loadedImage;
                            // In recording mode the face waits for capture consent via message 2;
                            // otherwise it appears at once.
                            if (animType == 1 && !"preview".equals(pageType)) {
                                Handler currentHandler = handler;
                                if (currentHandler != null) {
                                    currentHandler.sendEmptyMessage(2);
                                }
                            } else {
                                showFaceBitmap();
                            }
                            // The avatar upload starts as soon as the bitmap exists, in parallel
                            // with the animation, so it is often done before the analysis ends.
                            saveAvatar(faceBitmap, new File(ImageCachePaths.CACHE_DIR).getAbsoluteFile());
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_analysis_layout;
    }
}
