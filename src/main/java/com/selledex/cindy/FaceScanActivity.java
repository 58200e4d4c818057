/*
 * Lets the user position a captured photo inside a circular crop, then runs a face-analysis round
 * trip while scan animations play. The intent supplies the photo path, the mirror flags and a
 * complete_user_info flag, and initialize scales every view from a 720-pixel-wide design. Tapping
 * continue saves the crop as a JPEG. uploadImage sends it, requestToken exchanges the returned
 * file URL for a token, and queryResult polls until the result is ready, after which
 * navigateToResult opens the next screen. The destroyed flag, set in onDestroy, makes every
 * network callback return before touching the UI.
 */
package com.selledex.cindy;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.cindy.core.Api;
import com.selledex.cindy.view.ClipViewLayout;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import unnamed.Constants2;
import unnamed.FilePart;
import unnamed.CacheManager;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;
import unnamed.ScreenUtils;

/**
 * Description: 终端识别人脸页面
 */

public class FaceScanActivity extends GMActivity implements View.OnClickListener {

    public ImageView coverView;
    public ImageView innerCircleView;
    public ImageView outerCircleView;
    public ImageView scanBarView;
    public ClipViewLayout clipLayout;

    public ImageView backButton;
    public TextView continueButton;

    /**
     * These sizes are in pixels of a 720x1280 reference layout; each one is multiplied by scale at
     * runtime.
     */
    public final float designWidth = 720f;                 //设计宽度
    public final float designHeight = 1280f;
    public final float clipDesignWidth = 594f;             //剪切设计宽度
    public final float clipDesignTopMargin = 193f;
    public final float outerCircleDesignSize = 694f;       //外环设计尺寸
    public final float innerCircleDesignSize = 628f;       //内环设计尺寸

    public String filePath;
    public boolean mirrorX;
    public boolean mirrorY;

    /**
     * Example: on a screen 1080 px wide, scale is 1.5, clipWidth is (int) 891.0 = 891 and
     * clipTopMargin is (int) 289.5 = 289.
     */
    public float scale;
    public int clipWidth;
    public int clipTopMargin;

    public Api api;
    public String token;
    public DialogForItems loginDialog;
    public String completeUserInfo;
    /**
     * Set in onDestroy and cleared in onStart. Every network callback and proceedIfAlive check it
     * so that no UI work happens after destruction.
     */
    public boolean destroyed;
    public ObjectAnimator scanAnimator;

