/*
 * Base screen for writing a topic, with a content field, a flow of images and a titlebar with
 * cancel and publish. Images arrive through a chain of screens: onClickAdd opens GetImageActivity
 * (request 277), an existing file goes on to CropImageActivity (344), and the pic_path and
 * photo_type it returns are queued for upload. Tapping the content opens EditContentActivity
 * (368), whose text replaces the field. publish validates the text and images, then passes content
 * and image params to the subclass's submit, while cancel and back only open a confirmation
 * dialog.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.FlowImageLayout;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.module.GetImageActivity;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.io.File;
import java.util.List;

import unnamed.CancelPublishListener;
import unnamed.ScreenUtils;
import unnamed.ToastUtil;

/**
 * 创建、编辑话题基类
 * 
 */
public abstract class BaseTopicCreateActivity extends BaseActivity implements
        View.OnClickListener, FlowImageLayout.OnActionListener {

    /**
     * Clicks on it open the full editor; publish and getContent read it trimmed.
     */
    private EditText contentEdit;
    private FlowImageLayout imageLayout;

    /**
     * Package-visible flag, false unless set elsewhere; it goes to the crop screen and to the
     * image layout when building upload params and cached images.
     */
    boolean isCreateDiary;

    @Override
    protected int loadLayoutId() {
        // the older composers' version of the page (the built activity_topic_create is
        // TopicUpdateActivity's, whose loading view is another class)
        return R.layout.activity_topic_create_older;
    }

    @Override
    protected void initialize() {
        // All views are looked up here, so the field and layout helpers below need initialize to
        // have run.
        bindViews();
    }

    private void bindViews() {
        TextView tvTitle = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_title);
        tvTitle.setText(getTitleText());

        TextView tvRight = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_rightBtn);
        tvRight.setText(R.string.publish);
        tvRight.setOnClickListener(this);

        TextView tvLeft = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_leftBtn);
        tvLeft.setText(R.string.cancel);
        tvLeft.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.topicCreate_et_content);
        // A click also opens EditContentActivity through onClick.
        contentEdit.setOnClickListener(this);

        imageLayout = (FlowImageLayout) findViewById(R.id.topicCreate_fil_images);
        imageLayout.setOnActionListener(this);
    }

    /**
     * The dialog's yes and no items are handled by CancelPublishListener, which gets both the
     * activity and the dialog.
     */
    protected void showCancelDialog() {
        WMDialog dialog = new WMDialog(
                mContext,
                R.string.hint,
                R.string.dialog_cancel_publish_content);
        dialog.setItemStrings(new int[]{
                R.string.dialog_cancel_publish_yes,
                R.string.dialog_cancel_publish_no
        });
        dialog.setOnItemClickListener(new CancelPublishListener(this, dialog));
        dialog.show();
    }

    /**
     * Title shown in the titlebar when the views are bound.
     */
    protected abstract String getTitleText();

    // abstract method 抽象方法

    protected abstract void submit(RequestParams params);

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
                // Passes the current trimmed text; result 368 writes the returned EDIT_CONTENT
                // back into the field.
                Intent intent = new Intent(this, EditContentActivity.class);
                intent.putExtra("EDIT_CONTENT", contentEdit.getText().toString().trim());
                startActivityForResult(intent, 368);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the cancel dialog rather than closing the screen.
        showCancelDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key here as well, so it never reaches the superclass; other keys do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private RequestParams buildParams(String content) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        // The images value comes from the layout, in the form chosen by isCreateDiary.
        params.put("images", imageLayout.getParamImages(isCreateDiary));
        return params;
    }

    public void publish() {
        // Does nothing while isDialogLoading() is true.
        if (isDialogLoading()) return;
        String content = contentEdit.getText().toString().trim();
        // Checks run in order, and each failure shows a toast and stops: whitespace-only text
        // counts as empty, then any image still loading, then any failed image; submit is called
        // only when all three pass.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(mContext,
                    R.string.topic_update_diary_no_content_tip);
        } else if (imageLayout.hasLoadingImage()) {
            ToastUtil.show(mContext, R.string.topic_loading_tip);
        } else if (imageLayout.hasFailedImage()) {
            ToastUtil.show(mContext, R.string.topic_create_handle_failed_photo_tip);
        } else {
            submit(buildParams(content));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the superclass call below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A picked image must exist on disk before it is sent to cropping; a null intent
                // or a missing file shows the choose-picture error.
                case 277:
                    if (data == null) {
                        ToastUtil.show(mContext, R.string.choose_picture_err);
                        return;
                    }
                    File file = new File(data.getStringExtra("pic_path"));
                    if (file.exists()) {
                        startCropActivity(file.getAbsolutePath());
                    } else {
                        ToastUtil.show(mContext, R.string.choose_picture_err);
                        return;
                    }
                    break;
                // The crop chain's result carries pic_path and photo_type, which defaults to -1
                // when absent; an empty path shows the crop error instead.
                case 344:
                    if (data == null) {
                        ToastUtil.show(mContext, R.string.crop_picture_err);
                        return;
                    }
                    String picPath = data.getStringExtra("pic_path");
                    if (!TextUtils.isEmpty(picPath)) {
                        int photoType = data.getIntExtra("photo_type", -1);
                        imageLayout.addImageForUpload(picPath, photoType);
                    } else {
                        ToastUtil.show(mContext, R.string.crop_picture_err);
                        return;
                    }
                    break;
                case 368:
                    // Replaces the whole field with the edited text.
                    contentEdit.setText(data.getStringExtra("EDIT_CONTENT"));
                    break;
            }
            // Reached only when no case above returned early.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startCropActivity(String picPath) {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen forwards this flag on to SetPhotoActivity.
        intent.putExtra("is_create_diary", isCreateDiary);
        intent.putExtra("pic_path", picPath);
        startActivityForResult(intent, 344);
    }

    @Override
    public void onClickAdd() {
        // Hides the soft keyboard before the picker opens.
        ScreenUtils.hideSoftInput(this);
        Intent intent = new Intent(this, GetImageActivity.class);
        startActivityForResult(intent, 277);
        // The picker fades in while this screen plays the standby animation.
        overridePendingTransition(R.anim.fade_in, R.anim.activity_standby);
    }

    @Override
    public void onClickImageThumb(FlowImageView image) {
        // Only images with a local file path can be previewed; the path goes under images, with
        // is_local_file set to true.
        String path = image.getFilePath();
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            intent.putExtra("images", path);
            intent.putExtra("is_local_file", true);
            startActivity(intent);
        }
    }

    /**
     * 以空格分隔各标签名称
     */
    protected String joinTagNames(List<CommonTag> tags) {
        // A null list gives an empty string; the index check avoids a trailing space, so names A,
        // B and C give "A B C".
        StringBuilder builder = new StringBuilder();
        if (tags != null) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                builder.append(tags.get(i).name);
                if (i != size - 1) {
                    builder.append(" ");
                }
            }
        }
        return builder.toString();
    }

    protected List<TopicImage> getCachedImages() {
        // Lets a subclass save the current images, in the form chosen by isCreateDiary.
        return imageLayout.getImagesForCache(isCreateDiary);
    }

    protected void setContentHint(int hintResId) {
        contentEdit.setHint(hintResId);
    }

    protected void setContent(String content) {
        contentEdit.setText(content);
    }

    protected String getContent() {
        // Trimmed the same way publish checks it.
        return contentEdit.getText().toString().trim();
    }

    protected void addImages(List<TopicImage> images) {
        // Adds already-known images for download, unlike addImageForUpload, which takes newly
        // cropped pictures.
        imageLayout.addImagesForDownload(images);
    }
}
