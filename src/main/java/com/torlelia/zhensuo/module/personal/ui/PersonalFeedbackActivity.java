/*
 * Lets the user send feedback for one feedback id: a required text, pictures picked one at a time
 * from the album, and an optional order number, phone number and QQ number. initialize closes the
 * screen if no id came from the deep link or the extras. Otherwise it asks the server for form
 * settings, which prefill the phone and show or hide the order-number row. Pictures come back
 * through onActivityResult under request code 277 and are handed to the image layout for upload.
 * The commit button refuses to send while any picture is still uploading or has failed, and a
 * successful submit shows the server's message and closes the screen.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.FeedbackInfoBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.ApiClient2;

/**
 * 问题反馈
 */
@Route(path = "/selledex/feedback_category")
public class PersonalFeedbackActivity extends BaseActivity implements View.OnClickListener,
        HorizontalImageViewLayout.OnActionListener {

    public String feedbackId;
    public LoadingStatusView loadingView;
    public TextView commitView;
    public EditText adviceEdit;
    public HorizontalImageViewLayout imageLayout;
    public RelativeLayout orderNumLayout;
    public EditText orderNumEdit;
    public EditText phoneEdit;
    public EditText qqEdit;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initialize() {
        // The id comes from intentWithActionView or intentWithNormal, so one of them must run
        // first.
        if (TextUtils.isEmpty(feedbackId)) {
            finish();
            return;
        }
        loadingView = (LoadingStatusView) findViewById(R.id.loading_view);
        // Stays visible until loadFeedbackInfo completes, whether that request succeeds or fails.
        loadingView.setVisibility(View.VISIBLE);
        TextView titleView = findViewById(R.id.titlebarNormal_tv_title);
        titleView.setText(R.string.personal_feedback_title);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        commitView = findViewById(R.id.titlebarNormal_tv_rightText);
        commitView.setText(R.string.commit);
        commitView.setOnClickListener(this);
        adviceEdit = (EditText) findViewById(R.id.feedback_et_advice);
        orderNumLayout = (RelativeLayout) findViewById(R.id.feedback_rl_order_num);
        orderNumEdit = (EditText) findViewById(R.id.feedback_et_order_num);
        phoneEdit = (EditText) findViewById(R.id.feedback_et_phone_num);
        qqEdit = (EditText) findViewById(R.id.feedback_et_qq_num);
        imageLayout = (HorizontalImageViewLayout) findViewById(R.id.feedback_hiv_images);
        // Fits the thumbnails to the screen width after 39 dp of margins: a 1080 px screen at
        // density 3 gives (1080 − 117) / 3.73 ≈ 258 px per image.
        imageLayout.setImageSize((int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(39.0F)) / 3.73));
        imageLayout.setOnActionListener(this);
        loadFeedbackInfo();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        feedbackId = uri.getQueryParameter("id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        feedbackId = intent.getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.titlebarNormal_iv_leftBtn) {
            if (!isFinishing()) {
                finish();
            }

        } else if (viewId == R.id.titlebarNormal_tv_rightText) {
            // Ignores taps while the submit dialog from showLD is up, so one tap sends one
            // request.
            if (isDialogLoading()) {
                return;
            }

            // Trimmed, so text made only of spaces counts as empty.
            String msg = adviceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                ToastUtils2.showResToast(R.string.personal_feedback_content_not_empty);
                return;
            }
            // The checks run in this order: text first, then pictures still uploading, then failed
            // pictures; each one stops the submit with its own toast.
            if (imageLayout.hasLoadingImage()) {
                ToastUtils2.showResToast(R.string.topic_loading_tip);
                return;
            }
            if (imageLayout.hasFailedImage()) {
                ToastUtils2.showResToast(R.string.topic_create_handle_failed_photo_tip);
                return;
            }
            submitFeedback(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns here without calling super.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 277 is the request code that onClickAddImage passes; only the first returned path is
        // used, which matches the one-picture limit sent to the album.
        if (requestCode == 277) {
            if (data == null) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }

            List<String> mSelectedImageList = data.getStringArrayListExtra("pic_path");
            if (mSelectedImageList == null || mSelectedImageList.size() == 0) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }

            File file = new File(mSelectedImageList.get(0));
            // The path must point to an existing file before it goes to the image layout for
            // upload.
            if (!file.exists()) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }

            imageLayout.addImageForUpload(file.getAbsolutePath(), -1);
        }
        // Reached for other OK results and for a picture that passed every check; the error
        // branches above return before it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void loadFeedbackInfo() {
        ApiClient2.getService()
                .getFeedbackInfo(feedbackId)
                .enqueue(new ResponseCallback<FeedbackInfoBean>(0) {
                    @Override
                    public void onComplete(int type, Call<GMResponse<FeedbackInfoBean>> call) {
                        // loadSuccess runs after either outcome, so the form becomes usable even
                        // when the settings could not be fetched.
                        super.onComplete(type, call);
                        loadingView.loadSuccess();
                    }

                    @Override
                    public void onSuccess(int type, FeedbackInfoBean data,
                                          GMResponse<FeedbackInfoBean> response) {
                        // The server may prefill the phone and decides whether the order-number
                        // row is shown.
                        phoneEdit.setText(data.phone);
                        orderNumLayout.setVisibility(data.show_order_input ? View.VISIBLE : View
                                .GONE);
                    }

                    @Override
                    public void onError(int type, int errorCode, String errorMessage) {
                        ToastUtils2.showToast(errorMessage);
                    }
                });
    }


    public final void submitFeedback(String content) {
        // The loading dialog stays up until onComplete dismisses it, and while it is up onClick
        // ignores further commit taps.
        showLD();
        ApiClient2.getService()
                .createFeedback(imageLayout.getParamImages(false), feedbackId, content,
                        orderNumEdit.getText().toString().trim(),
                        phoneEdit.getText().toString().trim(),
                        qqEdit.getText().toString().trim())
                .enqueue(new ResponseCallback<String>(0) {
                    @Override
                    public void onComplete(int type, Call<GMResponse<String>> call) {
                        super.onComplete(type, call);
                        dismissLD();
                    }

                    @Override
                    public void onError(int type, int errorCode, String errorMessage) {
                        ToastUtils2.showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(int type, String data, GMResponse<String> response) {
                        // Shows the server's own message, then closes the screen; on error the
                        // form stays as typed.
                        ToastUtils2.showToast(response.message);
                        finish();
                    }
                });
    }

    @Override
    public void onClickAddImage() {
        // Hides the keyboard before the album opens over it.
        ScreenUtils.hideKeyboard(this);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("max_pic_num", "1");
        paramsMap.put("crop_only", "false");

        try {
            // Builds the album link with a limit of one picture and crop-only off; if building or
            // starting it throws, the error is only printed and nothing opens.
            Uri uri = SchemeUtils.buildUri("selledex", "open_album", paramsMap);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivityForResult(intent, 277);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickThumbImage(FlowImageView imageView) {
        // Only pictures with a local file path can be previewed; they open full screen, flagged as
        // a local file.
        if (!TextUtils.isEmpty(imageView.getFilePath())) {
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            intent.putExtra("images", imageView.getFilePath());
            intent.putExtra("is_local_file", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteImage() {

    }
}
