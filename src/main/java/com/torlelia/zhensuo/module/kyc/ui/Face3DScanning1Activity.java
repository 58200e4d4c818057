/*
 * Runs a face-scan flow on a photo path passed in the starting intent, with the back key blocked
 * while it runs. The photo goes through a chain of asynchronous steps: fetch an upload token,
 * upload the file under a new key, submit that key for face recognition, then fetch the face
 * analysis. If the first face's roll is large and no correction has been made yet, the face image
 * is downloaded, rotated upright, saved and sent through the whole chain once more, guarded by
 * rotateDone. Any failure shows a dimming popup whose dismissal finishes the activity. Success
 * opens the analysis screen.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;
import unnamed.ImageDisplayOptions;
import unnamed.PrefsKeys;
import unnamed.PreferenceHelper;
import com.qiniu.android.storage.UpCompletionHandler;
import unnamed.UploadConfig;
import unnamed.ResponseInfo;

/**
 * @Describe  启动3d 扫描
 */
public class Face3DScanning1Activity extends BaseActivity {

    /**
     * Photo path read from the intent extra. It stays null when the extra is absent, and
     * initialize treats that as a failure.
     */
    private String path;
    private ImageView resultView;
    /**
     * Set once a corrected image has been saved, so a second analysis with a large roll goes on to
     * the analysis screen instead of rotating again.
     */
    private boolean rotateDone;

