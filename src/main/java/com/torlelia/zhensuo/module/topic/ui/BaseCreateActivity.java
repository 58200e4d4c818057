/*
 * Deprecated base for screens that publish text along with a flow of uploaded images. Subclasses
 * supply the FlowImageLayout through createImageLayout and do the real sending in publish. The
 * base wires the title-bar buttons and back key to a cancel dialog, and opens the album picker
 * with request 277. Picked paths go into the layout for upload, and submit is held back while any
 * image is still loading or has failed. The showCover flag changes three things together: the
 * image type, the cover choice on picking, and what tapping a thumbnail does.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.FlowImageLayout;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CancelDialogListener;
import unnamed.ClickThumbListener;
import unnamed.ListDialogBuilder;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.ToastUtil;

/**
 *
 * 基础上传成长记和发布话题Activity
 * <p/>
 */
@Deprecated
public abstract class BaseCreateActivity extends BaseActivity implements View.OnClickListener,
        FlowImageLayout.OnActionListener {
    /**
     * Created in initialize by the subclass; every image operation below goes through it, so it
     * must not be used before initialize runs.
     */
    public FlowImageLayout imageLayout; // 流式图片的布局
    /**
     * The layout gets a copy of this boolean in initialize, so a subclass must set it before
     * calling super.initialize. A later change would reach submit and the picker handling but not
     * the layout.
     */
    protected boolean showCover; // 是否展示封面image

    @Override
    protected void initialize() {
        imageLayout = createImageLayout();
        imageLayout.setShowCover(showCover);
        imageLayout.setOnActionListener(this);
    }

    /**
     * 取消编辑的提示框
     */
    protected void showCancelDialog() {
        // Three choices are offered: keep editing, leave and save a draft, or leave.
        // CancelDialogListener acts on the chosen item.
        WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.dialog_cancel_publish_content);
        dialog.setItemStrings(new int[]{R.string.dialog_cancel_publish_no, R.string.dialog_cancel_publish_yes_and_save,
                R.string.dialog_cancel_publish_yes});
        dialog.setOnItemClickListener(new CancelDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Empty hook that subclasses override to store their draft; CreateConsultActivity saves its
     * text here.
     */
    public void onSaveDraft() {
    }

    public void onClearDraft() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A subclass must register this activity as the click listener on both title-bar views
            // for these cases to fire.
            case R.id.titlebarNormal_iv_leftBtn:// 取消
                showCancelDialog();
                break;
            case R.id.titlebarNormal_tv_rightText:// 提交
                //隐藏软键盘
                ScreenUtils.hideSoftInput(this);
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and shows the cancel dialog instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void submit() {
        // 防止短时间内多次点击提交按钮
        if (isDialogLoading()) {
            return;
        }

        // The loading check comes first, so if an image is both still loading and another has
        // failed, only the loading tip shows.
        if (imageLayout.hasLoadingImage()) {
            ToastUtil.show(R.string.topic_loading_tip);
        } else if (imageLayout.hasFailedImage()) {
            ToastUtil.show(R.string.topic_create_handle_failed_photo_tip);
        } else {
            // Only reached once every image has finished uploading successfully; the layout builds
            // the image parameter using the cover setting.
            publish(imageLayout.getParamImages(showCover));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 277:
                    // A missing result or an empty path list shows an error and returns early, so
                    // super.onActivityResult is not called for that result.
                    if (data == null) {
                        ToastUtil.show(R.string.choose_picture_err);
                        return;
                    }
                    ArrayList<String> list = data.getStringArrayListExtra("pic_path");
                    if (list != null && list.size() != 0) {
                        int type;
                        boolean hasCover = !TextUtils.isEmpty(imageLayout.getCover());
                        if (showCover) {
                            // Image type passed to the layout: 1 when covers are shown, -1
                            // otherwise.
                            type = 1;
                        } else {
                            type = -1;
                        }
                        // Once a cover exists, new images are added without a cover flag.
                        if (hasCover) {
                            // 如果之前有封面
                            for (String path : list) {
                                imageLayout.addImageForUpload(path, type);
                            }
                        } else {
                            // 如果之前还没有添加封面,则将选择的第一张图片作为封面
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                // With no cover yet and three paths picked, index 0 is added with
                                // true and indexes 1 and 2 with false.
                                imageLayout.addImageForUpload(list.get(i), type, i == 0);
                            }
                        }
                    } else {
                        ToastUtil.show(R.string.choose_picture_err);
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickAdd() {
        ScreenUtils.hideSoftInput(this);
        HashMap<String, String> params = new HashMap<>();
        // Asks the picker only for the free slots: with a maximum of 9 and 4 images present,
        // max_pic_num is "5".
        params.put("max_pic_num", "" + (imageLayout.getMaxImageCount() - imageLayout.getImageCount()));
        params.put("crop_only", "false");
        // Any exception from building the URI or starting the picker is printed, and then nothing
        // opens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", params));
            startActivityForResult(intent, 277);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickImageThumb(FlowImageView imageView) {
        if (!TextUtils.isEmpty(imageView.getImageName())) { // 已上传图片才可预览
            // With covers on, tapping a thumbnail offers a single "set to cover" choice; with
            // covers off, it opens a full-screen preview of the local file.
            if (showCover) {
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.set_to_cover));
                new ListDialogBuilder(mContext).setStyle(8).setItems(list).setOnItemClickListener(new ClickThumbListener(this,imageView)).show();
            } else {
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                intent.putExtra("images", imageView.getFilePath());
                intent.putExtra("is_local_file", true);
                startActivity(intent);
            }
        }
    }

    /**
     * 提交发布数据
     *
     * @param paramImages 提交的参数图片
     */
    protected abstract void publish(String paramImages);

    /**
     * Called once from initialize; the layout returned must already be in the inflated view tree.
     */
    protected abstract FlowImageLayout createImageLayout();

    /**
     * Turns the layout's images into a cacheable list using the same cover setting as submit.
     */
    protected List<TopicImage> getCachedImages() {
        return imageLayout.getImagesForCache(showCover);
    }
}
