/*
 * Shows a paged grid of a diary's gallery images loaded from the server and returns a chosen image
 * to the caller. In mode "1" the user toggles a selection mode and confirms an image's name and
 * URL; in any other mode a tap sends the image to cropping and the cropped path is returned.
 * Launch parameters arrive through intentWithActionView or intentWithNormal before initialize
 * wires the views and calls loadGallery, whose result flows through onGalleryLoaded into a
 * CoverGalleryAdapter. When editable in mode "1" and not selecting, a placeholder item with id -1
 * sits at position 0, which shifts paging offsets and preview indices. Image files returned for
 * the select-images request are uploaded one call each, and a handler message then posts the
 * collected URLs in one addCoverGalleryImage request before the gallery reloads.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.album.core.CropPhotoActivity;
import com.selledex.base.GMActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.personal.bean.ImageGalleryItem;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.CoverGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.JsonUtils;
import unnamed.FilePart;
import unnamed.JsonObjectWrapper;
import unnamed.ApiClient2;

@Route(path = "/selledex/cloud_album")
public class CoverGalleryActivity extends GMActivity implements View.OnClickListener {
    /**
     * What value the handler checks once every upload in a batch has answered; it shares the value
     * 0 with REQUEST_CODE_CREATE_DIARY, but one is a Message.what and the other a request code, so
     * they never meet.
     */
    private static final int UPLOAD_ALL_IMAGES_FINISHED = 0;
    private CoverGalleryHandler handler;
    /**
     * Request code for CropPhotoActivity; its result's pic_path is returned to the caller together
     * with the tapped item's image_name.
     */
    static final int REQUEST_CODE_CHANGE_COVER = 1;
    /**
     * A RESULT_OK arriving with this code leaves through cancelAndExit.
     */
    private static final int REQUEST_CODE_CREATE_DIARY = 0;
    /**
     * Request code whose result carries a "pic_path" string list of files to upload.
     */
    private static final int REQUEST_CODE_SELECT_IMAGES = 277;
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    ImageView iv_back;
    @BindView(R.id.titlebarNormal_tv_title)
    TextView tv_title;
    @BindView(R.id.titlebarNormal_tv_rightText)
    TextView tv_rightText;
    @BindView(R.id.cover_gallery_loading)
    LoadingStatusView loadingStatusView;
    @BindView(R.id.cover_gallery_tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.cover_gallery_rl_complete)
    RelativeLayout rl_complete;
    @BindView(R.id.cover_gallery_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.gv_gallery)
    GridView gvGallery;
    /**
     * Holds only the latest request; each load or upload overwrites it.
     */
    private Call call;
    /**
     * Last tapped item, still read when the crop result comes back to supply its image_name.
     */
    private ImageGalleryItem selectedItem;
    /**
     * True while the user picks a cover: the placeholder is out of the grid and the confirm button
     * is shown.
     */
    private boolean selectMode;
    private String selectedImageUrl;
    private String selectedImageName;
    private CoverGalleryAdapter adapter;
    private String title;
    //日记id
    private String diaryId;
    //日记属于线上or 线下
    private String type;
    /**
     * "1" enables the select-cover flow and the placeholder; any other value makes taps open
     * cropping.
     */
    private String mode;
    /**
     * Offset passed to getImgGalleryV2: 0 on refresh, otherwise the number of real images already
     * shown.
     */
    private int page;
    private List<String> picPaths;
    private List<String> uploadedUrls;
    /**
     * Counted with uploadedUrls.size() against picPaths.size() to know when a batch has fully
     * answered.
     */
    private int failedUploadCount;
    /**
     * Recreated by buildGalleryItems on each first-page load in editable mode "1", so it refers to
     * the placeholder of the current adapter.
     */
    private ImageGalleryItem placeholderItem;
    private boolean editable;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_cover_gallery;
    }

    @Override
    public void initialize() {
        handler = new CoverGalleryHandler();
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // The select-cover toggle is shown only for editable galleries in mode "1".
        if (editable && !TextUtils.isEmpty(mode) &&
                TextUtils.equals("1", mode)) {
            tv_rightText.setVisibility(View.VISIBLE);
        } else {
            tv_rightText.setVisibility(View.GONE);
        }

        // 选择封面
        tv_rightText.setText(R.string.diary_item_mypublish_select_cover);
        // 确定设置封面
        tv_confirm.setEnabled(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Skips the placeholder so the offset counts real images only. Example:
                // placeholder plus 20 images gives count 21 and page 20; 20 images without it also
                // gives 20; no adapter or no items gives 0.
                page = adapter != null ? (adapter.items != null ? (adapter.items.contains(placeholderItem) ?
                        (adapter.getCount() - 1) : adapter.getCount()) : 0) : 0;
                loadGallery();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                loadGallery();
            }
        });

        iv_back.setOnClickListener(this);
        tv_rightText.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        rl_complete.setOnClickListener(this);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // Retry reuses the current page value.
                loadGallery();
            }
        });

        gvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before any data is loaded, or when the adapter reports id -1 for
                // the tapped row.
                if (adapter == null || adapter.items == null || adapter.items.size() == 0 || id == -1) {
                    return;
                }
                selectedItem = adapter.items.get(position);
                if (!TextUtils.isEmpty(mode) &&
                        TextUtils.equals("1", mode)) {
                    if (selectMode) {
                        selectItem(position);
                    } else {
                        // A negative id at position 0 is the placeholder; tapping it opens diary
                        // creation with is_online 1, started without a request code.
                        if (position == 0 && selectedItem.id < 0) {
                            //添加新的图片
                            startActivity(new Intent(mContext, CreateDiaryActivity.class)
                                    .putExtra("is_online", 1)
                                    .putExtra("diary_id", diaryId));
                        } else {
                            previewImages(position);
                        }
                    }
                } else {
                    // Outside mode "1" every tap goes to cropping, whatever selectMode holds.
                    startActivityForResult(new Intent(CoverGalleryActivity.this, CropPhotoActivity.class)
                            .putExtra("pic_path", selectedItem.url)
                            .putExtra("crop_title", getString(R.string.set_to_edit_cover)), REQUEST_CODE_CHANGE_COVER);
                }
            }
        });

        loadGallery();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // A missing query parameter leaves the field null, and editable defaults to false.
        this.title = uri.getQueryParameter("title");
        this.diaryId = uri.getQueryParameter("diary_id");
        this.type = uri.getQueryParameter("type");
        this.mode = uri.getQueryParameter("mode");
        this.editable = uri.getBooleanQueryParameter("editable", false);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        this.title = extras.getString("title");
        this.diaryId = extras.getString("diary_id");
        this.type = extras.getString("type");
        this.mode = extras.getString("mode");
        // Bundle.getBoolean gives false when the key is absent.
        this.editable = extras.getBoolean("editable");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CREATE_DIARY:
                cancelAndExit();
                break;
            case REQUEST_CODE_CHANGE_COVER:
                if (data == null) return;
                String editPicUrl = data.getStringExtra("pic_path");
                Intent intent = new Intent();
                intent.putExtra("pic_path", editPicUrl);
                // selectedItem is still the item tapped before cropping started.
                intent.putExtra("imageName", selectedItem.image_name);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case REQUEST_CODE_SELECT_IMAGES:
                if (data == null) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                picPaths = data.getStringArrayListExtra("pic_path");
                if (picPaths == null || picPaths.size() == 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                // The uploads run concurrently and each success appends its URL. A failed upload
                // shows a toast and is counted, and the finished message is posted once successes
                // plus failures reach picPaths.size().
                uploadedUrls = new ArrayList<>();
                // Counters are reset before the loop so a new batch never counts answers from an
                // earlier one.
                failedUploadCount = 0;
                for (String picPath : picPaths) {
                    uploadImageFile(picPath);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_gallery_rl_complete:
                rl_complete.setVisibility(View.GONE);
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                cancelAndExit();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // When the placeholder is the only item there is nothing to choose, so the toggle
                // is refused with a warning.
                if (adapter != null && adapter.items.contains(placeholderItem) &&
                        adapter.items.size() == 1) {
                    ToastUtils2.showResMessage(R.string.cover_choose_cover_no_images_warn);
                    return;
                }
                // The adapter's cover mode is set opposite to selectMode, and the placeholder is
                // removed or put back at 0 so that while selecting every cell is a real image.
                selectMode = !selectMode;
                tv_rightText.setText(selectMode ? R.string.cancel : R.string.diary_item_mypublish_select_cover);
                tv_confirm.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                if (adapter != null) {
                    adapter.setCoverMode(!selectMode);
                    if (selectMode) {
                        // 处于选择封面条目状态移除添加新图片的占位item
                        adapter.removeItem(placeholderItem);
                    } else {
                        // 取消选择封面状态添加添加新图片的占位item
                        adapter.insertItem(0, placeholderItem);
                    }
                }
                // Clearing the name and disabling confirm forces a fresh pick after every toggle.
                selectedImageName = "";
                tv_confirm.setEnabled(false);
                break;
            case R.id.cover_gallery_tv_confirm:
                Intent data = new Intent();
                // Values come from selectItem; confirm is enabled only once a non-empty image_name
                // was picked.
                data.putExtra("imageName", selectedImageName);
                data.putExtra("image_url",selectedImageUrl);
                setResult(RESULT_OK, data);
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending finish message so uploadCoverImage cannot start after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Built in initialize with no Looper argument, so it runs on the looper of the thread that
     * called initialize.
     */
    private class CoverGalleryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOAD_ALL_IMAGES_FINISHED) {
                // If every upload failed, each error was already toasted and only the loading
                // dialog is closed.
                if (uploadedUrls != null && uploadedUrls.size() > 0) {
                    // 上传完成
                    uploadCoverImage(JsonUtils.toJson(uploadedUrls));
                } else {
                    dismissLD();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through cancelAndExit so the caller gets result code 1 instead of the default
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void selectItem(int position) {
        // Positions past the end of the list are ignored.
        if (position >= adapter.items.size()) return;
        adapter.selectPosition(position);
        selectedImageUrl = adapter.items.get(position).url;
        selectedImageName = adapter.items.get(position).image_name;
        // Confirm stays disabled for an item without an image_name.
        tv_confirm.setEnabled(!TextUtils.isEmpty(selectedImageName));
    }

    private void previewImages(int index) {
        // The preview list below holds only items with id > 0, so the index drops by one to skip
        // the placeholder, clamped at 0. Example: placeholder at 0, tap position 3, preview index
        // 2. The shift also applies when type is "1".
        if (editable && (TextUtils.equals("1", type) ||
                adapter.items.contains(placeholderItem))) {
            index = index - 1; // 偏移1个数，去除头部加入的占位图
            if (index < 0) index = 0;
        }
        // Builds a comma-joined URL string from items with positive ids; the trailing comma is cut
        // before launch, and nothing is launched if no item qualifies.
        StringBuilder gallery = new StringBuilder();
        for (int i = 0; i < adapter.items.size(); i++) {
            // id为-1的，是首位的为增加新图片而生
            if (adapter.items.get(i).id > 0) {
                gallery.append(adapter.items.get(i).url).append(",");
            }
        }
        if (gallery.length() > 0) {
            startActivity(new Intent(mContext, ShowImageActivity.class)
                    .putExtra("position", index)
                    .putExtra("images", gallery.toString().substring(0, gallery.length() - 1))
                    .putExtra("is_not_show_num", true));
        }
    }

    /**
     * 取消并退出
     */
    private void cancelAndExit() {
        // Code 1 differs from both RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
        // this exit apart.
        setResult(1);// 取消操作，只退到创建/编辑页面
        finish();
    }

    private void loadGallery() {
        // page is read when the call is built, so every caller sets it first.
        call = ApiClient2.getApi().getImgGalleryV2(diaryId, type, page);
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
            }

            @Override
            public void onSuccess(int statusCode, Object obj, GMResponse response) {
                // The result is cast to a list of ImageGalleryItem; both finish calls run so
                // whichever indicator is active stops.
                onGalleryLoaded((List<ImageGalleryItem>) obj);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                loadingStatusView.loadFailed();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void uploadImageFile(String imageFilePath) {
        // showLD runs once per file, while the batch is closed by dismissLD either in the handler
        // or after uploadCoverImage completes.
        showLD();
        call = ApiClient2.getApi().uploadFile("image", FilePart.create("file", imageFilePath));
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
            }

            @Override
            public void onSuccess(int statusCode, Object obj, GMResponse response) {
                JsonObjectWrapper jsonWrapper = (JsonObjectWrapper) obj;
                // The server URL of the uploaded file is read from the "file" key.
                String url = jsonWrapper.getString("file");
                uploadedUrls.add(url);
                // Example: 3 paths with one failure already counted; the second success gives 2 +
                // 1 = 3 and posts the finish message.
                if (uploadedUrls != null && uploadedUrls.size() + failedUploadCount == picPaths.size()) {
                    handler.sendEmptyMessage(UPLOAD_ALL_IMAGES_FINISHED);
                }
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                ToastUtils2.showCustomMessage(errorMsg);
                failedUploadCount++;
                if (uploadedUrls != null && uploadedUrls.size() + failedUploadCount == picPaths.size()) {
                    handler.sendEmptyMessage(UPLOAD_ALL_IMAGES_FINISHED);
                }
            }
        });
    }

    private void uploadCoverImage(String url) {
        call = ApiClient2.getApi().addCoverGalleryImage(diaryId, url);
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
                // Closes the loading dialog opened by the uploads.
                dismissLD();
            }

            @Override
            public void onSuccess(int statusCode, Object obj, GMResponse response) {
                // Reloads with the current page value, which may not be 0.
                loadGallery();
                // Example: 5 picked and 3 uploaded gives the partial message with 2 not uploaded.
                String message = uploadedUrls.size() == picPaths.size() ?
                        getString(R.string.upload_image_gallery_success) :
                        getString(R.string.upload_some_image_gallery_success, picPaths.size() - uploadedUrls.size());
                ToastUtils2.showCustomMessage(message);
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                ToastUtils2.showResMessage(R.string.upload_image_gallery_fail);
            }
        });
    }

    /**
     * A null list shows the failure view and leaves the grid as it was.
     */
    private void onGalleryLoaded(List<ImageGalleryItem> gallery) {
        if (gallery == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // An empty first page shows the empty state only in mode "0" or when not editable; an
        // editable mode "1" gallery still gets an adapter so the placeholder can be tapped.
        if ((!TextUtils.isEmpty(mode) && TextUtils.equals("0", mode)
                || !editable) &&
                gallery.size() == 0) {
            if (page == 0) {
                loadingStatusView.loadEmptyData();
                return;
            }
        }
        // Page 0 replaces the adapter, with a new placeholder when one applies; later pages are
        // appended without one.
        if (page == 0) {
            adapter = new CoverGalleryAdapter(mContext, buildGalleryItems(gallery), "id", this.type, this.mode, !selectMode, editable);
            gvGallery.setAdapter(adapter);
        } else {
            adapter.addData(gallery);
        }
        loadingStatusView.loadSuccess();
    }

    /**
     * 当处于修改条目模式下处理第一条目为添加图片操作
     */
    public List<ImageGalleryItem> buildGalleryItems(List<ImageGalleryItem> gallery) {
        // The placeholder is added only when editable, mode "1" and not selecting, and a new
        // instance replaces placeholderItem on each call.
        List<ImageGalleryItem> galleryItems = new ArrayList<>();
        if (editable &&
                TextUtils.equals("1", mode) && !selectMode) {
            placeholderItem = new ImageGalleryItem();
            placeholderItem.id = -1;
            galleryItems.add(placeholderItem);
        }
        galleryItems.addAll(gallery);
        return galleryItems;
    }
}
