/*
 * Lets the user review a photo given by file path, optionally apply one of a fixed set of filters
 * and add stickers, then return a photo type and the path to the caller. initialize builds the
 * filter beans from resources, squares the image area after the first layout, and loads the file
 * asynchronously. Each slow step (image load, sticker group read, filter application, final
 * render) ends by posting a message to the shared MessageHandler, which updates the views on the
 * main thread. The bitmaps and the sticker list are fields written off the main thread and read by
 * that handler. Filter and sticker controls are bound only on SDK levels above
 * Constants.MIN_EDIT_SDK_VERSION; otherwise the edit area is hidden.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.component.ui.view.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.topic.bean.ImageFilterBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.EditImageFilterAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.EditImageStickerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.gpuimage.extend.FilterManager;
import org.lasque.tusdk.impl.components.widget.sticker.StickerData;
import org.lasque.tusdk.impl.components.widget.sticker.StickerGroup;
import org.lasque.tusdk.impl.components.widget.sticker.StickerLocalPackage;
import org.lasque.tusdk.impl.components.widget.sticker.StickerView;

import unnamed.Constants;

public class SetPhotoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Message codes for MessageHandler; each is posted once its asynchronous step has finished and
     * selects which view update runs.
     */
    private static final int MSG_GET_FILTERS = 0x100;
    private static final int MSG_PROCESSED = 0x101;
    private static final int MSG_GET_STICKERS = 0x110;
    private static final int MSG_SAVED = 0x120;

    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout imageLayout;
    /**
     * Only looked up when createDiary is true; it stays null otherwise.
     */
    private CheckBox beforeCheckBox;

    private ImageView photoView;
    private StickerView stickerView;

    private RadioGroup buttonGroup;
    private HorizontalListView filterList;
    private HorizontalListView stickerList;

    private EditImageStickerAdapter stickerAdapter;
    private EditImageFilterAdapter filterAdapter;
    private MessageHandler handler;

    private String picPath;
    private boolean createDiary;
    /**
     * Sent back to the caller as photo_type: 1 by default, and 0 while the before box is checked.
     */
    private int photoType;

    /**
     * bitmap is the decoded original that filters are applied to; processedBitmap is what the
     * preview shows and what the next-step button passes on; filterBitmap is given to the filter
     * adapter. All three start as the same loaded image.
     */
    private Bitmap bitmap;
    private Bitmap processedBitmap;
    private Bitmap filterBitmap;

    private List<ImageFilterBean> filterBeans;
    private List<StickerData> stickers;

    private View pendingView;
    /**
     * Position of the last tapped filter, stored in a field so the worker thread that applies the
     * filter can read it.
     */
    private int index;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        Bundle extras = intent.getExtras();
        // A missing or empty pic_path finishes the activity at once, since there is no photo to
        // edit.
        picPath = extras.getString("pic_path");
        if (TextUtils.isEmpty(picPath)) {
            finish();
            return;
        }
        // Defaults to false, which hides the before box section in initialize.
        createDiary = extras.getBoolean("is_create_diary", false);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_set_photo_date;
    }

    @Override
    protected void initialize() {
        handler = new MessageHandler();

        // Ids and names are paired by position, so the name array must be at least as long as the
        // id array; the id at index i gets the name at index i.
        String[] filterIds = getResources().getStringArray(R.array.edit_image_filters_id);
        String[] filterNames = getResources().getStringArray(R.array.edit_image_filters_name);
        filterBeans = new ArrayList<ImageFilterBean>();
        for (int i = 0; i < filterIds.length; i++) {
            ImageFilterBean filterBean = new ImageFilterBean();
            filterBean.id = filterIds[i];
            filterBean.name = filterNames[i];
            filterBeans.add(filterBean);
        }

        contentLayout = (LinearLayout) findViewById(R.id.setPhoto_ll_content);
        loadingLayout = (RelativeLayout) findViewById(R.id.edit_image_rl_loading);
        imageLayout = (RelativeLayout) findViewById(R.id.edit_image_rl_imgshow);

        TextView titleText = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_title);
        titleText.setText(R.string.set_photo_date_title);
        ImageView leftView = (ImageView) findViewById(R.id.titlebarWithTextBtn_iv_leftBtn);
        TextView rightBtn = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_rightBtn);
        rightBtn.setText(R.string.next_step);
        leftView.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // Stays 1 unless the user checks the before box, which only exists in diary mode.
        photoType = 1;
        if (createDiary) {
            beforeCheckBox = (CheckBox) findViewById(R.id.setPhotoDate_cb_before);
            beforeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    photoType = isChecked ? 0 : 1;
                }
            });
        } else {
            // Outside diary creation the section with the before box is hidden, so photoType is
            // always returned as 1.
            contentLayout.setVisibility(View.GONE);
        }

        stickerView = (StickerView) findViewById(R.id.edit_image_sv_edit);
        buttonGroup = (RadioGroup) findViewById(R.id.edit_image_rg_btns);
        buttonGroup.setOnCheckedChangeListener(this);

        filterList = (HorizontalListView) findViewById(R.id.edit_image_hlv_filters);
        stickerList = (HorizontalListView) findViewById(R.id.edit_image_hlv_stickers);

        photoView = (ImageView) findViewById(R.id.setPhotoDate_iv_photo);
        // The container size is known only after layout, so the listener waits for the first
        // layout pass and removes itself so the resize runs only once.
        imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = imageLayout.getWidth();
                int height = imageLayout.getHeight();
                ViewGroup.LayoutParams imageLayoutParams = imageLayout.getLayoutParams();
                // Squares the area on its shorter side, e.g. 1080 by 1400 becomes 1080 by 1080;
                // the photo below gets the same size and is centred.
                imageLayoutParams.height = imageLayoutParams.width = Math.min(width, height);
                imageLayout.setLayoutParams(imageLayoutParams);

                FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                photoParams.width = photoParams.height = Math.min(width, height);
                photoParams.gravity = Gravity.CENTER;
                photoView.setLayoutParams(photoParams);
            }
        });

        // The callback puts the decoded image into all three bitmap fields, so a photo saved
        // without any edits still has a bitmap to pass on, and then asks the handler to build the
        // filter list.
        ImageLoader.getInstance().loadImage("file://" + picPath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;
                processedBitmap = loadedImage;
                filterBitmap = loadedImage;
                photoView.setImageBitmap(bitmap);
                // Builds the filter list once the source image is available
                handler.sendMessage(handler.obtainMessage(MSG_GET_FILTERS));
            }

        });

        // Strictly greater: at MIN_EDIT_SDK_VERSION and below, the whole filter and sticker area
        // is hidden and no list listeners are bound.
        if (Build.VERSION.SDK_INT > Constants.MIN_EDIT_SDK_VERSION) {
            bindListeners();
        } else {
            findViewById(R.id.edit_image_rl_content).setVisibility(View.GONE);
        }
    }

    /**
     * Wires the sticker and filter lists and starts loading stickers in the background; it is
     * called only from initialize, and only when editing is supported.
     */
    private void bindListeners() {
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position is a pair of stickers; the one touched in it is the adapter's selected
                // sticker, looked up by its id in the shared local package.
                long sticker = stickerAdapter.getSelectedSticker().id;
                StickerData stickerData = StickerLocalPackage.getInstance().getSticker(sticker);
                stickerView.appendSticker(stickerData);
            }
        });

        // The local sticker package is read off the main thread; the result goes into the stickers
        // field, and MSG_GET_STICKERS builds the adapter from it.
        new Thread() {
            @Override
            public void run() {
                List<StickerGroup> stickerGroups = StickerLocalPackage.getInstance().getStickerGroups();
                // Takes the group at index 3, so the package must hold at least four groups or get
                // throws IndexOutOfBoundsException on this thread.
                StickerGroup stickerGroup = stickerGroups.get(3);

                stickers = stickerGroup.stickers;
                Message msg = handler.obtainMessage(MSG_GET_STICKERS);
                handler.sendMessage(msg);
            }
        }.start();


        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading overlay shown here stays up until MSG_PROCESSED hides it.
                index = position;
                showLoadingView();
                pendingView = view;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageFilterBean filterBean = filterBeans.get(index);
                        // The filter is always applied to the original bitmap, not to the last
                        // result, so choosing a second filter replaces the first instead of
                        // stacking on it.
                        processedBitmap = FilterManager.getInstance().applyFilter(bitmap, filterBean.id);

                        Message msg = handler.obtainMessage(MSG_PROCESSED);
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the editing radio group is handled; any other group id falls through and does
        // nothing.
        switch (group.getId()) {
            case R.id.edit_image_rg_btns:
                showTab(checkedId);
                break;
        }
    }

    private void showTab(int id) {
        switch (id) {
            case R.id.edit_image_rbtn_filter:
                // Sticker selection is cleared when switching to filters; switching to stickers
                // only swaps which list is visible.
                stickerView.cancelAllStickerSelected();
                filterList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                break;
            case R.id.edit_image_rbtn_sticker:
                filterList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Flattens the sticker view and picks the bitmap to report, then MSG_SAVED returns the result.
     * At or below MIN_EDIT_SDK_VERSION the passed bitmap is kept as it is; above it, the sticker
     * view's bitmap is used instead.
     */
    private void processImage(final Bitmap bmp) {
        showLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                stickerView.toBitmap();
                if (Build.VERSION.SDK_INT <= Constants.MIN_EDIT_SDK_VERSION) {
                    processedBitmap = bmp;
                } else {
                    processedBitmap = stickerView.getBitmap();
                }

                Message msg = handler.obtainMessage();
                msg.what = MSG_SAVED;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarWithTextBtn_iv_leftBtn:
                exit();
                break;
            case R.id.titlebarWithTextBtn_tv_rightBtn:
                // Passes the current preview bitmap, which becomes the result on devices without
                // editing.
                processImage(processedBitmap);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through exit like the title bar button, so no result is set and the caller
            // receives RESULT_CANCELED.
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
    }

    private void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Created in initialize on the main thread, so it is bound to the main looper and is the only
     * place where worker results reach the views.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_FILTERS:
                    // filterBitmap is still the loaded original at this point and is given to the
                    // adapter along with the filter beans.
                    filterAdapter = new EditImageFilterAdapter(SetPhotoActivity.this, filterBeans, filterBitmap);
                    filterList.setAdapter(filterAdapter);
                    hideLoadingView();
                    break;
                case MSG_GET_STICKERS:
                    stickerAdapter = new EditImageStickerAdapter(SetPhotoActivity.this, stickers);
                    stickerList.setAdapter(stickerAdapter);
                    hideLoadingView();
                    break;
                case MSG_PROCESSED:
                    photoView.setImageBitmap(processedBitmap);
                    // The filter items are redrawn after each new preview.
                    filterAdapter.notifyDataSetChanged();
                    hideLoadingView();
                    break;
                case MSG_SAVED:
                    hideLoadingView();
                    Intent intent = new Intent();
                    // The caller receives photo_type and the original pic_path; the edited bitmap
                    // itself is not put in the intent.
                    intent.putExtra("photo_type", photoType);
                    intent.putExtra("pic_path", picPath);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
