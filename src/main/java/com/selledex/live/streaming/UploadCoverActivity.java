/*
 * Lets the user pick a cover picture, edit it, upload it and then go on to stream preparation.
 * Tapping the image opens the album link (request 1001), whose paths go to EditPhotoActivity
 * (request 1002). The edited path is stored in localPath, shown at once and uploaded, and a
 * successful upload fills coverUrl and uploadedFile. The next button requires both a local path
 * and an uploaded file, and a RESULT_OK from request 1003 closes this screen.
 */
package com.selledex.live.streaming;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selledex.album.core.EditPhotoActivity;
import com.selledex.live.BaseActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit2.Call;

import unnamed.AppGlobals;
import unnamed.FilePart;
import unnamed.JsonObjectWrapper;
import unnamed.LiveManager;
import unnamed.LiveNavigator;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;

public class UploadCoverActivity extends BaseActivity implements View.OnClickListener {

    private ImageView uploadImageView;
    private ImageView backImageView;
    private Button nextButton;
    /**
     * Server file value from the last successful upload. It is cleared on each new pick, so next
     * stays blocked until that picture has been uploaded.
     */
    private String uploadedFile;
    private LiveApi liveApi;
    /**
     * Display URL of the uploaded image, used only to show it.
     */
    private String coverUrl;
    private String localPath;

    public int loadLayoutId() {
        return R.layout.live_activity_upload_cover;
    }

    private void bindViews() {
        // Resets the shared LiveManager instance each time the views are bound, before any cover
        // is chosen.
        LiveManager.getInstance().reset();
        uploadImageView = (ImageView)this.findViewById(R.id.upload_cover_img_upload);
        uploadImageView.setOnClickListener(this);
        backImageView = (ImageView)this.findViewById(R.id.upload_cover_img_back);
        backImageView.setOnClickListener(this);
        nextButton = (Button)this.findViewById(R.id.upload_cover_btn_next);
        nextButton.setOnClickListener(this);
    }

    public void uploadCover() {
        this.showLD();
        // Sends the file at localPath as the multipart part "file" with type "image". The loading
        // indicator is dismissed in onComplete.
        this.liveApi.uploadFile("image", FilePart.create("file", localPath)).enqueue(new ResponseCallback<JsonObjectWrapper>(0) {

            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                UploadCoverActivity.this.dismissLD();
            }

            public void onSuccess(int code, JsonObjectWrapper data, GMResponse rsp) {
                // file_url is the address shown in the image view, while file is kept in
                // uploadedFile and later sent as cover_url.
                UploadCoverActivity.this.coverUrl = data.getString("file_url");
                UploadCoverActivity.this.uploadedFile = data.getString("file");
                ImageLoader.getInstance().displayImage(UploadCoverActivity.this.coverUrl, uploadImageView, AppGlobals.DISPLAY_OPTIONS);
            }

            public void onError(int code, int httpCode, String message) {
                // On failure uploadedFile stays null, so the next button shows the upload failure
                // toast.
                ToastUtils2.showToast(message);
            }
        });
    }

    public void initialize() {
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        bindViews();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 1003 is the request code openStreamingPrepare uses. StreamingPrepareActivity returns
            // RESULT_OK after opening the push screen, so this screen closes too.
            case 1003:
                finish();
                break;
            case 1001:
                if (data == null) {
                    ToastUtils2.showResToast(R.string.live_choose_picture_err);
                    return;
                } else {
                    ArrayList<String> sPaths = data.getStringArrayListExtra("pic_path");
                    if (sPaths == null || sPaths.size() == 0) {
                        ToastUtils2.showResToast(R.string.live_choose_picture_err);
                    } else {
                        // The album paths are passed on unchanged for editing, and the edited
                        // result comes back as request 1002.
                        Intent editIntent = new Intent(this, EditPhotoActivity.class).putStringArrayListExtra("pic_path", sPaths);
                        startActivityForResult(editIntent, 1002);
                    }
                }
                break;
            case 1002:
                if (data == null) {
                    ToastUtils2.showResToast(R.string.live_choose_picture_err);
                    return;
                } else {
                    ArrayList<String> sPaths = data.getStringArrayListExtra("pic_path");
                    if (sPaths == null || sPaths.size() == 0) {
                        ToastUtils2.showResToast(R.string.live_choose_picture_err);
                        return;
                    }
                    // Only the first edited path is used, matching the single-picture album
                    // request.
                    localPath = sPaths.get(0);
                    uploadedFile = null;
                    ImageLoader.getInstance().displayImage("file://" + localPath, uploadImageView, AppGlobals.DISPLAY_OPTIONS);
                    uploadCover();
                }
                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.upload_cover_img_upload) {
            try {
                // The album opens through an app link limited to one cropped picture. If nothing
                // handles the link, the exception is caught and nothing opens.
                Uri uri = Uri.parse("selledex://open_album?max_pic_num=1&crop_only=true");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.upload_cover_img_back) {
            finish();
        } else if (v.getId() == R.id.upload_cover_btn_next) {
            // The checks run in order: first that a picture was chosen, then that it was uploaded.
            // An upload that is still running or has failed leaves uploadedFile empty.
            if (TextUtils.isEmpty(localPath)) {
                ToastUtils2.showResToast(R.string.live_cover_null);
                return;
            }

            if (TextUtils.isEmpty(uploadedFile)) {
                ToastUtils2.showResToast(R.string.live_cover_upload_failure);
                return;
            }
            LiveNavigator.openStreamingPrepare(this);
        }

    }

    public void openStreamingPrepare() {
        // Opens preparation with the uploaded file value as cover_url and request code 1003, which
        // onActivityResult handles.
        this.startActivityForResult(new Intent(this, StreamingPrepareActivity.class).putExtra("cover_url", this.uploadedFile), 1003);
    }
}
