/*
 * Lets the user filter, sticker and crop one or more photos, then writes the edited images back
 * and returns their paths. initialize turns the intent extras into PhotoItem records, one per
 * path, each with its own filter type and sticker view. loadPhoto decodes the selected record into
 * sourceBitmap and derives the displayed filteredBitmap and a preview thumbnail, and
 * adjustImageSize fits both layers to the display area. Confirm decodes each file again at full
 * size on a worker thread, reapplies its filter and stickers, saves it, and finishes with the list
 * of paths.
 */
package com.selledex.album.core;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selledex.album.R;
import com.selledex.uikit.view.HorizontalListView;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.AlbumPhotoAdapter;
import unnamed.BitmapUtils;
import unnamed.FileUtils;
import unnamed.FilterAdapter;
import unnamed.FilterHelper;
import unnamed.FilterHelper.FilterType;
import unnamed.GPUFilter;
import unnamed.MediaUtils;
import unnamed.PhotoItem;
import unnamed.StatusBarHelper;
import unnamed.StickerAdapter;

/**
 * 编辑图片
 * Bitmap回收处理原则：
 * 1.filteredBitmap在点击确认，finish之后回收
 * 2.thumbnailBitmap在finish之后回收
 */

public class EditPhotoActivity extends AlbumBaseActivity implements View.OnClickListener {

    public DialogLoad loadingDialog;

    public RadioButton filterRadio, stickerRadio, cropRadio;
    public HorizontalListView stickersList, filtersList, photosList;

    public FrameLayout stickerContainer;
    public ImageView photoView;
    public RelativeLayout loadingLayout, imageShowLayout;


    public FilterAdapter filterAdapter;
    public StickerAdapter stickerAdapter;
    public AlbumPhotoAdapter photoAdapter;

    /**
     * One record per input path, in intent order. Index 0 starts out selected, and this order is
     * kept in the returned path list.
     */
    public List<PhotoItem> photoItems = new ArrayList<PhotoItem>();

    /**
     * Always one of photoItems. The filter, crop and sticker actions act only on this item.
     */
    public PhotoItem selectedPhoto;


