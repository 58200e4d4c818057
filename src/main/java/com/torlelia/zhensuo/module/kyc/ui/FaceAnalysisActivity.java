/*
 * Drives an animated face-analysis screen. It loads the scanned photo from faceBean.url and zooms
 * it in three passes onto the face, nose-mouth and eyebrow-eye regions of the first face. After
 * each pass it moves a cropped thumbnail of that region onto its result row and fills the row's
 * texts, then opens MyFaceDetailActivity. The focus square is fixed once from the screen size,
 * while the core fields are recomputed for each stage and read by the zoom, the blur crops and the
 * thumbnail crops. Control passes between playAnalysisAnimation, the FaceAnalysisView callback,
 * end actions and AnalysisHandler messages 1 to 6, while an avatar built from the photo is saved
 * and uploaded on a worker thread.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selledex.base.GMActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceAnalysisView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.PreferenceHelper;
import unnamed.ResponseCallback;
import unnamed.ImageDisplayOptions;
import unnamed.Analytics;
import unnamed.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import unnamed.QiniuUploader;
import unnamed.ApiService;
import unnamed.PrefsKeys;
import unnamed.FaceImageUtils;
import unnamed.UploadConfig;
import unnamed.BlurUtils;
import unnamed.DensityUtils;

/**
 *  AI人脸分析动画页
 */
public class FaceAnalysisActivity extends GMActivity {
    @Bind(R.id.root_layout)
    FrameLayout root_layout;
    @Bind(R.id.base_face_iv)
    ImageView face_imageview;
    //高斯模糊图
    @Bind(R.id.blur_iv)
    ImageView blur_imageview;
    /**
     * Holds the blurred background cut from the lower middle of the photo; showBlurBack fills it
     * and fades it in over 500 ms.
     */
    @Bind(R.id.blur_iv_back)
    ImageView blur_back_imageview;
    /**
     * Region heading image; showNoseText and showEyeText swap its drawable, and hideAnalysisText
     * fades it out between stages.
     */
    @Bind(R.id.analysis_cn_iv)
    ImageView analysis_tv_imageview;
    @Bind(R.id.analysis_en_iv)
    ImageView analysis_tv_en_imageview;

    /**
     * Overlay that gets the focus geometry in setupFaceView and each stage's core rectangle in
     * setCoreRectData, and reports progress through analysisCallback.
     */
    @Bind(R.id.analysisView)
    FaceAnalysisView faceAnalysisView;

    /**
     * Not from the layout: showThumb creates each of these, sets one region's blended crop on it
     * and adds it to root_layout.
     */
    ImageView faceThumbView;
    ImageView noseThumbView;
    ImageView eyeThumbView;

    /**
     * Rows the thumbnails fly to; their on-screen position and height set the target of each
     * animate...Thumb method, so they must be laid out by then.
     */
    @Bind(R.id.face_thumb_layout)
    RelativeLayout faceThumbBitmapLayout;
    @Bind(R.id.face_thumb_conclusion)
    TextView face_thumb_conclusion;
    @Bind(R.id.face_thumb_description)
    TextView face_thumb_description;
    @Bind(R.id.nose_thumb_layout)
    RelativeLayout noseThumbBitmapLayout;
    @Bind(R.id.nose_thumb_conclusion)
    TextView nose_thumb_conclusion;
    @Bind(R.id.nose_thumb_description)
    TextView nose_thumb_description;
    @Bind(R.id.eye_thumb_layout)
    RelativeLayout eyeThumbBitmapLayout;
    @Bind(R.id.eye_thumb_conclusion)
    TextView eye_thumb_conclusion;
    @Bind(R.id.eye_thumb_description)
    TextView eye_thumb_description;


    /**
     * Skip button; onClickView logs the tap and calls proceedToDetail.
     */
    @Bind(R.id.jump_over_iv)
    ImageView jump_over_imageview;

    //页面传入的数据
    public FaceBean faceBean;
    //人脸数据
    FaceBean.FacesBean face;
    //眼部分析数据
    FaceBean.FacesBean.AnalysisBean.EyebrowEyeAnalysisBean eyebrowEyeAnalysis;
    //鼻部分析数据
    FaceBean.FacesBean.AnalysisBean.NoseMouthAnalysisBean noseMouthAnalysis;
    //原始图片
    Bitmap faceBitmap = null;
    //模糊图片
    Bitmap blurBitmap = null;
    /**
     * Blurred crop of the current core region with blended edges. It is first made on a worker
     * thread for the face, then remade on the UI thread for stages 2 and 3.
     */
    Bitmap blurCropBitmap = null;
    Bitmap blurBackBitmap = null;
    //屏幕长宽
    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel sizes of 6 dp and 30 dp: smallMarginPx frames the focus square and the thumbnails, and
     * both are passed to the edge-blending helpers.
     */
    private int smallMarginPx;
    private int largeMarginPx;
    //正方形聚焦框位置
    public int focusLeft;
    public int focusTop;
    public int focusRight;
    public int focusBottom;
    /**
     * focusWidth always equals focusHeight; every core region is zoomed to this width.
     */
    private int focusWidth;
    private int focusHeight;
    private float focusCenterX;
    private float focusCenterY;
    //核心区域的位置
    public int coreLeft;
    public int coreTop;
    public int coreRight;
    public int coreBottom;
    public int coreWidth;
    public int coreHeight;
    public float coreCenterX;
    public float coreCenterY;