    @Bind(R.id.face_scanning_ll)
    public LinearLayout mFaceScanningLl;

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        path = intent.getStringExtra("path_face_3d_pic");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_face_3d_scanning;
    }

    @Override
    protected void initialize() {
        // PAGE_NAME is also sent with the failure popup's statistics event.
        PAGE_NAME = "create_report";
        resultView = (ImageView)findViewById(R.id.imageView);
        // A null path and an empty path both count as no photo and go straight to the failure
        // popup.
        if(!TextUtils.isEmpty(path)) {
            uploadImage(path);
        } else {
            showFailPopup(); // 图片为空，提示跟换姿势
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen while callbacks are pending. The
        // screen closes through the popup's dismissal or the success path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void uploadImage(final String path) {
        //1.从网络请求上传 token
        ApiService.getInstance().getToken(1).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int i, Object o, GMResponse gmResponse) {
                // The callback is untyped, so the body arrives as an Object and is cast to
                // TypeToken. A null body is handled the same way as an error.
                if(o != null) {
                    TypeToken token = (TypeToken)o;
                    uploadToServer(path, token.token);
                } else {
                    onUploadFailed(path); // 更换姿势
                }
            }

            @Override
            public void onError(int i, int i1, String s) {
                onUploadFailed(path); // 更换姿势
            }

            @Override
            public void onComplete(int i, Call call) {
                super.onComplete(i,call);
            }
        });
    }

    /**
     * Uploads the local file under a freshly generated key. The key passed back to the completion
     * handler is what the recognition request receives.
     */
    private void uploadToServer(final String path, String token) {
        QiniuUploader uploader = new QiniuUploader();
        //2.上传图片，成功后用返回的 key 请求人脸识别
        uploader.upload(path,UploadConfig.newKey(), token,new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo result, JSONObject response) {
                // Only an OK result continues the chain; every other outcome shows the popup.
                if (result.isOK()) {
                    requestFaceScan(key);
                } else {
                    onUploadFailed(path); // 更换姿势
                }
            }
        },null);
    }

    /**
     * Submits the uploaded key for recognition and stores the returned face_id in the face
     * preferences under scan_face_id.
     */
    private void requestFaceScan(final String imageId) {
        ApiService.getInstance().postOneImage(imageId).enqueue(new ResponseCallback<OneImageBean>(0) {
            @Override
            public void onSuccess(int i, OneImageBean oneImageBean, GMResponse<OneImageBean> gmResponse) {
                // The detail request starts before face_id is stored. The two steps do not depend
                // on each other. A null oneImageBean counts as a failure.
                if (oneImageBean == null) {
                    onScanFailed(imageId); // 更换姿势
                    return;
                }
                fetchFaceDetail(imageId);
                PreferenceHelper.of(PrefsKeys.FACE)
                    .put("scan_face_id", oneImageBean.face_id).apply();
            }

            @Override
            public void onError(int i, int i1, String s) {
                onScanFailed(imageId); // 更换姿势
            }
        });
    }

    /**
     * Fetches the analysis for the same key, then chooses between the rotation retry and the
     * analysis screen.
     */
    private void fetchFaceDetail(final String imageId) {
        ApiService.getInstance().getFaceAnalysis(imageId).enqueue(new ResponseCallback<FaceBean>(0) {
            @Override
            public void onSuccess(int i, FaceBean faceBean, GMResponse<FaceBean> gmResponse) {
                // A null bean, a null face list and an empty face list all mean that no face was
                // found.
                if(faceBean == null || faceBean.faces == null || faceBean.faces.size() < 1){
                    showFailPopup(); // 更换姿势
                    return;
                }

                // Only the first face is checked. For example, a roll of -8 has an absolute value
                // of 8, which is above 5, so on the first pass the image is rotated and resent. A
                // roll of 3, or any roll once rotateDone is set, opens FaceAnalysisActivity with
                // the bean and finishes this screen.
                if (Math.abs(faceBean.faces.get(0).roll) > 5 && !rotateDone) {
                    loadFaceImage(faceBean);
                } else {
                    Intent intent = new Intent(Face3DScanning1Activity.this,FaceAnalysisActivity.class);
                    intent.putExtra("face_point_bean",faceBean);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(int i, int i1, String s) {
                showFailPopup(); // 更换姿势
            }
        });
    }

    /**
     * 加载脸部大图，转正后重新上传
     *
     * @param face
     */
    private void loadFaceImage(final FaceBean face) {
        // Downloads the image at the bean's url. Failure and cancellation both show the popup, and
        // completion passes the bitmap and the first face's roll on to rotation.
        ImageLoader.getInstance().loadImage(face.url, ImageDisplayOptions.FACE, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showFailPopup(); // 更换姿势
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                rotateBitmap(bitmap,(float) face.faces.get(0).roll);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                showFailPopup(); // 更换姿势
            }
        });
    }

    private void rotateBitmap(Bitmap srcBitmap, float degree) {
        Matrix matrix = new Matrix();
        // Rotating by the negative roll turns the face back upright; a roll of 12 rotates the
        // bitmap by -12 degrees. createBitmap sizes the result to the rotated bounds, so its width
        // and height can differ from the source.
        matrix.postRotate(-degree);
        Bitmap rotateBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(),
                matrix, true);
        // createBitmap may return the same object when nothing changes, so the source is recycled
        // only when a distinct bitmap comes back.
        if (rotateBitmap != srcBitmap && srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        // The rotated bitmap stays displayed in the result view, so it is kept alive after saving.
        resultView.setImageBitmap(rotateBitmap);

        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        Face3DScanning1Activity sd = this;
        // The file is written to the external storage root under a fixed name, so each correction
        // overwrites the previous one. The returned absolute path then feeds the upload chain
        // again.
        String saved = sd.saveBitmap(rotateBitmap, externalStorageDirectory.getAbsoluteFile());
        // An empty result means the save failed. rotateDone is set before the re-upload, so the
        // next analysis cannot trigger another rotation.
        if (!TextUtils.isEmpty(saved)) {
            rotateDone = true;
            uploadImage(saved);
        } else {
            showFailPopup(); // 更换姿势
        }
    }

    /**
     * Writes the bitmap as a lossless PNG named faceAnalysis.png inside the given directory. It
     * returns null when either argument is null, an empty string when opening or compressing
     * fails, and the file's absolute path otherwise. The stream is closed whenever it was opened.
     */
    public String saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return null;
        }
        boolean result = false;
        File tmp = new File(file, "faceAnalysis.png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(tmp);
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result ? tmp.getAbsolutePath() : "";
    }

    /**
     * Reports the popup view first, then builds a focusable popup that ignores touches outside it.
     */
    private void showFailPopup() {
        reportFailPopupView();

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_upload_3d_face_fail, null);
        Button btn = (Button) contentView.findViewById(R.id.pop_upload_3d_face_fail_btn);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        final WindowManager.LayoutParams params = getWindow().getAttributes();

        // Showing is posted to the container's queue so that it runs after the anchor view is
        // ready. The isFinishing check skips both the dimming to 0.4 alpha and the popup if the
        // activity is already closing.
        mFaceScanningLl.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    params.alpha = 0.4f;
                    getWindow().setAttributes(params);
                    popup.showAtLocation(mFaceScanningLl, Gravity.CENTER, 0, 0);
                }
            }
        });
        // Any dismissal restores full window alpha through the same params object and then
        // finishes the activity.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing runs the listener above, which restores the window alpha before the
                // activity closes.
                popup.dismiss();
                finish();
            }
        });
    }

    /**
     * Sends a popup_view statistics event tagged with this page's name and the entering_fail popup
     * name. It runs each time the popup is built.
     */
    private void reportFailPopupView() {
        Map<String, Object> para = new HashMap<>();
        para.put("page_name", PAGE_NAME);
        para.put("popup_name", "entering_fail");
        StatisticsSDK.onEvent("popup_view", para);
    }

    /**
     * 人脸识别失败，更换姿势
     * @param path
     */
    private void onUploadFailed(String path) {
        // Handles token and upload failures, which lead to the same popup as every other failure.
        showFailPopup();
    }

    /**
     * 上报人脸平台识别失败，更换姿势
     * @param path
     */
    private void onScanFailed(String path) {
        // Handles recognition failures, and receives the uploaded key rather than a local file
        // path.
        showFailPopup();
    }

}