    /**
     * Runs on the main thread. Message 1001, the only one handled, is sent by the error path of
     * queryResult to poll again.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001:
                    queryResult();
                    break;
            }
        }
    };

    @Override
    public void initialize() {

        PAGE_NAME = "face_analyze";
        // Read from the cache under "user_uid", with "" when absent.
        BUSINESS_ID = CacheManager.getCache(Constants2.GENG_MEI_CACHE).get("user_uid", "");
        api = RetrofitManager.getInstance().getRxRetrofit().create(Api.class);

        // All sizes scale by screen width alone. The cover gets a height of 1280 * scale, which
        // keeps the 720:1280 ratio, for example 1920 at scale 1.5.
        scale = ScreenUtils.getScreenWidth() / designWidth;
        clipWidth = (int) (clipDesignWidth * scale);
        clipTopMargin = (int) (clipDesignTopMargin * scale);

        coverView = findViewById(R.id.cindy_img_cover);
        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
        coverParams.height = (int) (designHeight * scale);

        scanBarView = findViewById(R.id.cindy_img_scan_bar);
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) scanBarView.getLayoutParams();
        // The bar starts 200 px above the top of the crop circle. The scan animation moves it
        // clipWidth + 400, so it ends 200 px below the circle's bottom edge.
        lineParams.topMargin = clipTopMargin - 200;

        backButton = findViewById(R.id.cindy_img_back);
        backButton.setOnClickListener(this);

        continueButton = findViewById(R.id.cindy_tv_continue);
        continueButton.setOnClickListener(this);

        clipLayout = findViewById(R.id.cindy_img_photo);
        // The radius is half of clipWidth, so the circle spans clipWidth pixels starting at
        // clipTopMargin.
        clipLayout.setClipRadiusWidth(clipWidth / 2);
        clipLayout.setClipTopMargin(clipTopMargin);
        clipLayout.setMirror(mirrorX, mirrorY);

        // filePath and the mirror flags must already be set from the intent, because new File
        // throws NullPointerException for a null path.
        File clipFile = new File(filePath);
        // If the file is missing, the crop view gets no image, but the rest of the screen is still
        // set up.
        if (clipFile.exists()) {
            Uri sourceUri = Uri.fromFile(clipFile);
            clipLayout.setImageSrc(sourceUri);
        }

        setupInnerCircle();
        setupOuterCircle();
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // The view-intent path reads only complete_user_info; the photo path and the mirror flags
        // come from intentWithNormal.
        completeUserInfo = data.getQueryParameter("complete_user_info");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        filePath = intent.getStringExtra("file_path");
        mirrorX = intent.getBooleanExtra("mirror_X", false);
        mirrorY = intent.getBooleanExtra("mirror_Y", false);
        completeUserInfo = intent.getStringExtra("complete_user_info");

        // Without a photo path the screen has nothing to crop, so it closes at once.
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.cindy_activity_face_scan;
    }

    /**
     * Writes the current crop to a new cache-directory JPEG at quality 90, named with the current
     * time so each save gets its own file. The path is then resolved through
     * ClipViewLayout.getPathFromUri. onClick treats an empty returned path as a crop failure.
     */
    public final String saveCroppedPhoto() {
        Bitmap bitmap = clipLayout.getClippedBitmap();

        Uri dstUri = null;
        if (null != bitmap) {

            dstUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
            if (null != dstUri) {

                OutputStream outputStream = null;
                try {
                    outputStream = getContentResolver().openOutputStream(dstUri);
                    if (null != outputStream) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    }
                } catch (IOException e) {
                    Log.e("android", "Cannot open file: " + dstUri, e);
                } finally {
                    if (null != outputStream) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return ClipViewLayout.getPathFromUri(getApplicationContext(), dstUri);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Drops any pending 1001 poll messages. The scan animator repeats forever, so it must be
        // cancelled explicitly.
        handler.removeCallbacksAndMessages(null);
        if (null != scanAnimator) {
            scanAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        destroyed = false;
    }

    /**
     * Used after the delayed success callback, since the activity may have been destroyed during
     * the wait.
     */
    public final void proceedIfAlive() {
        if (destroyed) {
            return;
        }

        navigateToResult();
    }

    public final void navigateToResult() {

        if (TextUtils.equals(completeUserInfo, "1")) {

            try {
                Intent completIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://face_user_complete"));
                startActivity(completIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The result screen receives the token from requestToken and is told a new analysis
            // result exists.
            Intent intent = new Intent(FaceScanActivity.this, FaceScanResultActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("has_new_analyze_result", true);
            startActivity(intent);
        }

        finishDelayed();
    }

    /**
     * Passing empty text changes only the visibility and keeps the current label.
     */
    public final void updateContinueButton(int visibility, String text) {
        try {
            continueButton.setVisibility(visibility);
            if (!TextUtils.isEmpty(text)) {
                continueButton.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupInnerCircle() {
        innerCircleView = findViewById(R.id.cindy_img_circle_inner);
        RelativeLayout.LayoutParams innerCircleParams = (RelativeLayout.LayoutParams) innerCircleView.getLayoutParams();
        innerCircleParams.width = (int) (innerCircleDesignSize * scale);
        innerCircleParams.height = (int) (innerCircleDesignSize * scale);
        // Centres the ring on the crop circle's centre. At scale 1.5: centre y = 289 + 891 / 2 =
        // 289 + 445 = 734, ring size (int) 942.0 = 942, so topMargin = 734 - 471 = 263.
        innerCircleParams.topMargin = clipTopMargin + clipWidth / 2 - (int) (innerCircleDesignSize * scale) / 2;
        innerCircleView.setLayoutParams(innerCircleParams);
    }

    @Override
    public void onClick(View v) {
        // Continue saves the crop and starts the upload chain; back only closes the screen.
        if (v.getId() == R.id.cindy_tv_continue) {

            String originCroppedPath = saveCroppedPhoto();
            if (TextUtils.isEmpty(originCroppedPath)) {
                ToastUtils2.showCustomMessage(getString(R.string.toast_crop_photo_error));
                return;
            }

            uploadImage(originCroppedPath);

        } else if (v.getId() == R.id.cindy_img_back) {
            finish();
        }
    }

    /**
     * The dialog has a single confirm item, and tapping it closes the activity.
     */
    public final void showErrorDialog(String errorInfo) {
        new WMDialog(this, getString(R.string.alert_hint), errorInfo)
                .setItemStrings(new int[]{R.string.confirm})
                .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onLoginSuccess() {
        // Dismisses the login dialog if it is showing, then goes on to the next screen as if the
        // scan had finished.
        if (null != loginDialog && loginDialog.isShowing())
            loginDialog.dismiss();
        navigateToResult();
    }

    public final void startScanAnimation() {

        try {

            scanBarView.setVisibility(View.VISIBLE);

            startInnerCircleAnimation();
            startOuterCircleAnimation();

            // Moves the bar down clipWidth + 400 px every 1500 ms and repeats until
            // stopScanAnimation or onDestroy cancels it.
            scanAnimator = ObjectAnimator.ofFloat(scanBarView, View.TRANSLATION_Y, 0, clipWidth + 400);
            scanAnimator.setDuration(1500);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startInnerCircleAnimation() {
        Animation innerCircleAnim = AnimationUtils.loadAnimation(this, R.anim.anim_cindy_inner_circle_rotate);
        innerCircleView.startAnimation(innerCircleAnim);
    }

    public final void startOuterCircleAnimation() {
        Animation outerCircleAnim = AnimationUtils.loadAnimation(this, R.anim.anim_cindy_outer_circle_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator gives the outer ring a constant speed; the inner ring uses
        // whatever its animation resource defines.
        outerCircleAnim.setInterpolator(lin);
        outerCircleView.startAnimation(outerCircleAnim);
    }

    public final void setupOuterCircle() {
        outerCircleView = findViewById(R.id.cindy_img_circle_outer);
        RelativeLayout.LayoutParams outerCircleParams = (RelativeLayout.LayoutParams) outerCircleView.getLayoutParams();
        outerCircleParams.width = (int) (outerCircleDesignSize * scale);
        outerCircleParams.height = (int) (outerCircleDesignSize * scale);
        outerCircleParams.topMargin = clipTopMargin + clipWidth / 2 - (int) (outerCircleDesignSize * scale) / 2;
        outerCircleView.setLayoutParams(outerCircleParams);
    }

    public final void stopScanAnimation() {
        try {

            clearInnerAnimation();
            clearOuterAnimation();

            // The surrounding catch also covers scanAnimator being null when no scan was started.
            scanAnimator.cancel();
            scanBarView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void queryResult() {

        // Without a token there is nothing to poll, so the animation stops and the button comes
        // back for a re-upload.
        if (TextUtils.isEmpty(token)) {

            stopScanAnimation();
            updateContinueButton(View.VISIBLE, getString(R.string.alert_reupload));
            return;
        }

        api.queryAnalyzedResult(token).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int action, int code, String msg) {

                if (destroyed) {
                    return;
                }

                // 结果尚未生成，稍后重新查询
                if (code == 1000) {
                    // Message 1001 makes the handler call queryResult again after 1000 ms. Polling
                    // repeats with no count limit until another code or a success arrives, or
                    // onDestroy clears the queue.
                    handler.sendEmptyMessageDelayed(1001, 1000);
                    return;
                }

                // Any other error shows the dialog, whose confirm button closes the screen.
                showErrorDialog(msg);
            }

            @Override
            public void onSuccess(int action, Object result, GMResponse gmResponse) {

                if (destroyed) {
                    return;
                }

                // This runnable is not posted to the handler field, so onDestroy does not remove
                // it; proceedIfAlive re-checks destroyed after the 500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        proceedIfAlive();
                    }
                }, 500);
            }
        });
    }

    public final void requestToken(String url) {
        api.getToken(url).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int action, int code, String msg) {

                if (destroyed) {
                    return;
                }

                ToastUtils2.showCustomMessage(msg);
                stopScanAnimation();
                updateContinueButton(View.VISIBLE, getString(R.string.alert_reupload));
            }

            @Override
            public void onSuccess(int action, Object result, GMResponse gmResponse) {

                if (destroyed) {
                    return;
                }

                // The response data is expected to be a map holding "token". The token is cached
                // as "face_token" in GENG_MEI_CACHE2 before polling begins.
                Map<String, String> tokenMap = (Map<String, String>) gmResponse.data;
                token = tokenMap.get("token");

                CacheManager.getCache(Constants2.GENG_MEI_CACHE2).put("face_token", token).apply();
                queryResult();
            }
        });
    }

    public final void uploadImage(String filePath) {

        // The scan animation starts and the continue button hides, so it cannot be tapped again
        // while the upload chain runs.
        startScanAnimation();
        updateContinueButton(View.GONE, "");
        api.uploadFile("image", FilePart.create("file", filePath)).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int action, int code, String msg) {

                if (destroyed) {
                    return;
                }

                ToastUtils2.showCustomMessage(msg);
                stopScanAnimation();
                updateContinueButton(View.VISIBLE, getString(R.string.alert_reupload));
            }

            @Override
            public void onSuccess(int action, Object result, GMResponse gmResponse) {

                if (destroyed) {
                    return;
                }

                // The uploaded file's URL comes back under "file" and is exchanged for the
                // analysis token.
                Map<String, String> dataMap = (Map<String, String>) gmResponse.data;
                String url = dataMap.get("file");
                requestToken(url);
            }
        });
    }

    public final void clearInnerAnimation() {
        innerCircleView.clearAnimation();
    }

    public final void clearOuterAnimation() {
        outerCircleView.clearAnimation();
    }
}