    public List<String> picPaths;
    public String netPicPath;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_edit_photo;
    }

    @Override
    public void initialize() {
        this.PAGE_NAME = "sevencow";

        StatusBarHelper.setStatusBarColor(this, R.color.c_CC282828);


        picPaths = getIntent().getStringArrayListExtra("pic_path");
        netPicPath = getIntent().getStringExtra("net_pic_path");
        loadingDialog = new DialogLoad(this);


        // When netPicPath is present, it must resolve to a local path or the screen closes. It
        // becomes the only photo only when no pic_path list was supplied.
        if (!TextUtils.isEmpty(netPicPath)) {
            String realPath = FileUtils.getRealPath(this, netPicPath);
            if (TextUtils.isEmpty(realPath)) {
                // finish() does not stop this method, so the return is needed to avoid binding
                // views for a screen with nothing to edit.
                finish();
                return;
            }
            if (picPaths == null || picPaths.isEmpty()) {
                picPaths = new ArrayList<String>();
                picPaths.add(realPath);
            }
        } else {
            if (picPaths == null || picPaths.size() == 0) {
                finish();
                return;
            }
        }

        photoView = (ImageView) findViewById(R.id.setPhotoDate_iv_photo);
        loadingLayout = (RelativeLayout) findViewById(R.id.edit_image_rl_loading);
        filtersList = (HorizontalListView) findViewById(R.id.edit_image_hlv_filters);
        stickersList = (HorizontalListView) findViewById(R.id.edit_image_hlv_stickers);
        photosList = (HorizontalListView) findViewById(R.id.title_bar_hlv_photos);

        imageShowLayout = (RelativeLayout) findViewById(R.id.edit_image_rl_imgshow);
        stickerContainer = (FrameLayout) findViewById(R.id.fl_sticker_view);

        findViewById(R.id.title_bar_img_back).setOnClickListener(this);
        findViewById(R.id.title_bar_tv_confirm).setOnClickListener(this);

        filterRadio = (RadioButton) findViewById(R.id.edit_image_rbtn_filter);
        stickerRadio = (RadioButton) findViewById(R.id.edit_image_rbtn_sticker);
        cropRadio = (RadioButton) findViewById(R.id.edit_image_rbtn_crop);
        filterRadio.setOnClickListener(this);
        stickerRadio.setOnClickListener(this);
        cropRadio.setOnClickListener(this);


        // For example, three paths give three NORMAL items with only the first marked selected,
        // which matches selectedPhoto below.
        for (int i = 0; i < picPaths.size(); i++) {
            PhotoItem photoItem = new PhotoItem();
            if (i == 0) {
                photoItem.selected = true;
            }
            photoItem.path = picPaths.get(i);
            photoItem.filterType = FilterType.NORMAL;
            photoItems.add(photoItem);
        }


        selectedPhoto = photoItems.get(0);

        // View sizes are zero until the first layout pass, so sizing is retried before every draw.
        // Returning true lets each draw go ahead.
        imageShowLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                adjustImageSize();
                return true;
            }
        });


        photoAdapter = new AlbumPhotoAdapter(this, photoItems);
        photosList.setAdapter(photoAdapter);


        // Switching photos reloads from that item's path and reapplies its own saved filter type,
        // so each photo keeps its edits.
        photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                photoAdapter.selectPosition(position);

                selectedPhoto = photoItems.get(position);

                loadPhoto(selectedPhoto.path, selectedPhoto.filterType);

            }
        });

        // Initial load of the first item. The filter list gets its adapter only when this load
        // completes.
        loadPhoto(selectedPhoto.path, selectedPhoto.filterType);

        setupLists();
    }

    /**
     * sourceBitmap is the decoded, unfiltered current photo, and filteredBitmap is the image that
     * is shown and that adjustImageSize measures. thumbnailBitmap is a fifth-scale copy used for
     * the filter previews. All three are replaced on each load.
     */
    public Bitmap sourceBitmap;
    public Bitmap filteredBitmap;

    public Bitmap thumbnailBitmap;


    /**
     * 加载图片
     *
     * @param netPicPath 图片路径
     * @param filterType 对应的滤镜
     */
    public final void loadPhoto(String netPicPath, FilterType filterType) {
        if (!MediaUtils.isNetworkUrl(netPicPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String tempPath = netPicPath;
            if (netPicPath.startsWith("file://")) {
                tempPath = netPicPath.substring(7);
            }
            String imageId = MediaUtils.queryImageIdByPath(this, tempPath);
            Log.e("AlbumActivity", "EditPhotoActivity==imageId==" + imageId);
            if (!TextUtils.isEmpty(imageId)) {
                Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(imageId));
                netPicPath = imageUri.toString();
            } else {
                netPicPath = "file://" + tempPath;
            }
        } else if (!MediaUtils.isNetworkUrl(netPicPath)) {
            netPicPath = "file://" + netPicPath;
        }
        ImageLoader.getInstance().loadImage(netPicPath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showLoading();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideLoading();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                sourceBitmap = loadedImage;
                // A recycled bitmap cannot be filtered or drawn, so the load ends here with the
                // spinner hidden.
                if (sourceBitmap.isRecycled()) {
                    hideLoading();
                    Log.d("EditPhotoActivity", "onLoadingComplete bitmap was recycled");
                    return;
                }

                // Filters always start from the unfiltered source, so reloading a photo with a
                // saved type reproduces its look.
                if (FilterType.NORMAL.equals(filterType)) {
                    filteredBitmap = Bitmap.createBitmap(sourceBitmap);
                } else {
                    GPUFilter gpuFilter = FilterHelper.createFilter(EditPhotoActivity.this, filterType);
                    GPUImage gpuImage = new GPUImage(EditPhotoActivity.this);
                    gpuImage.setImage(sourceBitmap);
                    gpuImage.setFilter(gpuFilter);
                    filteredBitmap = gpuImage.getBitmapWithFilterApplied();
                }


                // Sizing runs after filteredBitmap is replaced, so the frame matches the new
                // photo's aspect ratio.
                adjustImageSize();
                photoView.setImageBitmap(filteredBitmap);

                // Only one sticker layer is attached at a time. The previous photo's view, found
                // by its id, is removed. This photo's view is created on its first load and reused
                // afterwards, so its stickers survive switching away and back.
                stickerContainer.removeView(stickerContainer.findViewById(R.id.sticker_view));
                if (selectedPhoto.stickerView == null) {
                    selectedPhoto.stickerView = createStickerView();
                }
                stickerContainer.addView(selectedPhoto.stickerView);
                // The sticker layer copies the container size set by adjustImageSize, so stickers
                // can only be placed over the image area.
                selectedPhoto.stickerView.getLayoutParams().width = stickerContainer.getLayoutParams().width;
                selectedPhoto.stickerView.getLayoutParams().height = stickerContainer.getLayoutParams().height;


                Matrix mat = new Matrix();
                // A 0.2 scale turns a 4000x3000 photo into an 800x600 thumbnail, so each filter
                // preview is rendered on a small bitmap.
                mat.postScale(0.2f, 0.2f);
                thumbnailBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(),
                        loadedImage.getHeight(), mat, true);
                // The adapter is rebuilt on each load, with the item's current filter marked as
                // selected.
                filterAdapter = new FilterAdapter(EditPhotoActivity.this, thumbnailBitmap, filterType);
                filtersList.setAdapter(filterAdapter);
                hideLoading();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    public final StickerView createStickerView() {
        return (StickerView) View.inflate(this, R.layout.layout_sticker_view, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the crop launch from onClick. The cropped file replaces this item's
        // path and is reloaded with the item's existing filter.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("pic_path");
            selectedPhoto.path = path;
            loadPhoto(selectedPhoto.path, selectedPhoto.filterType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_img_back) {
            exitActivity();
        } else if (view.getId() == R.id.title_bar_tv_confirm) {
            saveImages();

        } else if (view.getId() == R.id.edit_image_rbtn_crop) {
            statBeautifyType("cut");
            startActivityForResult(new Intent(EditPhotoActivity.this, CropPhotoActivity.class).putExtra("pic_path", selectedPhoto.path), 1);

        } else if (view.getId() == R.id.edit_image_rbtn_filter) {
            statBeautifyType("filter");
            // The filter and sticker radios are checked by hand and decide which horizontal list
            // is shown. Crop changes neither.
            filterRadio.setChecked(true);
            stickerRadio.setChecked(false);
            filtersList.setVisibility(View.VISIBLE);
            stickersList.setVisibility(View.GONE);

        } else if (view.getId() == R.id.edit_image_rbtn_sticker) {
            statBeautifyType("paster");
            filterRadio.setChecked(false);
            stickerRadio.setChecked(true);
            filtersList.setVisibility(View.GONE);
            stickersList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs off the UI thread because each item is decoded again at full size from its file and
     * filtered there, rather than reusing the preview bitmaps.
     */
    public final void saveImages() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {

                for (PhotoItem photoItem : photoItems) {

                    Bitmap bitmap = BitmapUtils.loadBitmap(new File(photoItem.path));
                    if (bitmap != null && !FilterType.NORMAL.equals(photoItem.filterType)) {
                        GPUFilter gpuFilter = FilterHelper.createFilter(EditPhotoActivity.this, photoItem.filterType);
                        GPUImage gpuImage = new GPUImage(EditPhotoActivity.this);
                        gpuImage.setImage(bitmap);
                        gpuImage.setFilter(gpuFilter);
                        bitmap = gpuImage.getBitmapWithFilterApplied();
                    }

                    // The target is the item's own path, so each edited image overwrites the file
                    // it was read from. The stored path is set to its absolute form for the result
                    // list.
                    File targetFile = new File(photoItem.path);
                    Log.e("EditPhotoActivity", photoItem.path);
                    photoItem.path = targetFile.getAbsolutePath();

                    // If decoding failed, nothing is written, but the item's path is still
                    // returned. With a sticker view, the view gets the file and the filtered
                    // bitmap to write; otherwise the bitmap is saved directly.
                    if (bitmap != null) {
                        if (photoItem.stickerView == null) {
                            BitmapUtils.saveBitmap(bitmap, targetFile.getAbsolutePath());
                        } else {
                            photoItem.stickerView.save(targetFile, bitmap);
                        }
                    }
                    if (bitmap != null) {
                        // Released before the next item is decoded.
                        bitmap.recycle();
                    }

                }

                // returnResult only posts to the UI thread. The shared bitmaps are recycled in a
                // later post on that thread, after finish, as the class comment requires.
                returnResult();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoView.setImageBitmap(null);
                        if (filteredBitmap != null) {
                            filteredBitmap.recycle();
                        }
                        if (sourceBitmap != null) {
                            sourceBitmap.recycle();
                        }

                        if (thumbnailBitmap != null) {
                            thumbnailBitmap.recycle();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Must run on the UI thread because it hides the overlay and finishes the activity. The result
     * holds one path per item, in photoItems order, under the same pic_path key that the intent
     * supplied. The local list hides the picPaths field.
     */
    public final void returnResult() {
        //结束并返回结果
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Intent result = new Intent();
                ArrayList<String> picPaths = new ArrayList<String>();
                for (PhotoItem photoItem : photoItems) {
                    picPaths.add(photoItem.path);
                }
                result.putStringArrayListExtra("pic_path", picPaths);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }


    /**
     * Called from a tap in the filter list, so position indexes filterAdapter.items. The type is
     * stored on the selected item first, and that is what a later reload or saveImages reads, even
     * if the recycled check below stops the preview.
     */
    public final void applyFilter(int position) {
        showLoading();


        filterAdapter.selectItem(position);
        selectedPhoto.filterType = filterAdapter.items.get(position).type;

        statFilterType(filterAdapter.items.get(position).name);

        if (sourceBitmap.isRecycled()) {
            hideLoading();
            Log.d("EditPhotoActivity", "selectedFilter bpEditSrc was recycled");
            return;
        }


        // Here too the source is used, not the current filtered image, so choosing several filters
        // in a row never stacks them.
        if (FilterType.NORMAL.equals(filterAdapter.items.get(position).type)) {
            filteredBitmap = Bitmap.createBitmap(sourceBitmap);
        } else {

            GPUFilter gpuFilter = FilterHelper.createFilter(EditPhotoActivity.this, filterAdapter.items.get(position).type);
            GPUImage gpuImage = new GPUImage(EditPhotoActivity.this);
            gpuImage.setImage(sourceBitmap);
            gpuImage.setFilter(gpuFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }
        photoView.setImageBitmap(filteredBitmap);

        hideLoading();
    }

    /**
     * Allows at most three stickers per photo; a fourth tap only shows a toast stating that limit.
     * position indexes the adapter's drawable resource list and is also logged as the paster type.
     * Relies on the selected item's sticker view, which exists once its photo has finished
     * loading.
     */
    public final void addSticker(int position) {
        statPasterType(position + "");
        if (selectedPhoto.stickerView.getStickerCount() < 3) {
            DrawableSticker item = new DrawableSticker(getResources().getDrawable(stickerAdapter.stickerList.get(position)));
            selectedPhoto.stickerView.addSticker(item);
        } else {
            Toast.makeText(EditPhotoActivity.this, getString(R.string.edit_image_sticker_max, 3), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves without calling setResult, so the caller receives RESULT_CANCELED and no file is
     * written.
     */
    public final void exitActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // The back key is consumed here and leads to the same exit as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes again in case the display area changed while the activity was paused.
        adjustImageSize();
    }

    /**
     * Fits the image to the display area while keeping its aspect ratio, and gives the sticker
     * container the same box. It makes no change until there is a live filtered bitmap and a
     * measured area. Example: a 1080x1500 area and a 4000x3000 photo give a height of
     * 1080*3000/4000 = 810, which fits, so the box is 1080x810. A 1000x3000 photo gives 3240,
     * which is too tall, so the width becomes 1000*1500/3000 = 500 and the box is 500x1500.
     */
    public final void adjustImageSize() {
        if (imageShowLayout != null && filteredBitmap != null && !filteredBitmap.isRecycled()) {
            int boundWidth = imageShowLayout.getWidth();
            int boundHeight = imageShowLayout.getHeight();
            if (boundWidth == 0 || boundHeight == 0) {
                return;
            }
            int bitmapWidth = filteredBitmap.getWidth();
            int bitmapHeight = filteredBitmap.getHeight();

            int bitmapScaledHeight = boundWidth * bitmapHeight / bitmapWidth;
            if (bitmapScaledHeight <= boundHeight) {
                stickerContainer.getLayoutParams().width = boundWidth;
                stickerContainer.getLayoutParams().height = bitmapScaledHeight;

                photoView.getLayoutParams().width = boundWidth;
                photoView.getLayoutParams().height = bitmapScaledHeight;
            } else {
                int bitmapScaledWidth = bitmapWidth * boundHeight / bitmapHeight;

                stickerContainer.getLayoutParams().width = bitmapScaledWidth;
                stickerContainer.getLayoutParams().height = boundHeight;

                photoView.getLayoutParams().width = bitmapScaledWidth;
                photoView.getLayoutParams().height = boundHeight;
            }
        }
    }

    /**
     * The sticker list is usable at once. The filter list only gets its click handler here; its
     * adapter arrives after the first photo has loaded.
     */
    public final void setupLists() {
        stickerAdapter = new StickerAdapter(this);
        stickersList.setAdapter(stickerAdapter);

        stickersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addSticker(position);
            }
        });


        filtersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyFilter(position);
            }
        });
    }

    /**
     * These toggle the overlay inside the layout, not the DialogLoad instance.
     */
    public final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Each stat method sends one key-value pair under a fixed event name and has no effect on
     * editing.
     */
    public final void statFilterType(String type) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("filter_type", type);
        StatisticsSDK.onEvent("picture_filter_select_type", dataMap);

    }

    public final void statBeautifyType(String type) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("beautify_type", type);
        StatisticsSDK.onEvent("picture_select_beautify_type", dataMap);
    }

    public final void statPasterType(String type) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("paster_type", type);
        StatisticsSDK.onEvent("picture_paster_select_type", dataMap);
    }

}