    //缩放比例
    public float scaleRatio;
    /**
     * focusWidth / coreWidth: the zoom that makes the current region as wide as the focus square.
     */
    public float coreScale;

    //移动距离
    public float moveX;
    public float moveY;
    //动画类
    TranslateAnimation translateAnim;
    ScaleAnimation scaleAnim;
    AnimationSet animationSet;

    /**
     * cropThumbBitmap makes these edge-blended crops at callback stages 1, 3 and 5, and showThumb
     * displays them at stages 2, 4 and 6, so each crop exists before its showThumb.
     */
    Bitmap faceCropBitmap;
    Bitmap noseCropBitmap;
    Bitmap eyeCropBitmap;


    /**
     * Set once proceedToDetail has been called, so a later successful upload in uploadScanImage
     * opens the detail screen.
     */
    private boolean pendingNavigate;
    /**
     * When true, proceedToDetail navigates without waiting for the upload. Handler message 6 sets
     * it before proceeding; the skip button sets it after proceeding.
     */
    private boolean skipped;

    //保存avatar图片使用
    boolean isSaving;

    /**
     * Set only when the upload reports success; lets proceedToDetail open the detail screen at
     * once.
     */
    boolean avatarUploaded;


    float focusMarginRatioX = 0.14f; //正方形框允许的宽度外边距
    float focusMarginRatioY = 0.25f; //AI扫描框高度外边距占手机屏幕高度的比例
    /**
     * Created in initScreenLayout and emptied in onStop; AnalysisHandler lists the meaning of
     * message codes 1 to 6.
     */
    AnalysisHandler handler;

    /**
     * A single worker, so avatar saves run one at a time off the UI thread. After onDestroy shuts
     * it down, saveFaceAvatar returns at once.
     */
    ExecutorService saveExecutor = Executors.newSingleThreadExecutor();


