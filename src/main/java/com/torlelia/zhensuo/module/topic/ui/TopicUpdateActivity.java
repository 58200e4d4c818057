/*
 * Lets the user edit an existing topic's text and images and publish the change. initViews sets up
 * the title bar and image strip, then fetches the topic by the id from the intent. The loading
 * view shows progress or failure, and its reload callback fetches again. Text is edited in a
 * separate activity and images are picked from an album screen, and both results come back through
 * onActivityResult. Publishing checks the content and the image upload state, sends the update,
 * and on success returns RESULT_OK and closes; the back key, system back and the cancel button all
 * ask for confirmation first.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;
import com.torlelia.zhensuo.module.topic.bean.TopicUpdateResponseData;
import com.torlelia.zhensuo.module.topic.bean.TopicUpdateTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.ImageUrlUtil;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

public class TopicUpdateActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, View.OnClickListener, HorizontalImageViewLayout.OnActionListener {

    public String topicId;
    public EditText contentEdit;
    public HorizontalImageViewLayout imagesLayout;
    public LoadingStatusView loadingView;
    /**
     * 0x170 is 368, which keeps it apart from 277, the request code used for the album picker.
     */
    protected static final int REQUEST_CODE_EDIT_CONTENT = 0x170;
    /**
     * Set to true once a topic id is present and passed to getParamImages when the image parameter
     * for the update request is built.
     */
    public boolean isEditMode;

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Without this extra, initViews closes the screen straight away.
        topicId = intent.getStringExtra("topic_id");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_topic_create;
    }

    @Override
    public void initialize() {
        initViews();
    }

    public final void initViews() {
        ((TextView) findViewById(R.id.titlebarWithTextBtn_tv_title)).setText(R.string.topic_update_title);
        // The title bar's right button publishes and the left button cancels; both are handled in
        // onClick by view id.
        TextView textView = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_rightBtn);
        textView.setText(R.string.publish);
        textView.setOnClickListener(this);
        textView = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_leftBtn);
        textView.setText(R.string.cancel);
        textView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.topicCreate_et_content);
        // Tapping the content field opens the full editor through onClick instead of only editing
        // inline.
        contentEdit.setOnClickListener(this);
        imagesLayout = (HorizontalImageViewLayout) findViewById(R.id.topicCreate_hiv_images);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Example: a 1080 px wide screen where 39 dp is 117 px gives (1080 - 117) / 3.73 ≈ 258.2,
        // truncated to 258 px per image.
        int imageSize = (int) ((screenWidth - DensityUtils.dp2px(39.0F)) / 3.73d);
        imagesLayout.setImageSize(imageSize);
        imagesLayout.setOnActionListener(this);
        // loadingView is assigned only in the branch that has a topic id, so showTopic and the
        // reload path depend on that id being present.
        if (TextUtils.isEmpty(topicId)) {
            finish();
        } else {
            isEditMode = true;
            loadingView = (LoadingStatusView) findViewById(R.id.topicCreate_loading);
            loadingView.setCallback(this);
            loadTopicDetail(topicId);
        }
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    public void showImages(List<TopicImage> images) {
        imagesLayout.addImagesForDownload(images);
    }

    public final void showTopic(TopicUpdateTopic topic) {
        // A null topic comes from a failed request or an empty response and puts the loading view
        // into its failed state, from which a reload calls clickReLoading.
        if (topic == null) {
            loadingView.loadFailed();
        } else {
            // Empty content or a null image list leaves that part of the form unchanged, but the
            // load still counts as a success.
            if (!TextUtils.isEmpty(topic.content)) {
                setContent(topic.content);
            }
            if (topic.images != null) {
                showImages(topic.images);
            }
            loadingView.loadSuccess();
        }
    }

    public static void setTopic(TopicUpdateActivity activity, TopicUpdateTopic topic) {
        activity.showTopic(topic);
    }

    public final void loadTopicDetail(final String topicId) {
        // An empty id returns before the loading state is shown, so the screen stays as it was.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        loadingView.loading();
        Call call = ApiClient2.get().getTopicDetail(topicId);
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestCode, final int statusCode, final String message) {
                // Shows the server's message and falls through to the failed state through
                // setTopic with null.
                ToastUtils2.showText(message);
                TopicUpdateActivity.setTopic(TopicUpdateActivity.this, null);
            }

            @Override
            public void onSuccess(int requestCode, Object data, GMResponse gmResponse) {
                // Both branches hand the topic to setTopic, so a response without a topic ends in
                // the failed state.
                TopicUpdateResponseData topicUpdateResponseData = ((TopicUpdateResponseData) data);
                TopicUpdateTopic topic = topicUpdateResponseData.topic;
                if (topic != null) {
                    TopicUpdateActivity.setTopic(TopicUpdateActivity.this, topic);
                } else {
                    TopicUpdateActivity.setTopic(TopicUpdateActivity.this, null);
                }
            }
        });
    }

    public final void updateTopic(String topicId, String content, String images) {
        // publish has already rejected empty content; this guard also covers a missing topic id.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(content)) {
            return;
        }
        // showLD shows a loading dialog that onComplete dismisses. While it is showing, publish
        // returns early, so repeated taps do not send duplicate updates.
        showLD();
        Call call = ApiClient2.get().updateTopicDetail(topicId, content, images);
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                ToastUtils2.showRes(R.string.topic_update_success);
                // RESULT_OK tells the caller that the topic changed before this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                dismissLD();
            }

            @Override
            public void onError(int requestCode, final int statusCode, final String message) {
                ToastUtils2.showText(message);
            }
        });
    }

    public void showCancelDialog() {
        final WMDialog dialog = new WMDialog(mContext,
                R.string.hint,
                R.string.dialog_update_topic_cancel_content);
        // Position 0 is the confirm-cancel item and closes the screen. Any tap dismisses the
        // dialog.
        dialog.setItemStrings(new int[]{R.string.dialog_cancel_publish_yes, R.string.dialog_cancel_publish_no});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void publish() {
        if (isDialogLoading()) return;
        // The text is trimmed, so content made only of whitespace counts as empty and gets the
        // no-content hint.
        String content = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // Images still uploading block publishing first, then images that failed to upload.
            // Only when neither is present is the image parameter built and sent.
            if (imagesLayout.hasLoadingImage()) {
                ToastUtils2.showRes(R.string.topic_loading_tip);
                return;
            } else if (imagesLayout.hasFailedImage()) {
                ToastUtils2.showRes(R.string.topic_create_handle_failed_photo_tip);
                return;
            } else {
                String images = imagesLayout.getParamImages(isEditMode);
                updateTopic(topicId, content, images);
            }
        } else {
            ToastUtils2.showRes(R.string.topic_update_diary_no_content_tip);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here before super.onActivityResult is called, so the
        // base class never sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_EDIT_CONTENT:
                String content = data.getStringExtra("EDIT_CONTENT");
                contentEdit.setText(content);
                break;
            // 277 is the request code onClickAddImage uses for the album picker. A missing intent
            // or an empty path list shows an error and adds nothing.
            case 277:
                if (data == null) {
                    ToastUtils2.showRes(R.string.choose_picture_err);
                    return;
                }
                ArrayList<String> iPath = data.getStringArrayListExtra("pic_path");
                if (iPath == null || iPath.size() == 0) {
                    ToastUtils2.showRes(R.string.choose_picture_err);
                    return;
                }
                for (String pathName : iPath) {
                    // Each chosen path is queued for upload with -1 as the second argument.
                    imagesLayout.addImageForUpload(pathName, -1);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clickReLoading() {
        loadTopicDetail(topicId);
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarWithTextBtn_tv_leftBtn:
                showCancelDialog();
                break;
            case R.id.titlebarWithTextBtn_tv_rightBtn:
                publish();
                break;
            case R.id.topicCreate_et_content:
                Intent intent = new Intent(this, EditContentActivity.class);
                String content = contentEdit.getText().toString().trim();
                intent.putExtra("EDIT_CONTENT", content);
                startActivityForResult(intent, REQUEST_CODE_EDIT_CONTENT);
                break;
        }
    }

    @Override
    public void onClickAddImage() {
        ScreenUtils.hideSoftInput(TopicUpdateActivity.this);
        HashMap<String, String> map = new HashMap<>();
        // Asks the picker for at most the remaining slots. For example, if the layout allows 9
        // images and holds 3, max_pic_num is "6".
        int needAddCount = imagesLayout.getMaxImageCount() - imagesLayout.getImageCount();
        map.put("max_pic_num", "" + needAddCount);
        map.put("crop_only", "false");
        try {
            // Opens the album through a view intent on a scheme URI built from the map. Any
            // exception, such as no activity handling the intent, is only printed and nothing else
            // happens.
            Intent I = new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", map));
            startActivityForResult(I, 277);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteImage() {

    }

    @Override
    public void onClickThumbImage(FlowImageView v) {
        // A thumbnail without a file path is ignored. Otherwise the viewer opens with a one-image
        // list built from the image name.
        if (TextUtils.isEmpty(v.getFilePath())) {
            return;
        }
        Intent intent = new Intent(mContext, ShowImageActivity.class);
        intent.putExtra("images", ImageUrlUtil.toImageList(v.getImageName(), 1));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, returning true, so the confirmation dialog appears
        // instead of the default back handling; onBackPressed shows the same dialog for other back
        // paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }
}
