/*
 * Runs the face-scan step. It shows a picture named by the launching intent, plays a looping
 * scan-line animation, and sends the picture through a chain of asynchronous calls. An upload
 * token is fetched, the file is uploaded, the returned key is submitted as an image, and face
 * analysis is requested for that key. If the first face is tilted more than five degrees, the
 * image is downloaded, turned upright, saved and sent through the same chain once more; otherwise
 * the result opens the analysis screen. Every failure in the chain ends in one popup that finishes
 * the activity when closed.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import com.bumptech.glide.Glide;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.bean.OneImageBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ImageDisplayOptions;
import unnamed.ScreenUtils;
import unnamed.PreferenceHelper;
import unnamed.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import unnamed.QiniuUploader;
import unnamed.ApiService;
import unnamed.PrefsKeys;
import unnamed.UploadConfig;

public class Face3DScanningActivity extends BaseActivity {

    @Bind(R.id.face_scanning_ll)
    public LinearLayout mFaceScanningLl;
    @Bind(R.id.image_down)
    ImageView imageViewDown;
    @Bind(R.id.image_up)
    ImageView imageViewUp;
    @Bind(R.id.image)
    ImageView imageView;
    /**
     * Read from the launching intent; when it is empty or missing, no upload starts and the
     * failure popup appears at once.
     */
    private String imagePath;
    /**
     * Set once a straightened copy has been saved, so the second analysis pass goes to the next
     * screen even if the roll is still above the threshold; the image is rotated at most once.
     */
    private boolean rotated;
    /**
     * Kept so onDestroy can stop the animation, which otherwise repeats without end.
     */
    private AnimatorSet mScanAnimatorSet;

    @Override
    protected void intentWithNormal(Intent it) {
        super.intentWithNormal(it);
        imagePath = it.getStringExtra("path_face_3d_pic");
    }

    @Override
    protected void initialize() {
        // This page name is also reported with the failure-popup statistics event.
        PAGE_NAME = "create_report";
        Glide.with(this)
                .load(imagePath)
                .into(imageView);

        // 开始上传图片
        if (!TextUtils.isEmpty(imagePath)) {
            fetchTokenAndUpload(imagePath);
        } else {
            showFailurePopup();
        }

        // 开始动画
        startScanAnimation();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_face_3d_scanning;
    }

    @Override
    protected void onDestroy() {
        // Both animators repeat infinitely, so without this cancel they would keep driving the
        // views after the activity is destroyed.
        if (mScanAnimatorSet != null) {
            mScanAnimatorSet.cancel();
        }
        super.onDestroy();
    }

    private void startScanAnimation() {
        float startY = -DensityUtils.dpToPx(150);
        // Example: if the screen height minus the 95 dp offset is 1600 px, the line passes 800 px
        // midway and stops at 1600 px.
        float endY = (ScreenUtils.getScreenHeight() - DensityUtils.dipToPx(95)) * 0.5f;
        float endY1 = ScreenUtils.getScreenHeight() - DensityUtils.dipToPx(95);
        // With four evenly spaced keyframes over 2500 ms, each third lasts about 833 ms. The line
        // falls from above the screen to the middle, then to the bottom, and holds there for the
        // last third.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageViewDown, "Y", startY, endY,
                endY1, endY1);
        // The alpha stays fully opaque for two thirds of the cycle and fades to zero while the
        // line holds at the bottom, so each pass vanishes before restarting.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(imageViewDown, "alpha",
                1f, 1f, 1f, 0f);

        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);

        objectAnimator.setDuration(2500);
        objectAnimator1.setDuration(2500);

        AnimatorSet animatorSet = new AnimatorSet();
        mScanAnimatorSet = animatorSet;
        // 动画匀速
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    private void fetchTokenAndUpload(final String path) {
        // The token is handed on to the upload, and a null body is treated the same as a request
        // error.
        ApiService.getInstance().getToken(1).enqueue(new ResponseCallback<TypeToken>(0) {
            @Override
            public void onSuccess(int statusCode, TypeToken typeToken, GMResponse<TypeToken> response) {
                if (typeToken != null) {
                    String token = typeToken.token;
                    uploadToServer(path, token);
                } else {
                    onUploadFailed(path);
                }
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                onUploadFailed(path);
            }

            @Override
            public void onComplete(int id, Call cal) {
                super.onComplete(id, cal);
            }
        });
    }

    private void uploadToServer(final String path, String token) {
        QiniuUploader uploader = new QiniuUploader();
        // On success the key from the completion callback becomes the image ID for the next
        // request.
        uploader.upload(path, UploadConfig.getDefault(), token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo uploadResult, JSONObject engineResult) {
                if (uploadResult.isOK()) {
                    String imageId = key;
                    submitFaceImage(imageId);
                } else {
                    onUploadFailed(path);
                }
            }
        }, null);
    }

    private void submitFaceImage(final String imageId) {
        ApiService.getInstance().postOneImage(imageId).enqueue(new ResponseCallback<OneImageBean>(0) {
            @Override
            public void onSuccess(int statusCode, OneImageBean imageBean, GMResponse<OneImageBean> response) {
                onImageInfoReceived(statusCode, imageBean, response);
            }

            public void onImageInfoReceived(int statusCode, OneImageBean imageBean, GMResponse<OneImageBean> response) {
                // A null imageBean counts as a failure. Detection is requested before face_id is
                // stored.
                if (imageBean == null) {
                    onFaceInfoFailed(imageId);
                    return;
                }
                requestFaceDetection(imageId);
                PreferenceHelper.with(PrefsKeys.SCAN_FACE_ID_PREFS)
                        .put("scan_face_id", imageBean.face_id)
                        .apply();
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                onFaceInfoFailed(imageId);
            }
        });
    }

    private void requestFaceDetection(final String id) {
        ApiService.getInstance().getFaceAnalysis(id).enqueue(new ResponseCallback<FaceBean>(0) {
            @Override
            public void onSuccess(int statusCode, FaceBean faceBean, GMResponse<FaceBean> response) {
                // At least one face is required, and only the first face's roll is examined.
                if (faceBean != null &&
                        faceBean.faces != null &&
                        faceBean.faces.size() >= 1
                        ) {

                    // 5度以内的倾斜不会拉正
                    if (Math.abs(faceBean.faces.get(0).roll) > 5 && !rotated) {
                        // Example: a roll of 8 or -8 triggers rotation on the first pass, and a
                        // roll of 4 goes straight on. After one rotation, rotated is true, so any
                        // roll proceeds.
                        rotateFaceImage(faceBean);
                    } else {
                        Intent it = new Intent(Face3DScanningActivity.this, FaceAnalysisActivity.class);
                        it.putExtra("face_point_bean", faceBean);
                        // Finishing here removes the scan screen, so going back from the analysis
                        // screen does not return to it.
                        startActivity(it);
                        Face3DScanningActivity.this.finish();
                    }
                } else {
                    showFailurePopup();
                }
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                showFailurePopup();
            }
        });
    }

    private void rotateFaceImage(final FaceBean bean) {
        // The analysed image is fetched again by its URL so the straightened copy is built from
        // the same picture the server examined.
        ImageLoader.getInstance().loadImage(bean.url,
                ImageDisplayOptions.FACE_OPTIONS,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        showFailurePopup();
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only a completed load continues the flow. Failure or cancel shows the
                        // failure popup.
                        rotateBitmap(bitmap, (float) bean.faces.get(0).roll);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        showFailurePopup();
                    }
                });
    }


    private void rotateBitmap(Bitmap source, float degree) {
        Matrix matrix = new Matrix();
        // Rotating by the negative roll cancels the tilt; a roll of 8 gives a -8 degree turn.
        matrix.postRotate(-degree);
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap can return the source itself, so the source is recycled only when a new
        // bitmap was made.
        if (bitmap != source && source != null && !source.isRecycled()) {
            source.recycle();
        }
        imageView.setImageBitmap(bitmap);
        // The straightened copy is written to the root of external storage before it is uploaded
        // again.
        String path = saveBitmapToFile(bitmap, Environment.getExternalStorageDirectory().getAbsoluteFile());
        if (!TextUtils.isEmpty(path)) {
            // The flag is set before the new upload starts, so the next detection result cannot
            // trigger another rotation.
            rotated = true;
            fetchTokenAndUpload(path);
        } else {
            showFailurePopup();
        }

    }

    /**
     * Returns null for missing input, an empty string when writing fails, and the absolute path
     * otherwise. The file name is fixed, so each call overwrites the previous file.
     */
    public String saveBitmapToFile(Bitmap bitmap, File destFile) {
        if (bitmap == null || destFile == null) {
            return null;
        }

        File file = new File(destFile, "faceAnalysis.png");

        boolean isSuccess = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when compress throws; a close error is
            // only logged and leaves the result unchanged.
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return isSuccess ? file.getAbsolutePath() : "";
    }


    private void showFailurePopup() {
        trackFailurePopupShown();
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_upload_3d_face_fail, null);
        Button button = (Button) contentView.findViewById(R.id.pop_upload_3d_face_fail_btn);
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        final WindowManager.LayoutParams params = getWindow().getAttributes();

        // Showing is deferred to the anchor view's message queue, and it is skipped when the
        // activity is already finishing.
        mFaceScanningLl.post(new Runnable() {
            @Override
            public void run() {
                if (!Face3DScanningActivity.this.isFinishing()) {
                    // The whole window is dimmed behind the popup; onDismiss sets the same
                    // attribute object back to full opacity.
                    params.alpha = 0.4f;
                    getWindow().setAttributes(params);
                    popupWindow.showAtLocation(mFaceScanningLl, Gravity.CENTER, 0, 0);
                }
            }
        });

        // However the popup closes, the window is restored and the activity ends, so every failure
        // path leaves this screen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
                Face3DScanningActivity.this.finish();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Face3DScanningActivity.this.finish();
            }
        });
    }

    /**
     * Records that the failure popup was shown, tagged with this page's name.
     */
    private void trackFailurePopupShown() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page_name", PAGE_NAME);
        map.put("popup_name", "entering_fail");
        StatisticsSDK.onEvent("popup_view", map);
    }

    /**
     * Token and upload failures share this handler, which only shows the failure popup.
     */
    private void onUploadFailed(String path) {
        showFailurePopup();
    }

    /**
     * Failures to submit the image share this handler, which only shows the failure popup.
     */
    private void onFaceInfoFailed(String id) {
        showFailurePopup();
    }

}
