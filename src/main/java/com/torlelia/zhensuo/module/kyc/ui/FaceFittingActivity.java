/*
 * Shows a face photo, then rotates, scales and moves it so that the midpoint between the bean's
 * two temple points lands on a fixed box near the top of the screen, while a staged run of
 * animations plays. initialize needs fittingBean already set by intentWithNormal, from the intent
 * extra or from stored JSON; it then measures the screen, starts the image load and hooks the
 * Lottie listener. The loaded bitmap fixes imageScale, and computeTransform uses it to derive
 * rotation, scale and shift, which it publishes to FaceFittingManager before the image animation
 * hands off to FaceFittingView. Animation end callbacks call advanceStage, which moves stage from
 * 1 through 4.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.selledex.common.base.BaseActivity;
import com.selledex.share.platform.PlatformConst;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.FaceFittingBean;
import com.torlelia.zhensuo.module.kyc.ui.view.FaceFittingView;

import unnamed.DisplayUtils;
import unnamed.FaceFittingManager;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.SharedPrefsUtils;
import unnamed.StatusBarUtils;

public class FaceFittingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    public RelativeLayout rlTitle;
    @BindView(R.id.face_iv)
    public ImageView faceIv;
    @BindView(R.id.fitting_view)
    public FaceFittingView faceFittingView;

    @BindView(R.id.lottie_fullscreen)
    public LottieAnimationView lottieAnimFullScreen;
    @BindView(R.id.lottie_loading)
    public LottieAnimationView lottieAnimLoading;
    @BindView(R.id.foucs_anim_rl)
    public RelativeLayout foucs_anim_rl;
    @BindView(R.id.foucs_anim_bg)
    public ImageView foucs_anim_bg;

    public FaceFittingBean fittingBean;
    public int screenWidth;
    public int contentHeight;

    /**
     * Head roll taken from fittingBean.headpose; the image is rotated by its negative, in the
     * degrees View.rotation uses.
     */
    public float rollAngle;
    //居中矩形中心相对比例:起始
    public float centerXRatio = 0.5f;
    public float centerYRatio = 0.35f;
    public float widthRatio = 0.7f;
    //居中矩形实际尺寸
    public float targetCenterX;
    public float targetCenterY;
    public float targetWidth;

    public float faceWidth;  //头像宽度
    public float coreCenterX; //头像中心
    public float coreCenterY;
    public float scaleToRect = 1.0f; //头像缩放比例
    public float translationX; //位移距离
    public float translationY;
    /**
     * Screen pixels per bitmap pixel, set in setupFaceImage; every bean coordinate is multiplied
     * by it to reach view coordinates.
     */
    public float imageScale;
    public Bitmap faceBitmap;

    //1:加载动画  2:对焦框展开  3:扫描线动画  4:对焦框收起
    public int stage = 0;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_fitting;
    }

    @Override
    public void initialize() {
        // Every later step reads the bean, so without one the screen closes at once.
        if (fittingBean == null) {
            finish();
            return;
        }
        StatusBarUtils.setTranslucent(this);
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        // Keeps the title bar below the status bar on API 21 and later, since the window is made
        // translucent just above.
        localLayoutParams.topMargin = Build.VERSION.SDK_INT >= 21 ? ScreenUtils.getStatusBarHeight() : 0;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Order matters: initSizes fills screenWidth and the target box, which setupFaceImage and
        // computeTransform read once the image arrives.
        initSizes();
        loadFaceImage();
        startLoadingAnim();
    }

    @Override
    public void intentWithActionView(Uri actionUri) {
        super.intentWithActionView(actionUri);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        fittingBean = (FaceFittingBean) intent.getSerializableExtra("face_fitting_point_bean");
        // When the intent carries no bean, the one saved in shared preferences under
        // face_fitting_bean is parsed instead.
        if (fittingBean == null) {
            String json = SharedPrefsUtils.getPreferences(Constants.PREFS_NAME)
                    .get("face_fitting_bean", JsonUtils.toJson(fittingBean));
            fittingBean = JsonUtils.fromJson(json, FaceFittingBean.class);
        }
    }

    public final void loadFaceImage() {
        // Only onLoadingComplete moves on, because imageScale depends on the loaded bitmap's
        // width. If loading fails, the screen closes.
        ImageLoader.getInstance().loadImage(fittingBean.img_url, PlatformConst.options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                finish();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                faceBitmap = loadedImage;
                setupFaceImage();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Maps both temple points from bitmap to screen pixels and takes their midpoint as the pivot.
     * Example: a 720-wide bitmap on a 1080 screen gives imageScale 1.5, so temples at x 200 and
     * 400 become 300 and 600, with midpoint x 450.
     */
    public final void computeTransform() {
        FaceFittingBean.TempleInfoBean templeInfo = fittingBean.temple_info;
        coreCenterX = (templeInfo.left_x + templeInfo.right_x) / 2.0f * imageScale;
        coreCenterY = (templeInfo.left_y + templeInfo.right_y) / 2.0f * imageScale;
        float[] bmpPoints = new float[4];
        bmpPoints[0] = templeInfo.left_x * imageScale;
        bmpPoints[1] = templeInfo.left_y * imageScale;
        bmpPoints[2] = templeInfo.right_x * imageScale;
        bmpPoints[3] = templeInfo.right_y * imageScale;

        //逆旋转计算新坐标
        float[] resultPs = new float[4];
        // The face width is read as the horizontal gap between resultPs[0] and resultPs[2], the
        // points returned for the midpoint and -rollAngle.
        FaceFittingManager.getInstance().rotatePoints(-rollAngle, coreCenterX, coreCenterY, bmpPoints, resultPs);
        //调整后头像大小和居中位置大小对比
        faceWidth = resultPs[2] - resultPs[0];
        // Example: targetWidth 756 (1080 × 0.7) over a faceWidth of 378 gives scaleToRect 2.0.
        scaleToRect = targetWidth / faceWidth;
        //平移距离
        translationX = targetCenterX - coreCenterX;
        translationY = targetCenterY - coreCenterY;

        // Must run after the fields above are set, because it copies their current values.
        passAnimParams();
    }

    /**
     * The translations are stored under tranToRectX and tranToRectY rather than their field names,
     * so anything reading the bundle must use those keys.
     */
    public final void passAnimParams() {
        Bundle bundle = new Bundle();
        bundle.putFloat("roll", rollAngle);
        bundle.putFloat("scaleToRect", scaleToRect);
        bundle.putFloat("targetCenterX", targetCenterX);
        bundle.putFloat("targetCenterY", targetCenterY);
        bundle.putFloat("coreCenterX", coreCenterX);
        bundle.putFloat("coreCenterY", coreCenterY);
        bundle.putFloat("tranToRectX", translationX);
        bundle.putFloat("tranToRectY", translationY);
        FaceFittingManager.getInstance().setAnimParams(bundle);
    }

    public final void setupFaceImage() {
        faceIv.setImageBitmap(faceBitmap);
        // Fits the bitmap width to the screen width; it must be set before startImageAnim, because
        // computeTransform scales every point by it.
        imageScale = (float) screenWidth * 1.0f / (float) faceBitmap.getWidth();
        startImageAnim();
    }

    public final void startImageAnim() {
        Log.i("facefit", "==startIvAnim==");
        computeTransform();
        // The pivot uses the same scaled coordinates as the midpoint, so rotation and scaling turn
        // around the temple midpoint.
        faceIv.setPivotX(coreCenterX);
        faceIv.setPivotY(coreCenterY);
        faceIv.animate().
                rotation(-rollAngle).
                scaleX(scaleToRect).
                scaleY(scaleToRect).
                translationX(translationX).
                translationY(translationY).
                setDuration(1000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // FaceFittingView receives the bean and the same imageScale only after the
                        // one-second move has ended.
                        faceFittingView.setFaceFittingBean(fittingBean, imageScale);
                        faceFittingView.startAnimation();
                    }
                });
    }


    /**
     * Sets stage 1 and attaches a listener that stays on the full-screen view, so both this
     * animation's end and the later scan bar's end reach advanceStage.
     */
    public final void startLoadingAnim() {
        lottieAnimFullScreen.setAnimation("fengwo2.json");
        stage = 1;
        lottieAnimFullScreen.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i("facefit", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("facefit", "onAnimationEnd");
                advanceStage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.i("facefit", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.i("facefit", "onAnimationRepeat");
            }
        });
    }



    /**
     * Grows or shrinks the focus layout between zero and full width by contentHeight over three
     * seconds by driving a value from 0 to 100; its end calls advanceStage.
     */
    public final void animateFocus(final boolean forward) {
        final float rate = 3000f;
        final ValueAnimator va = ObjectAnimator.ofInt(0, 100);
        foucs_anim_rl.setVisibility(View.VISIBLE);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams focusParams = foucs_anim_rl.getLayoutParams();
                int value = (int) animation.getAnimatedValue();
                // A backward run counts 100 down to 0. Example: with screenWidth 1080 and
                // contentHeight 2000, raw value 30 becomes 70, giving 756 × 1400.
                if (!forward) {
                    value = 100 - value;
                }
                focusParams.width = (int) (value * (screenWidth / 100f));
                focusParams.height = (int) (value * (contentHeight / 100f));
                foucs_anim_rl.setLayoutParams(focusParams);
            }
        });
        va.setDuration((long) rate);
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                advanceStage();
                // advanceStage has already moved stage, so 4 here means the closing run just
                // ended; after the opening run stage is 3 and the layout stays visible.
                if (stage == 4) {
                    foucs_anim_rl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        va.start();
    }

    /**
     * Steps 1→2 open the focus box, 2→3 plays the scan bar on the full-screen view, 3→4 close the
     * box; at 0 or 4 nothing happens, so extra end callbacks do no harm.
     */
    public final void advanceStage() {
        switch (stage) {
            case 1:
                stage++;
                animateFocus(true);
                break;
            case 2:
                stage++;
                lottieAnimFullScreen.setAnimation("blue_scan_bar.json");
                // Played once, so its end fires the listener from startLoadingAnim and moves on to
                // the closing step.
                lottieAnimFullScreen.loop(false);
                lottieAnimFullScreen.playAnimation();
                break;
            case 3:
                stage++;
                animateFocus(false);
                break;
            default:
                break;
        }
    }

    public int getRealScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // 这里一定要调用getRealMetrics 才能获取到真实宽度，否则系统会判定是否有导航条，如果有，会自动减少屏幕高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public int getRealScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // 这里一定要调用getRealMetrics 才能获取到真实高度，否则系统会判定是否有导航条，如果有，会自动减少屏幕高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * contentHeight is the real height minus the navigation bar. Example: a 1080 × 2340 display
     * with a 126-pixel bar gives contentHeight 2214, target centre (540, 774.9) and width 756.
     */
    public final void initSizes() {
        this.screenWidth = getRealScreenWidth(this);
        this.contentHeight = getRealScreenHeight(this) - DisplayUtils.getNavigationBarHeight(this);
        //计算开始矩形中心及尺寸
        targetCenterX = screenWidth * centerXRatio;
        targetCenterY = contentHeight * centerYRatio;
        targetWidth = screenWidth * widthRatio;

        // Reads fittingBean, which is why initialize checks it for null before calling this.
        rollAngle = (float) fittingBean.headpose.roll_angle;
    }

}