    /**
     * Reads the analysis result passed under face_point_bean; if the extra is missing, faceBean
     * stays null and initialize finishes the screen.
     */
    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        faceBean = (FaceBean) intent.getSerializableExtra("face_point_bean");
    }

    /**
     * Without at least one face there is nothing to animate, so the activity finishes before any
     * geometry, preference or image work.
     */
    @Override
    protected void initialize() {
        if (faceBean == null || faceBean.faces == null || faceBean.faces.size() == 0) {
            finish();
            return;
        }
        // Keeps the display on for the length of the timed animation chain.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PAGE_NAME = "face_scan_loading";
        //初始化屏幕及聚焦框数据
        initScreenLayout();
        //清空缓存的当前用户头像
        clearCachedUserImg();
        // Started last because its completion callback uses the geometry and handler set up by
        // initScreenLayout.
        loadFaceImage();

    }

    /**
     * Only the first face is analysed. On a 1080 x 1920 display: focusLeft = (int)(1080 * 0.14) =
     * 151, focusTop = (int)(1920 * 0.25) = 480, focusWidth = 1080 - 302 = 778 = focusHeight,
     * focusRight = 929, focusBottom = 1258, center (540, 869).
     */
    private void initScreenLayout(){
        face = faceBean.faces.get(0);
        handler = new AnalysisHandler(this);
        //检测屏幕大小
        screenWidth = getScreenWidth(this);
        screenHeight = getScreenHeight(this);
        //间距
        smallMarginPx = DensityUtils.dpToPx(this,6);  //定义各个小框框之间的间距
        largeMarginPx = DensityUtils.dpToPx(this,30); //定义对焦小框框和背景之间的间距

        //初始化 筛选处正方形框(AI对焦框)
        focusLeft = (int) (screenWidth * focusMarginRatioX);
        focusTop = (int) (screenHeight * focusMarginRatioY);

        focusWidth = screenWidth - focusLeft * 2;  //focusWidth的大小和 focusMarginRatioX 有关系
        focusHeight = focusWidth;
        focusRight = focusLeft + focusWidth; //AI正方形框的右边
        focusBottom = focusTop + focusHeight;//AI正方形框的底部
        focusCenterX = (focusRight + focusLeft) / 2.0f;
        focusCenterY = (focusTop + focusBottom) / 2.0f;
    }


    @Override
    protected int loadLayoutId() {
        return R.layout.activity_face_analysis_older_layout;
    }

    /**
     * 获取手机屏幕像素
     */

    public int getScreenWidth(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();

        // getRealMetrics reports the full display size, including areas under the system bars, so
        // the focus square is placed against the physical screen.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        return dm.widthPixels;

    }

    public int getScreenHeight(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        return dm.heightPixels;

    }

    /**
     *  从服务器上加载人脸图片
     */
    private void loadFaceImage() {

        // Loads through the shared ImageLoader; only completion is handled, so a failed or
        // cancelled load leaves the screen without the photo or the animation.
        ImageLoader.getInstance().loadImage(faceBean.url, ImageDisplayOptions.defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                faceBitmap = loadedImage;
                //显示人脸图片
                showFaceImage();
                // The avatar save starts as soon as the photo arrives, so the upload runs
                // alongside the animation chain.
                saveFaceAvatar(faceBitmap, Environment.getExternalStorageDirectory().getAbsoluteFile());

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    private void showFaceImage(){
        face_imageview.setImageBitmap(faceBitmap);
        // Maps photo pixels to screen pixels by width. A 720-px-wide photo on a 1080-px screen
        // gives 1.5, and every face rect or core_rect value is multiplied by it.
        scaleRatio = 1.0f * screenWidth / faceBitmap.getWidth();
        // The view needs the focus data before stage 1 starts. generateBlurBitmaps must run after
        // playAnalysisAnimation(1), because it reads the face core rectangle that stage computes.
        setupFaceView();
        //开始UI动画
        playAnalysisAnimation(1);

        //异步方式生成模糊图
        generateBlurBitmaps();

    }

    /**
     * Runs on a plain thread, and the null checks keep existing bitmaps. Core bounds are divided
     * by scaleRatio to get back to photo pixels. Margins are divided by scaleRatio * coreScale so
     * that, once the stage zoom is applied, they measure smallMarginPx and largeMarginPx on
     * screen. Exceptions are only printed.
     */
    private void generateBlurBitmaps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (blurBitmap == null) {
                        blurBitmap = BlurUtils.blur(faceBitmap, 20, false);
                    }

                    if (blurCropBitmap == null) {
                        blurCropBitmap = FaceImageUtils.cropBlurRegion(FaceAnalysisActivity.this, blurBitmap, (int) (coreLeft / scaleRatio), (int) (coreTop / scaleRatio), (int) (coreRight / scaleRatio), (int) (coreBottom / scaleRatio), smallMarginPx / (scaleRatio * coreScale), largeMarginPx / (scaleRatio * coreScale));
                        showBlurBitmap(blurCropBitmap); //展示模糊图
                        showBlurBack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 模糊图抽取展示
     */
    private void makeBlurCrop(int left,int top,int right,int bottom){
        //生成模糊抠图
        blurCropBitmap = FaceImageUtils.cropBlurRegion(this,blurBitmap,left,top,right,bottom,smallMarginPx / (scaleRatio * coreScale), largeMarginPx / (scaleRatio * coreScale));
        // Runs on the UI thread for stages 2 and 3 and reads the blurBitmap made by
        // generateBlurBitmaps; the view stays invisible because showBlurBitmap sets its alpha to
        // 0.
        blur_imageview.setVisibility(View.VISIBLE);
        //展示模糊图
        showBlurBitmap(blurCropBitmap);

    }

    /**
     * Posts to the UI thread so the blur worker can call it. Alpha 0 hides the crop until the
     * stage animation ends and fades it in.
     */
    private void showBlurBitmap(final Bitmap bitmap){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                blur_imageview.setAlpha(0);
                blur_imageview.setImageBitmap(bitmap);
            }
        });
    }

    private void showBlurBack(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes the middle half of the lower half of the blurred photo: for 720 x 960 that
                // is x 180, y 480, size 360 x 480.
                Bitmap blurBackSmallBitmap = Bitmap.createBitmap(blurBitmap, blurBitmap.getWidth() / 4, blurBitmap.getHeight() / 2, blurBitmap.getWidth() / 2, blurBitmap.getHeight() / 2);
                blurBackBitmap = FaceImageUtils.createBlurBackground(FaceAnalysisActivity.this,blurBackSmallBitmap);
                blur_back_imageview.setVisibility(View.VISIBLE);
                blur_back_imageview.setImageBitmap(blurBackBitmap);
                blur_back_imageview.setAlpha(0);
                blur_back_imageview.animate().alpha(1).setDuration(500);
            }
        });
    }

    /**
     * 计算人脸 AI对焦框 核心区域 的位置
     */
    private void computeFaceRect(){
        // 对核心位置的数值进行进一步处理，等比例缩放
        coreLeft = (int) (face.rect.left * scaleRatio);
        // With scaleRatio 1.5, a face rect left of 100 gives coreLeft 150; the int casts drop any
        // fraction.
        coreTop = (int) (face.rect.top * scaleRatio);
        coreRight = (int) (face.rect.right * scaleRatio);
        coreBottom = (int) (face.rect.bottom * scaleRatio);
        coreWidth = coreRight - coreLeft;
        coreHeight = coreBottom - coreTop;
        coreCenterX = (coreRight + coreLeft)/2f;
        coreCenterY = (coreTop + coreBottom)/2f;
    }

    /**
     * 计算鼻子 AI对焦框 核心区域 的位置
     */
    private void computeNoseRect(){
        // Cached in a field so cropThumbBitmap can reuse it. core_rect holds left, top, right and
        // bottom in photo pixels, at indices 0 to 3.
        noseMouthAnalysis = face.analysis.nose_mouth_analysis;
        // 对核心位置的数值进行进一步处理，等比例缩放
        coreLeft = (int) (noseMouthAnalysis.core_rect.get(0) * scaleRatio);
        coreTop = (int) (noseMouthAnalysis.core_rect.get(1) * scaleRatio);
        coreRight = (int) (noseMouthAnalysis.core_rect.get(2) * scaleRatio);
        coreBottom = (int) (noseMouthAnalysis.core_rect.get(3) * scaleRatio);
        coreWidth = coreRight - coreLeft;
        coreHeight = coreBottom - coreTop;
        coreCenterX = (coreRight + coreLeft)/2f;
        coreCenterY = (coreBottom + coreTop)/2f;
    }
    /**
     * 计算眼睛 AI对焦框 核心区域 的位置
     */
    private void computeEyeRect(){
        // Same layout as the nose rectangle: indices 0 to 3 are left, top, right and bottom in
        // photo pixels.
        eyebrowEyeAnalysis = face.analysis.eyebrow_eye_analysis;
        // 对核心位置的数值进行进一步处理，等比例缩放
        coreLeft = (int) (eyebrowEyeAnalysis.core_rect.get(0) * scaleRatio);
        coreTop = (int) (eyebrowEyeAnalysis.core_rect.get(1) * scaleRatio);
        coreRight = (int) (eyebrowEyeAnalysis.core_rect.get(2) * scaleRatio);
        coreBottom = (int) (eyebrowEyeAnalysis.core_rect.get(3) * scaleRatio);
        coreWidth = coreRight - coreLeft;
        coreHeight = coreBottom - coreTop;
        coreCenterX = (coreRight + coreLeft)*1f/2;
        coreCenterY = (coreBottom + coreTop)*1f/2;
    }

    /**
     * Zooms the photo for one stage: 1 face, 2 nose-mouth, 3 eyebrow-eye. Any other value keeps
     * the previous core rectangle.
     */
    public void playAnalysisAnimation(final int stage){
        switch (stage){
            case 1:
                computeFaceRect();
                break;
            case 2:
                computeNoseRect();
                break;
            case 3:
                computeEyeRect();
                break;
        }
        // Example: focusWidth 778 and coreWidth 300 give coreScale of about 2.59. A coreWidth of 0
        // makes the float division infinite.
        coreScale = (float) focusWidth / (float) coreWidth;

        // Shift that brings the core center onto the focus center; a focus center x of 540 and a
        // core center x of 600 give moveX -60.
        moveX = focusCenterX - coreCenterX;
        moveY = focusCenterY - coreCenterY;

        setCoreRectData();
        // Stage 1's blur crop comes from generateBlurBitmaps, which runs after this call. Later
        // stages recrop here, converting screen bounds back to photo pixels.
        if (stage == 2 || stage == 3) {
            makeBlurCrop((int) (coreLeft / scaleRatio), (int) (coreTop / scaleRatio), (int) (coreRight / scaleRatio), (int) (coreBottom / scaleRatio));
        }
        translateAnim = new TranslateAnimation(0, moveX, 0, moveY);
        // Scaling pivots on the focus center, where the translation lands the core center, so the
        // region grows to fill the focus square.
        scaleAnim = new ScaleAnimation(1, coreScale, 1, coreScale, focusCenterX, focusCenterY);
        animationSet = new AnimationSet(true);
        // fillAfter keeps the final zoom once the 1000 ms run ends. The same set drives the photo
        // and blur views so they stay aligned.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(scaleAnim);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fades the blur crop in. The second animation to the same alpha adds another 500
                // ms before faceAnalysisView.advanceStage(stage) is called.
                blur_imageview.animate().alpha(1).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        blur_imageview.animate().alpha(1).setDuration(500).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                faceAnalysisView.advanceStage(stage);
                            }
                        });
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        face_imageview.startAnimation(animationSet); //人脸移动动画开始执行

        //模糊图跟着人脸移动动画开始执行
        blur_imageview.startAnimation(animationSet);
    }

    /**
     * Called once, before the first stage. It hands the view the focus square and scale under
     * named Bundle keys along with the face data, and registers analysisCallback.
     */
    private void setupFaceView(){
        Bundle bundle = new Bundle();
        bundle.putFloat("scaleRatio",scaleRatio);
        bundle.putInt("focusRectLeft",focusLeft);
        bundle.putInt("focusRectTop",focusTop);
        bundle.putInt("focusRectRight",focusRight);
        bundle.putInt("focusRectBottom",focusBottom);
        bundle.putInt("focusRectWidth",focusWidth);
        bundle.putInt("focusRectHeight",focusHeight);
        bundle.putFloat("focusRectCenterX",focusCenterX);
        bundle.putFloat("focusRectCenterY",focusCenterY);
        faceAnalysisView.setFaceData(bundle,face);
        faceAnalysisView.setCallbackListener(analysisCallback);
    }

    /**
     * Sends the current stage's core rectangle and zoom; it runs after the compute step of
     * playAnalysisAnimation, so the values are fresh.
     */
    private void setCoreRectData(){
        Bundle bundle = new Bundle();
        bundle.putFloat("scaleToRect",coreScale);
        bundle.putInt("coreRectLeft",coreLeft);
        bundle.putInt("coreRectTop",coreTop);
        bundle.putInt("coreRectRight",coreRight);
        bundle.putInt("coreRectBottom",coreBottom);
        bundle.putFloat("coreRectCenterX",coreCenterX);
        bundle.putFloat("coreRectCenterY",coreCenterY);
        faceAnalysisView.setCoreRectData(bundle);
    }
    /**
     * Maps the view's stage numbers to work. Odd stages 1, 3 and 5 crop the face, nose and eye
     * thumbnails; even stages 2, 4 and 6 show thumbnails 1, 2 and 3; any other value does nothing.
     */
    FaceAnalysisView.AnalysisCallback analysisCallback = new FaceAnalysisView.AnalysisCallback(){

        @Override
        public void onStageChanged(int stage) {
            switch (stage){
                case 1:
                case 3:
                case 5:
                    cropThumbBitmap(stage);
                    break;
                case 2:
                    showThumb(1);
                    break;
                case 4:
                    showThumb(2);
                    break;
                case 6:
                    showThumb(3);
                    break;
            }
        }
    };


    /**
     * Stage 1 converts the face core fields back to photo pixels, while stages 3 and 5 read
     * core_rect directly, which is already in photo pixels. Bitmap.createBitmap throws if a
     * rectangle runs past the photo's edges.
     */
    public void cropThumbBitmap(int stage){
        if (stage == 1){
            //脸部
            Bitmap cropBitmap = Bitmap.createBitmap(faceBitmap, (int) (coreLeft / scaleRatio), (int) (coreTop / scaleRatio), (int) (coreWidth / scaleRatio), (int) (coreHeight / scaleRatio));
            //生成  截图矩形的 与周围 环境融合的图片
            faceCropBitmap = FaceImageUtils.blendEdges(cropBitmap,(smallMarginPx / scaleRatio) / coreScale,(largeMarginPx / scaleRatio) / coreScale);
        }
        else if (stage == 3){
            //鼻子
            if (noseMouthAnalysis == null){
                // Falls back to the analysis data if computeNoseRect has not run yet; the eye
                // branch does the same.
                noseMouthAnalysis = face.analysis.nose_mouth_analysis;
            }
            int left = noseMouthAnalysis.core_rect.get(0);
            int top = noseMouthAnalysis.core_rect.get(1);
            int right = noseMouthAnalysis.core_rect.get(2);
            int bottom = noseMouthAnalysis.core_rect.get(3);
            Bitmap cropBitmap = Bitmap.createBitmap(faceBitmap,left,top,right-left,bottom-top);
            // The edge margins use the coreScale of whichever stage last set the core fields when
            // this callback runs.
            noseCropBitmap = FaceImageUtils.blendEdges(cropBitmap,(smallMarginPx / scaleRatio) / coreScale,(largeMarginPx / scaleRatio) / coreScale);
        }
        else if (stage == 5){
            //眼睛
           if (eyebrowEyeAnalysis == null){
               eyebrowEyeAnalysis = face.analysis.eyebrow_eye_analysis;
           }
           int left = eyebrowEyeAnalysis.core_rect.get(0);
           int top = eyebrowEyeAnalysis.core_rect.get(1);
           int right = eyebrowEyeAnalysis.core_rect.get(2);
           int bottom = eyebrowEyeAnalysis.core_rect.get(3);
           Bitmap cropBitmap = Bitmap.createBitmap(faceBitmap,left,top,right-left,bottom-top);
           eyeCropBitmap = FaceImageUtils.blendEdges(cropBitmap,(smallMarginPx / scaleRatio) / coreScale,(largeMarginPx / scaleRatio) / coreScale);
        }
    }

    /**
     * Resets the blur view to the full blurred photo and fades it out, then overlays the region's
     * crop on the focus square.
     */
    public void showThumb(int stage){
        blur_imageview.setImageBitmap(blurBitmap);
        blur_imageview.animate().alpha(0).setDuration(500);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The frame reaches smallMarginPx past each side of the focus square: with focusWidth 778
        // and an 18-px margin it is 814 px wide, with its left edge at focusLeft - 18.
        layoutParams.width = focusWidth+smallMarginPx * 2 ;
        layoutParams.height = focusHeight+smallMarginPx * 2;
        layoutParams.leftMargin = focusLeft - smallMarginPx;
        layoutParams.topMargin = focusTop - smallMarginPx;
        switch (stage){
            case 1:
                faceThumbView = new ImageView(this);
                faceThumbView.setImageBitmap(faceCropBitmap);
                faceThumbView.setLayoutParams(layoutParams);
                root_layout.addView(faceThumbView,layoutParams);
                // Message 1 shows the face conclusion 500 ms later, while the thumbnail is still
                // flying to its row.
                handler.sendEmptyMessageDelayed(1,500);
                animateFaceThumb();
                break;
            case 2:
                noseThumbView = new ImageView(this);
                noseThumbView.setImageBitmap(noseCropBitmap);
                noseThumbView.setLayoutParams(layoutParams);
                root_layout.addView(noseThumbView,layoutParams);
                handler.sendEmptyMessageDelayed(3,500);
                animateNoseThumb();
                break;
            case 3:
                eyeThumbView = new ImageView(this);
                eyeThumbView.setImageBitmap(eyeCropBitmap);
                eyeThumbView.setLayoutParams(layoutParams);
                root_layout.addView(eyeThumbView,layoutParams);
                handler.sendEmptyMessageDelayed(5,500);
                animateEyeThumb();
                break;
        }
    }

    /**
     * Flies the thumbnail to its row. x is fixed at 72 dp, y is the row's vertical center on
     * screen, and the scale shrinks the square to the row height, for example 240 / 778 ≈ 0.31.
     * Translations are measured from focusCenterX and focusCenterY, where the thumbnail's center
     * starts.
     */
    public void animateFaceThumb(){
        int height = faceThumbBitmapLayout.getHeight();
        int[] location = new int[2];
        faceThumbBitmapLayout.getLocationOnScreen(location);
        int targetX = DensityUtils.dpToPx(this,72);
        int targetY = location[1] + height/2;
        float scaleRatio = (float) height / (float) focusWidth;
        float translateX = targetX - focusCenterX;
        float translateY = targetY - focusCenterY;
        faceThumbView.animate().scaleX(scaleRatio).scaleY(scaleRatio).translationX(translateX).translationY(translateY).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Starts stage 2 only once the face thumbnail has landed, hides the heading, and
                // queues message 2 to bring in the nose heading.
                playAnalysisAnimation(2);
                hideAnalysisText();
                handler.sendEmptyMessageDelayed(2,500);
            }
        });
    }

    /**
     * Same geometry as animateFaceThumb, using the nose row. Its end starts stage 3 and queues
     * message 4 for the eye heading.
     */
    private void animateNoseThumb(){
        int height = noseThumbBitmapLayout.getHeight();
        int[] location = new int[2];
        noseThumbBitmapLayout.getLocationOnScreen(location);
        int targetX = DensityUtils.dpToPx(this,72);
        int targetY = location[1] + height/2;
        float scaleRatio = (float) height / (float) focusWidth;
        float translateX = targetX - focusCenterX;
        float translateY = targetY - focusCenterY;
        noseThumbView.animate().scaleX(scaleRatio).scaleY(scaleRatio).translationX(translateX).translationY(translateY).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                playAnalysisAnimation(3);
                hideAnalysisText();
                handler.sendEmptyMessageDelayed(4,500);
            }
        });
    }

    /**
     * Last thumbnail: no further stage starts, only message 6 a second later, which ends the flow.
     */
    private void animateEyeThumb(){
        int height = eyeThumbBitmapLayout.getHeight();
        int[] location = new int[2];
        eyeThumbBitmapLayout.getLocationOnScreen(location);
        int targetX = DensityUtils.dpToPx(this,72);
        int targetY = location[1] + height/2;
        float scaleRatio = (float) height / (float) focusWidth;
        float translateX = targetX - focusCenterX;
        float translateY = targetY - focusCenterY;
        eyeThumbView.animate().scaleX(scaleRatio).scaleY(scaleRatio).translationX(translateX).translationY(translateY).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(6,1000);
            }
        });
    }

    /**
     * Message 1: fills the face row's texts from the face analysis data and fades the conclusion
     * in.
     */
    private void showFaceConclusion(){
        face_thumb_conclusion.setText(face.analysis.face_analysis.conclusion);
        face_thumb_description.setText(face.analysis.face_analysis.desc);
        face_thumb_conclusion.animate().alpha(1).setDuration(500);
        face_thumb_conclusion.animate().alpha(1).setDuration(500);
    }
    /**
     * Fades both heading images out so message 2 or 4 can swap in the next region's image.
     */
    private void hideAnalysisText(){
        analysis_tv_imageview.animate().alpha(0).setDuration(500);
        analysis_tv_en_imageview.animate().alpha(0).setDuration(500);
    }

    /**
     * Message 2: swaps in the nose-mouth heading and fades both headings back in.
     */
    private void showNoseText(){
        analysis_tv_imageview.setImageResource(R.drawable.nose_mouth_analysis_text);
        analysis_tv_imageview.animate().alpha(1).setDuration(500);
        analysis_tv_en_imageview.animate().alpha(1).setDuration(500);
    }

    /**
     * Message 3: fills the nose row's texts from the nose-mouth analysis.
     */
    private void showNoseConclusion(){
        nose_thumb_conclusion.setText(face.analysis.nose_mouth_analysis.conclusion);
        nose_thumb_description.setText(face.analysis.nose_mouth_analysis.desc);
        nose_thumb_conclusion.animate().alpha(1).setDuration(500);
        nose_thumb_conclusion.animate().alpha(1).setDuration(500);
    }
    /**
     * Message 4: swaps in the eye heading and fades both headings back in.
     */
    private void showEyeText(){
        analysis_tv_imageview.setImageResource(R.drawable.eye_analysis_text);
        analysis_tv_imageview.animate().alpha(1).setDuration(500);
        analysis_tv_en_imageview.animate().alpha(1).setDuration(500);
    }

    /**
     * Message 5: fills the eye row's texts from the eyebrow-eye analysis.
     */
    private void showEyeConclusion(){
        eye_thumb_conclusion.setText(face.analysis.eyebrow_eye_analysis.conclusion);
        eye_thumb_description.setText(face.analysis.eyebrow_eye_analysis.desc);
        eye_thumb_conclusion.animate().alpha(1).setDuration(500);
        eye_thumb_conclusion.animate().alpha(1).setDuration(500);
    }

    /**
     * Holds the activity through a WeakReference so queued delayed messages do not keep it in
     * memory; once the activity is collected, a message does nothing.
     */
    static class AnalysisHandler extends Handler{

        WeakReference<FaceAnalysisActivity> activityRef;

        public AnalysisHandler(FaceAnalysisActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            FaceAnalysisActivity activity = activityRef.get();
            if (activity != null){
                // Codes 1 to 5 reveal texts in order. Code 6 sets skipped first, so
                // proceedToDetail opens the detail screen without waiting for the upload.
                switch (msg.what){
                    case 1:
                        activity.showFaceConclusion();
                        break;
                    case 2:
                        activity.showNoseText();
                        break;
                    case 3:
                        activity.showNoseConclusion();
                        break;
                    case 4:
                        activity.showEyeText();
                        break;
                    case 5:
                        activity.showEyeConclusion();
                        break;
                    case 6:
                        activity.skipped = true;
                        activity.proceedToDetail();
                        break;
                }
            }
        }
    }

    /**
     * pendingNavigate lets a later upload success navigate. Otherwise a save is started, which
     * returns at once if one is already marked as running.
     */
    private void proceedToDetail() {
        pendingNavigate = true;
        if (avatarUploaded || skipped) {
            openFaceDetail();
        }
        else {
            saveFaceAvatar(faceBitmap,Environment.getExternalStorageDirectory().getAbsoluteFile());

        }
    }

    /**
     * Starts the detail screen with no extras and finishes this one.
     */
    private void openFaceDetail(){
        Intent intent = new Intent();
        intent.setClass(FaceAnalysisActivity.this,MyFaceDetailActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(FaceAnalysisActivity.this);
    }

    /**
     * proceedToDetail runs before skipped is set. A first skip tap before the upload finishes
     * therefore starts a save and waits for uploadScanImage to navigate, while a second tap opens
     * the detail screen at once.
     */
    @OnClick({R.id.jump_over_iv,R.id.back})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.jump_over_iv:
                trackSkipClick();
                proceedToDetail();
                skipped = true;
                break;
        }
    }

    /**
     * Logs an on_click_button event tagged with this page's PAGE_NAME and the button name skip.
     */
    private void trackSkipClick() {
        Map<String, Object> page_view = new HashMap<>();
        page_view.put("page_name", PAGE_NAME);
        page_view.put("button_name", "skip");
        StatisticsSDK.onEvent("on_click_button", page_view);
    }
    /**
     * Cancels the stored animations and every queued handler message, resets the overlay and
     * finishes, so leaving the screen ends the analysis rather than pausing it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(translateAnim != null){
            translateAnim.cancel();
        }

        if(scaleAnim != null){
            scaleAnim.cancel();
        }

        if(scaleAnim != null){
            scaleAnim.cancel();
        }

        if(animationSet != null){
            animationSet.cancel();
        }

        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        faceAnalysisView.reset();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown, saveFaceAvatar ignores new requests through its isShutdown check.
        saveExecutor.shutdown();
    }

    /**
     * 保存人脸图像
     */
    public void saveFaceAvatar(final Bitmap image,final File dirFile) {
        // isSaving stops a second save from being queued while one is pending. It is cleared when
        // the inputs are null, in the finally block once the file is written, or in the upload
        // callbacks.
        if (isSaving || saveExecutor.isShutdown()) return;
        isSaving = true;
        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (image == null || dirFile == null) {
                    isSaving = false;
                    return;
                }

                Bitmap output = FaceImageUtils.createAvatar(faceBean,image);

                OutputStream outStream = null;
                // Each save overwrites the fixed file faceAvatar.png in the external storage root.
                File nomediaFile = new File(dirFile, "faceAvatar.png");
                try {
                    outStream = new FileOutputStream(nomediaFile);
                    // compress returns false if encoding fails, so only a successfully encoded
                    // file is uploaded; PNG is lossless, so the quality value 100 has no effect.
                    boolean needUpload = output.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    if (needUpload) {
                        uploadFaceImage(nomediaFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isSaving = false;
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    /**
     *  上传要保存的人脸图像
     * @param path
     */
    private void uploadFaceImage(final String path) {
        // Asks the API for an upload token, then hands the saved file to uploadScanImage. A null
        // payload or an error clears isSaving and stops there, leaving avatarUploaded false.
        ApiService.getInstance().getToken(1)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int flag, Object data, GMResponse response) {
                        if (data != null){
                            String token = ((TypeToken) data).token;
                            uploadScanImage(path,token);
                        }else{
                            isSaving = false;
                        }
                    }

                    @Override
                    public void onError(int flag, int errorNo, String errorMsg) {
                        isSaving = false;
                    }

                    @Override
                    public void onComplete(int flag, Call call) {
                        super.onComplete(flag, call);
                    }
                });
    }
    private void uploadScanImage(final String path, final String token) {
        // Uploads the file through Qiniu under a fresh key from UploadConfig.createKey, with no
        // extra upload options.
        new QiniuUploader().upload(path, UploadConfig.createKey(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo result, JSONObject jsonObject) {
                isSaving = false;
                // The callback can arrive after the screen closes, so it returns before reading
                // resources or starting an activity.
                if (isFinishing() || isDestroyed())
                    return;
                if (result.isOK()) {
                    //保存图像成功
                    avatarUploaded = true;
                    // The public URL is the pic_url string resource formatted with the returned
                    // key, and it is stored under scanUserImg in the scan preferences.
                    final String absPath = getString(R.string.pic_url,key);
                    PreferenceHelper.with(PrefsKeys.SCAN_PREFS).put("scanUserImg",absPath).apply();
                    // Navigates only if proceedToDetail has already run; otherwise a later
                    // proceedToDetail sees avatarUploaded and navigates directly.
                    if (pendingNavigate) {
                        openFaceDetail();
                    }
                }
            }
        }, null);
    }

    /**
     * 清空sp中缓存的 当前人脸图像
     */
    private void clearCachedUserImg() {
        // Writes an empty string so the key holds no URL from an earlier scan until this run's
        // upload succeeds.
        PreferenceHelper.with(PrefsKeys.SCAN_PREFS).put("scanUserImg","").apply();
    }



}
