/*
 * Lets the user pick photos and videos from the device's albums and returns them to the caller as
 * path lists. A PickerConfig is built first, from a view URI's query parameters or from intent
 * extras, and initialize reads it to set up the title bar. Once storage permission is granted, the
 * albums load on a worker thread and the adapters are attached on the main thread. Grid taps add
 * or remove items across selectedPhotoPaths, selectedVideoPaths and selectedItems, which keeps
 * each item's selectIndex numbering and enables or disables photo and video cells by the limits.
 * The next button, the camera, crop and editor results all end in finish with "pic_path" and
 * "raw_path" extras.
 */
package com.selledex.album.core;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selledex.album.R;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.CommonDialog;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AlbumFolder;
import unnamed.AlbumListAdapter;
import unnamed.MediaItem;
import unnamed.MediaUtils;
import unnamed.PermissionHelper;
import unnamed.PhotoGridAdapter;
import unnamed.PickerConfig;
import unnamed.StatusBarHelper;

/**
 * One onClick serves the title, the next button, the cancel text and the album overlay, which
 * initialize registers with this listener.
 */
public class AlbumActivity extends AlbumBaseActivity implements View.OnClickListener {
    /**
     * Set only in openCamera's system-camera branch, and read when request code 3 comes back. If
     * it is null at that point, the SD card error toast is shown.
     */
    public File cameraFile;
    public CommonDialog skipDialog;
    public DialogForPostTopic postTopicDialog;
    /**
     * Dereferenced at once in initialize, so one of the intentWith methods must have set it before
     * that runs.
     */
    public PickerConfig pickerConfig;
    public FrameLayout albumListLayout;
    public TextView nextTextView;
    /**
     * Assigned on the loadAlbums worker thread, then read on the main thread, both in the posted
     * runnable and in the album list click handler.
     */
    public List<AlbumFolder> albums;
    public AlbumListAdapter albumListAdapter;
    public TextView titleView;
    public ListView albumListView;
    public LinearLayout nextButtonLayout;

    public ImageView titleArrowView;
    public GridView photoGridView;
    public TextView selectedCountView;
    public PhotoGridAdapter photoGridAdapter;
    public List<String> selectedPhotoPaths = new ArrayList<>();
    /**
     * Every path in raw_path that MediaUtils.isImageFile rejects lands here as well. The finishing
     * methods append the photo paths to this list and return it as raw_path, videos first.
     */
    public List<String> selectedVideoPaths = new ArrayList<>();
    /**
     * Only toggleSingleSelection reads or writes this, to know which item to deselect in
     * single-normal mode.
     */
    public MediaItem lastSelectedItem;
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.topic_listitem_image_default_new)
            .build();

    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The processSelection worker fills this, and openEditorWithEditPaths copies and clears it on
     * the UI thread.
     */
    public ArrayList<String> editPaths = new ArrayList<>();
    /**
     * Built while the activity's fields initialize on the main thread, so runnables posted here
     * run on the UI thread.
     */
    public Handler mainHandler = new Handler();
    /**
     * Keeps selection order, where position i holds the item whose selectIndex is i + 1.
     * removeFromSelection's renumbering depends on that match.
     */
    public List<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Kept so that onDestroy can dispose the pending storage-permission request.
     */
    public Disposable permissionRequest;

    @Override
    public void initialize() {

        // The tracking methods send PAGE_NAME as "page_name".
        PAGE_NAME = "post_add_pic";

        // The loader is initialized here, before any adapter asks it to show an image.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        StatusBarHelper.setStatusBarColor(this, R.color.white);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        nextButtonLayout = (LinearLayout) findViewById(R.id.title_bar_ll_next);
        albumListLayout = (FrameLayout) findViewById(R.id.fl_list_albums);
        albumListView = (ListView) findViewById(R.id.list_albums);
        photoGridView = (GridView) findViewById(R.id.grid_album_photos);
        selectedCountView = (TextView) findViewById(R.id.title_bar_photo_count);
        titleArrowView = (ImageView) findViewById(R.id.title_bar_title_drawable);
        nextTextView = (TextView) findViewById(R.id.title_bar_tv_next);

        // A skip text makes the next button always visible and labels it. Without one, the button
        // is hidden when at most one item may be picked.
        if (!TextUtils.isEmpty(pickerConfig.getRightSkipText())) {
            nextButtonLayout.setVisibility(View.VISIBLE);
            nextTextView.setText(pickerConfig.getRightSkipText());
        } else {
            nextButtonLayout.setVisibility(pickerConfig.getMaxCount() <= 1 ? View.GONE : View.VISIBLE);
        }

        albumListLayout.setOnClickListener(this);
        TextView cancelTextView = findViewById(R.id.title_bar_cancel);
        cancelTextView.setVisibility(pickerConfig.isHideBack() ? View.GONE : View.VISIBLE);
        cancelTextView.setOnClickListener(this);
        nextButtonLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        if (!TextUtils.isEmpty(pickerConfig.getCancelButtonText())) {
            cancelTextView.setText(pickerConfig.getCancelButtonText());
        }
        // Runs before the count label is set, so preselected paths are counted. For example, a
        // raw_path of two images and one video shows "(3)".
        readRawPaths(getIntent());

        // Albums load only from the permission success callback. Until then photoGridAdapter stays
        // null and the grid has no adapter.
        requestStoragePermission();

        selectedCountView.setText("(" + (selectedPhotoPaths.size() + selectedVideoPaths.size()) + ")");
        selectedCountView.setVisibility(selectedPhotoPaths.size() + selectedVideoPaths.size() > 0 ? View.VISIBLE : View.GONE);
        // Picking a folder closes the overlay, resets the arrow and shows that folder's media in
        // the same grid adapter.
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 相册列表的选择
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                albumListLayout.setVisibility(View.GONE);
                titleArrowView.setImageResource(R.drawable.icon_arrow_down);
                titleView.setText(albums.get(position).name);
                photoGridAdapter.setMediaItems(albums.get(position).medias);
            }
        });

        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows limitLayer on cells that the limits have disabled, so taps on
                // them do nothing.
                if (view.findViewById(R.id.limitLayer).getVisibility() == View.VISIBLE) {
                    return;
                }
                MediaItem mediaItem = (MediaItem) parent.getAdapter().getItem(position);
                // Type 2 is the camera tile; types 0 and 1 are the photos and videos that
                // addToSelection counts.
                if (mediaItem.type == 2) {
                    // 拍照功能
                    if (selectedPhotoPaths.size() + selectedVideoPaths.size() < pickerConfig.getMaxCount()) {
                        requestCameraPermission();

                    } else {
                        ToastUtils2.showToast(String.format(getString(R.string.lsq_album_max_selection_msg_take_pic), pickerConfig.getMaxCount()));
                    }
                } else {
                    // In crop-only or single-pick mode the tapped path goes straight to
                    // handlePickedPath, and the multi-selection lists are left untouched.
                    if (pickerConfig.isCropOnly() || pickerConfig.isSinglePick()) {
                        handlePickedPath(((MediaItem) parent.getAdapter().getItem(position)).path);
                    } else {
                        // A true result means single-normal mode already swapped the selection.
                        // Otherwise the item toggles here, and a tap on the item already picked in
                        // single mode also lands here and deselects it.
                        if (!toggleSingleSelection(mediaItem)) {
                            if (mediaItem.isSelected()) {
                                boolean remove = removeFromSelection(mediaItem);
                                // The number is cleared only when the path was in a list;
                                // removeFromSelection has already renumbered the items after it.
                                mediaItem.selectIndex = (!remove) ? mediaItem.selectIndex : 0;
                            } else {
                                boolean flag = addToSelection(mediaItem);
                                // The new number is the total after adding, so numbering is
                                // 1-based in tap order. For example, with 2 selected, the next
                                // accepted item gets 3; a rejected item gets 0.
                                mediaItem.selectIndex = (flag) ? selectedPhotoPaths.size() + selectedVideoPaths.size() : 0;
                            }
                        }

                        TextView textView = (TextView) view.findViewById(R.id.img_album_photo_select);
                        int drawableId = R.drawable.album_icon_select_single;
                        // In single-normal mode with max 1, the badge keeps the single-select
                        // drawable with no number and the count label is not refreshed.
                        if (!(pickerConfig.isSingleNormalSelect() && pickerConfig.getMaxCount() == 1)) {
                            selectedCountView.setText("(" + (selectedPhotoPaths.size() + selectedVideoPaths.size()) + ")");
                            selectedCountView.setVisibility(selectedPhotoPaths.size() + selectedVideoPaths.size() > 0 ? View.VISIBLE : View.GONE);
                            textView.setText(mediaItem.selectIndex <= 0 ? "" : Integer.toString(mediaItem.selectIndex));
                            drawableId = R.drawable.bg_round_green;
                        }
                        // Changes nothing except in single-normal mode with max 1.
                        updateSubmitButton();
                        // Unselected cells show the empty icon whatever the mode; selected ones
                        // show the drawable chosen above.
                        textView.setBackgroundResource(!mediaItem.isSelected() ? R.drawable.icon_photo_unselected : drawableId);
                    }
                }
            }
        });
    }


    /**
     * Called when the camera returns but no target file was recorded.
     */
    public void showSdCardError() {
        ToastUtils2.showResToast(R.string.album_sd_card_cannot_use);
    }

    /**
     * Only ever disables categories; removeFromSelection turns them back on. Three checks run in
     * order: total against max disables both, photos against the photo max, videos against the
     * video max. Example: max 5 and video max 1, so after one video only video cells go off, and
     * at 5 in total both are off. The adapter is notified only when a flag actually flipped, and
     * that is also the return value.
     */
    public final boolean syncSelectionLimits() {
        boolean changed = false;

        if (selectedPhotoPaths.size() + selectedVideoPaths.size() >= pickerConfig.getMaxCount()) {

            if (photoGridAdapter.isPhotoEnabled()) {
                photoGridAdapter.setPhotoEnabled(false);
                changed = true;
            }

            if (photoGridAdapter.isVideoEnabled()) {
                photoGridAdapter.setVideoEnabled(false);
                changed = true;
            }

        }

        if (selectedPhotoPaths.size() >= pickerConfig.getMaxPhotoCount()) {
            if (photoGridAdapter.isPhotoEnabled()) {
                photoGridAdapter.setPhotoEnabled(false);
                changed = true;
            }
        }

        if (selectedVideoPaths.size() >= pickerConfig.getMaxVideoCount()) {
            if (photoGridAdapter.isVideoEnabled()) {
                photoGridAdapter.setVideoEnabled(false);
                changed = true;
            }
        }

        if (changed) {
            photoGridAdapter.notifyDataSetChanged();
        }

        return changed;
    }

    /**
     * Only in single-normal mode with max 1: with a photo selected, the button reads submit in the
     * accent colour. Otherwise it shows the skip text, or the default skip string, in the muted
     * colour. Only the photo list is checked.
     */
    public final void updateSubmitButton() {
        if (pickerConfig.isSingleNormalSelect() && pickerConfig.getMaxCount() == 1) {
            if (selectedPhotoPaths.size() > 0) {
                nextTextView.setText(R.string.titlebar_right_btn_text_submit);
                nextTextView.setTextColor(getResources().getColor(R.color.c_FF51CDC7));
            } else {
                String rightSkipText = !TextUtils.isEmpty(pickerConfig.getRightSkipText()) ? pickerConfig.getRightSkipText() : getString(R.string.skip);
                nextTextView.setText(rightSkipText);
                nextTextView.setTextColor(getResources().getColor(R.color.c_40000000));
            }
        }
    }

    /**
     * Called once from loadAlbums to reflect preselected raw paths, before the adapter is
     * attached, which is why nothing is notified here. Because the checks form an else-if chain,
     * only the first limit reached (total, then photos, then videos) is applied.
     */
    public boolean applySelectionLimits() {
        boolean applied = false; // 是否应应用限制
        if (selectedPhotoPaths.size() + selectedVideoPaths.size() >= pickerConfig.getMaxCount()) {
            photoGridAdapter.setPhotoEnabled(false);
            photoGridAdapter.setVideoEnabled(false);
            applied = true;
        } else if (selectedPhotoPaths.size() >= pickerConfig.getMaxPhotoCount()) {
            photoGridAdapter.setPhotoEnabled(false);
            applied = true;
        } else if (selectedVideoPaths.size() >= pickerConfig.getMaxVideoCount()) {
            photoGridAdapter.setVideoEnabled(false);
            applied = true;
        }
        return applied;
    }

    /**
     * Returns false when not in single-normal mode with max 1, or when the same item is tapped
     * again, and the caller then does an ordinary toggle. Otherwise it deselects the previous
     * item, selects this one and returns true, so the caller skips its own toggle.
     */
    public final boolean toggleSingleSelection(MediaItem item) {
        boolean singleModel = pickerConfig.isSingleNormalSelect() && pickerConfig.getMaxCount() == 1;
        if (!singleModel) {
            return false;
        }
        boolean duplicate = lastSelectedItem == item;
        if (duplicate) {
            return false;
        }
        // The previous item is removed only if it is still selected, since it may have been
        // deselected by a second tap.
        if (lastSelectedItem != null && lastSelectedItem.isSelected()) {
            boolean removed = removeFromSelection(lastSelectedItem);
            lastSelectedItem.selectIndex = removed ? 0 : lastSelectedItem.selectIndex;
        }

        // The index becomes the total after the add, which is 1 if nothing else is selected, or 0
        // if addToSelection refuses the item.
        if (!item.isSelected()) {
            int number = 0;
            boolean success = addToSelection(item);
            if (success) {
                number = selectedPhotoPaths.size() + selectedVideoPaths.size();
            }
            item.selectIndex = number;
        }

        // Recorded even when the add was refused, so the next different tap does not try to remove
        // it.
        lastSelectedItem = item;
        return true;
    }

    /**
     * prepare is synchronous, so this blocks the calling thread while the file is read. It returns
     * the duration in milliseconds, or 0 when an IOException is caught. Other exceptions
     * propagate, but only after the finally block releases the player.
     */
    public long getVideoDuration(String path) {
        long duration = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        return duration;
    }

    /**
     * Queries media on a new thread and hands every view change to mainHandler. Videos are
     * included only if the video max is above 0, and photos only if the photo max is above 0.
     */
    public final void loadAlbums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                ArrayList<String> rawPath = intent.getStringArrayListExtra("raw_path");
                if (rawPath == null) {
                    rawPath = new ArrayList<String>();
                }
                List<MediaItem> allMedias = new ArrayList<>();
                albums = MediaUtils.loadAlbums(AlbumActivity.this, pickerConfig.getMaxVideoCount() > 0, pickerConfig.getMaxPhotoCount() > 0, rawPath, allMedias, pickerConfig.isSelectHeif());
                // The selection starts as the raw_path items, in their order (not every loaded item).
                for (String path : rawPath) {
                    // The first loaded item with an equal path is taken. A raw path with no match
                    // adds nothing, so the list can end up shorter than raw_path.
                    for (MediaItem item : allMedias) {
                        if (path.equals(item.path)) {
                            selectedItems.add(item);
                            break;
                        }
                    }
                }
                Log.e("AlbumActivity", "图片数量=====" + albums.size());
                // Adapter creation and view changes need the UI thread, so they are posted back.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no albums, the grid gets an empty adapter, the title and arrow are
                        // hidden, and the album list gets no adapter.
                        if (albums == null || albums.size() == 0) {
                            titleView.setVisibility(View.GONE);
                            titleArrowView.setVisibility(View.GONE);
                            photoGridAdapter = new PhotoGridAdapter(AlbumActivity.this, new ArrayList<MediaItem>(), pickerConfig.isCropOnly() || pickerConfig.isSinglePick(), pickerConfig.isHideCamera());
                        } else {
                            titleView.setVisibility(View.VISIBLE);
                            titleArrowView.setVisibility(View.VISIBLE);
                            titleView.setText(albums.get(0).name);
                            albumListAdapter = new AlbumListAdapter(AlbumActivity.this, albums);
                            albumListView.setAdapter(albumListAdapter);
                            photoGridAdapter = new PhotoGridAdapter(AlbumActivity.this, albums.get(0).medias, pickerConfig.isCropOnly() || pickerConfig.isSinglePick(), pickerConfig.isHideCamera());
                            // Limits are applied before setAdapter, so the first draw already
                            // disables cells when preselected paths reach a limit.
                            applySelectionLimits();
                        }
                        photoGridAdapter.setSingleSelect(pickerConfig.isSingleNormalSelect());
                        photoGridView.setAdapter(photoGridAdapter);

                        // 显示提示文案
                        String tips = pickerConfig.getImagePickToast();
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtils2.showToast(tips);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sorts each preselected path by MediaUtils.isImageFile, so anything that is not an image is
     * counted as a video. With no extra, both lists stay empty.
     */
    public void readRawPaths(Intent intent) {
        List<String> results = intent.getStringArrayListExtra("raw_path");
        if (results == null) {
            return;
        }
        for (String path : results) {
            if (MediaUtils.isImageFile(path)) {
                selectedPhotoPaths.add(path);
            } else {
                selectedVideoPaths.add(path);
            }
        }
    }

    /**
     * Logs a tap on a button of the share popup, adding is_first_start only when the config has a
     * value.
     */
    public final void trackShareClick(String buttonName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", buttonName);
        map.put("popup_name", "share");
        if (!TextUtils.isEmpty(pickerConfig.getFirstStartKyc())) {
            map.put("is_first_start", pickerConfig.getFirstStartKyc());
        }
        StatisticsSDK.onEvent("on_click_button", map);
    }

    /**
     * Logs that the share popup was shown, with the inherited REFERER_LINK as referrer.
     */
    public final void trackSharePopupView() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("popup_name", "share");
        map.put("referrer_link", REFERER_LINK);
        if (!TextUtils.isEmpty(pickerConfig.getFirstStartKyc())) {
            map.put("is_first_start", pickerConfig.getFirstStartKyc());
        }
        StatisticsSDK.onEvent("popup_view", map);
    }

    /**
     * When both the device and the app's target SDK are at API 33 or above, the media read
     * permissions are requested along with camera and microphone; otherwise only camera and
     * microphone. Success opens the camera, and a refusal does nothing.
     */
    public final void requestCameraPermission() {
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        } else {
            permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }

        PermissionHelper.getInstance().requestPermissions(mContext, true, false, new RequestPermissionListener() {
            @Override
            public void onRequestSuccess() {
                openCamera();
            }

            @Override
            public void onRequestFail() {

            }
        }, permission);
    }

    /**
     * Picks the API 33+ media permissions or the older storage pair, using the same rule as
     * requestCameraPermission. Only success starts loadAlbums, so after a refusal the grid stays
     * empty.
     */
    public final void requestStoragePermission() {
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // The returned Disposable is stored so that onDestroy can cancel it.
        permissionRequest = PermissionHelper.getInstance().requestPermissions(mContext, false, false, new RequestPermissionListener() {
            @Override
            public void onRequestSuccess() {
                loadAlbums();
            }

            @Override
            public void onRequestFail() {

            }
        }, permission);
    }

    /**
     * Used for the crop result: pic_path carries only the cropped path, and raw_path carries every
     * selected path with videos first. selectedVideoPaths is extended in place, which is harmless
     * only because finish follows.
     */
    public final void finishWithPickedPath(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);

        Intent intent = new Intent();
        selectedVideoPaths.addAll(selectedPhotoPaths);
        intent.putStringArrayListExtra("raw_path", (ArrayList<String>) selectedVideoPaths);
        intent.putStringArrayListExtra("pic_path", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Photos (type 0) need room under both the photo max and the total max; videos (type 1) under
     * the video max and the total max; any other type is never added. An accepted item is also
     * appended to selectedItems, which keeps the order that selectIndex mirrors.
     */
    public boolean addToSelection(MediaItem item) {
        boolean flag = false;
        if (item.type == 0 && selectedPhotoPaths.size() < pickerConfig.getMaxPhotoCount() && selectedPhotoPaths.size() + selectedVideoPaths.size() < pickerConfig.getMaxCount()) {
            selectedPhotoPaths.add(item.path);
            flag = true;
        }

        if (item.type == 1 && selectedVideoPaths.size() < pickerConfig.getMaxVideoCount() && selectedPhotoPaths.size() + selectedVideoPaths.size() < pickerConfig.getMaxCount()) {
            selectedVideoPaths.add(item.path);
            flag = true;
        }

        if (flag) {
            selectedItems.add(item);
        }

        // Only on a refusal, and the first matching rule picks the message: total, then photos,
        // then videos. Example: total max 5, photo max 3, 3 photos held, and a fourth photo
        // tapped. The total of 3 is below 5, so the photo-limit toast shows.
        if (selectedPhotoPaths.size() + selectedVideoPaths.size() >= pickerConfig.getMaxCount() && !flag) {
            Toast.makeText(AlbumActivity.this, String.format(getString(R.string.lsq_album_max_selection_msg_take_pic), pickerConfig.getMaxCount()), Toast.LENGTH_LONG).show();
        } else if (selectedPhotoPaths.size() >= pickerConfig.getMaxPhotoCount() && !flag) {
            Toast.makeText(AlbumActivity.this, String.format(getString(R.string.lsq_album_max_selection_msg), pickerConfig.getMaxPhotoCount()), Toast.LENGTH_LONG).show();
        } else if (selectedVideoPaths.size() >= pickerConfig.getMaxVideoCount() && !flag) {
            Toast.makeText(AlbumActivity.this, String.format(getString(R.string.lsq_album_max_video_selection_msg), pickerConfig.getMaxVideoCount()), Toast.LENGTH_LONG).show();
        }

        // Single-normal mode never greys out cells; toggleSingleSelection swaps its one item
        // instead.
        if (!pickerConfig.isSingleNormalSelect()) {
            syncSelectionLimits();
        }

        return flag;
    }

    /**
     * Removes by path from the list matching the item's type, where true means the path was
     * present. Categories are re-enabled once the total is back under max and that category is
     * under its own max.
     */
    public boolean removeFromSelection(MediaItem item) {
        boolean flag;
        if (item.type == 0) {
            flag = selectedPhotoPaths.remove(item.path);
        } else {
            flag = selectedVideoPaths.remove(item.path);
        }

        if (selectedPhotoPaths.size() + selectedVideoPaths.size() < pickerConfig.getMaxCount()) {
            if (selectedPhotoPaths.size() < pickerConfig.getMaxPhotoCount() && !photoGridAdapter.isPhotoEnabled()) {
                photoGridAdapter.setPhotoEnabled(true);
            }
            if (selectedVideoPaths.size() < pickerConfig.getMaxVideoCount() && !photoGridAdapter.isVideoEnabled()) {
                photoGridAdapter.setVideoEnabled(true);
            }
        }

        if (flag) {
            // 得到选中的位置index
            int index = 0;
            for (int i = 0; i < selectedItems.size(); i++) {
                if (TextUtils.equals(selectedItems.get(i).path, item.path)) {
                    index = i;
                    break;
                }
            }
            // Removal by int position; later items then shift down one number. Example: A=1, B=2,
            // C=3 and B is removed at position 1, so C's 3 is at least 2 and becomes 2, while A
            // stays 1.
            selectedItems.remove(index);
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).selectIndex >= index + 1) {
                    selectedItems.get(i).selectIndex = selectedItems.get(i).selectIndex - 1;
                }
            }
            // Redraws the badges and any category re-enabled above.
            photoGridAdapter.notifyDataSetChanged();
        }
        return flag;
    }

    /**
     * Images are converted from their file URI string to an absolute path, then go to crop, to a
     * direct return, or to the editor, depending on the config. Non-images are returned as given,
     * without conversion. A URISyntaxException is only logged, and nothing happens then.
     */
    public final void handlePickedPath(String path) {
        if (MediaUtils.isImageFile(path)) {
            try {
                String normalizedPath = new File(new URI(path)).getAbsolutePath();
                if (pickerConfig.isCropOnly()) {
                    startCropPhoto(normalizedPath);
                } else { // traditional edit photo
                    if( pickerConfig.isSelectOnly()){
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(normalizedPath);
                        finishWithPaths(paths);
                    } else {
                        openEditorWithPath(normalizedPath);
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            finishWithPaths(paths);
        }
    }

    /**
     * Request code 1, which onActivityResult passes on to finishWithPickedPath.
     */
    public final void startCropPhoto(String filePath) {
        startActivityForResult(new Intent(this, CropPhotoActivity.class)
                .putExtra("pic_path", filePath), 1);
    }

    /**
     * This runs on the UI thread because processSelection calls it from a worker. editPaths is
     * cleared afterwards so the next processSelection starts empty; the editor gets a copy, since
     * the intent holds the list itself until the system copies it.
     */
    public final void openEditorWithEditPaths() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLD();
                startActivityForResult(new Intent(AlbumActivity.this, EditPhotoActivity.class)
                        .putStringArrayListExtra("pic_path", new ArrayList<>(editPaths)), 2);
                editPaths.clear();
            }
        });
    }

    /**
     * Request code 2, like openEditorWithEditPaths. runOnUiThread runs the block at once when
     * already on the main thread, as it is for grid taps.
     */
    public final void openEditorWithPath(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                startActivityForResult(new Intent(AlbumActivity.this, EditPhotoActivity.class)
                        .putStringArrayListExtra("pic_path", paths), 2);
            }
        });
    }

    /**
     * With nothing selected it returns before the loading indicator appears. Otherwise the
     * indicator stays up until finishWithPaths or openEditorWithEditPaths dismisses it.
     */
    public final void processSelection() {
        if (selectedPhotoPaths.size() == 0 && selectedVideoPaths.size() == 0) {
            return;
        }

        showLD();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Videos go in first, then photos, which sets the order of pic_path. A path that
                // fails to parse is logged and left out.
                for (String path : selectedVideoPaths) {
                    try {
                        editPaths.add(new File(new URI(path)).getAbsolutePath());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

                for (String path : selectedPhotoPaths) {
                    try {
                        editPaths.add(new File(new URI(path)).getAbsolutePath());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // In select-only mode, editPaths itself becomes pic_path and is not cleared, which
                // is fine because the activity finishes.
                if(pickerConfig.isSelectOnly()){
                    finishWithPaths(editPaths);
                }else {
                    openEditorWithEditPaths();
                }
            }
        }).start();
    }

    /**
     * Logs the camera tap, then takes one of three routes. The in-app camera uses 3799, with video
     * capture allowed only under the video max. A configured camera URL uses 4. Otherwise the
     * system camera uses 3.
     */
    public void openCamera() {
        //拍摄发布跳转埋点
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("page_name", "post_add_pic");
        StatisticsSDK.onEvent("post_add_pic_click_camera", properties);
        if (pickerConfig.isUseGmCamera()) {
            startActivityForResult(new Intent(this, CameraActivity.class)
                    .putExtra("take_video_enable",
                            selectedVideoPaths.size() < pickerConfig.getMaxVideoCount()),
                    3799);
        } else if (!TextUtils.isEmpty(pickerConfig.getJumpCameraUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pickerConfig.getJumpCameraUrl()));
            startActivityForResult(intent, 4);
        } else {
            // The file sits in the app's own pictures directory and is named after the current
            // time, and case 3 reads it back from this field.
            cameraFile = new File(this.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "gm" + System.currentTimeMillis() + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName(),
                                cameraFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }

            // When no app can capture images, nothing starts and the tap is silently dropped.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * In skip mode Back is consumed, both down and up, so the picker can only be left through the
     * next button's dialog or a result.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isSkipEnabled()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Skip mode needs the skip flag and a max of at most one item.
     */
    public final boolean isSkipEnabled() {
        return pickerConfig.isSkip() && pickerConfig.getMaxCount() <= 1;
    }

    /**
     * Returns RESULT_OK. As in finishWithPickedPath, selectedVideoPaths is extended with
     * the photo paths and returned as raw_path. This posts to the UI thread because
     * processSelection calls it from a worker.
     */
    public final void finishWithPaths(final ArrayList<String> paths) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectedVideoPaths.addAll(selectedPhotoPaths);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("pic_path", paths);
                intent.putStringArrayListExtra("raw_path", (ArrayList<String>) selectedVideoPaths);
                setResult(RESULT_OK, intent);
                // Closes the loading indicator that processSelection opened, if that is where the
                // call came from.
                dismissLD();
                finish();
            }
        });
    }

    /**
     * Passing null leaves is_first_start out of the event.
     */
    public final void trackButtonClick(String buttonName) {
        trackButtonClickWithFirstStart(buttonName, null);
    }

    public final void trackButtonClickWithFirstStart(String buttonName, String isFirstStart) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", buttonName);
        if (!TextUtils.isEmpty(isFirstStart)) {
            map.put("is_first_start", isFirstStart);
        }
        StatisticsSDK.onEvent("on_click_button", map);
    }

    /**
     * Uses the fixed page name instead of PAGE_NAME, though initialize sets both to the same
     * value.
     */
    public final void trackNextClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", "post_add_pic");
        StatisticsSDK.onEvent("post_add_pic_click_next", map);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_album;
    }

    /**
     * Reads the same keys and defaults as intentWithNormal, but from URI query parameters. A
     * missing or empty max_pic_num gives 5 and max_video_num gives 0, while a non-numeric value
     * makes Integer.valueOf throw. isSelectHeif defaults to true.
     */
    @Override
    public void intentWithActionView(Uri data) {
        String picNum = data.getQueryParameter("max_pic_num");
        String videoNum = data.getQueryParameter("max_video_num");
        pickerConfig = new PickerConfig()
                .setCropOnly(data.getBooleanQueryParameter("crop_only", false))
                .setSelectOnly(data.getBooleanQueryParameter("selectOnly", false))
                .setUseGmCamera(data.getBooleanQueryParameter("use_gm_camera_extra", false))
                .setMaxPicNum(TextUtils.isEmpty(picNum) ? 5 : Integer.valueOf(picNum))
                .setMaxVideoNum(TextUtils.isEmpty(videoNum) ? 0 : Integer.valueOf(videoNum))
                .setHideCamera(data.getBooleanQueryParameter("hide_camera", false))
                .setJumpCameraUrl(data.getQueryParameter("jump_daka_camera_extra"))
                .setHideBack(data.getBooleanQueryParameter("hide_back", false))
                .setCancelButtonText(data.getQueryParameter("cancel_button_text"))
                .setImagePickToast(data.getQueryParameter("image_pick_toast"))
                .setEmptySelectToast(data.getQueryParameter("single_pic_normal_empty_select_toast_extra"))
                .setSingleNormalSelect(data.getBooleanQueryParameter("single_pic_normal_select_extra", false))
                .setRightSkipText(data.getQueryParameter("right_skip_text_extra"))
                .setFirstStartKyc(data.getQueryParameter("is_first_start_kyc_extra"))
                .setSelectHeif(data.getBooleanQueryParameter("isSelectHeif", true))
                .setSkip(data.getBooleanQueryParameter("skip_extra", false));
    }

    /**
     * Calls the base first, then fills the config from extras, with defaults of 5 pictures, 0
     * videos and HEIF on.
     */
    @Override
    public void intentWithNormal(Intent data) {
        super.intentWithNormal(data);
        pickerConfig = new PickerConfig()
                .setCropOnly(data.getBooleanExtra("crop_only", false))
                .setSelectOnly(data.getBooleanExtra("selectOnly", false))
                    .setUseGmCamera(data.getBooleanExtra("use_gm_camera_extra", false))
                    .setMaxVideoNum(data.getIntExtra("max_video_num", 0))
                    .setMaxPicNum(data.getIntExtra("max_pic_num", 5))
                    .setHideCamera(data.getBooleanExtra("hide_camera", false))
                    .setJumpCameraUrl(data.getStringExtra("jump_daka_camera_extra"))
                    .setHideBack(data.getBooleanExtra("hide_back", false))
                    .setCancelButtonText(data.getStringExtra("cancel_button_text"))
                    .setImagePickToast(data.getStringExtra("image_pick_toast"))
                    .setEmptySelectToast(data.getStringExtra("single_pic_normal_empty_select_toast_extra"))
                    .setSingleNormalSelect(data.getBooleanExtra("single_pic_normal_select_extra", false))
                    .setRightSkipText(data.getStringExtra("right_skip_text_extra"))
                    .setFirstStartKyc(data.getStringExtra("is_first_start_kyc_extra"))
                    .setSelectHeif(data.getBooleanExtra("isSelectHeif", true))
                    .setSkip(data.getBooleanExtra("skip_extra", false));
    }

    /**
     * Only RESULT_OK is acted on, and every result is still passed to super at the end. Code 1 is
     * crop, 2 the editor, 3 the system camera, 4 the camera URL, and 3799 the in-app camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finishWithPickedPath(data.getStringExtra("pic_path"));
                    break;
                case 4:
                    // A return from the camera URL gives no paths, so the picker cancels.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case 2: { // 从编辑回来
                    Intent intent = new Intent();
                    // raw_path is videos then photos, while pic_path is whatever the editor
                    // produced.
                    selectedVideoPaths.addAll(selectedPhotoPaths);
                    intent.putStringArrayListExtra("raw_path", (ArrayList<String>) selectedVideoPaths);
                    intent.putStringArrayListExtra("pic_path", data.getStringArrayListExtra("pic_path"));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }

                case 3799: {
                    String path = data.getStringExtra("capture_path_extra");
                    MediaItem item = new MediaItem();
                    item.path = "file://" + path;
                    item.selectIndex = selectedPhotoPaths.size() + selectedVideoPaths.size() + 1;
                    item.type = MediaUtils.isImageFile(item.path) ? 0 : 1;

                    // getVideoDuration runs here on the main thread and blocks it while the file
                    // is prepared.
                    item.duration = item.type == 1 ? getVideoDuration(item.path) : 0;
                    // The usual limits apply, and only an accepted capture is added to the grid.
                    // The count label is shown either way.
                    boolean success = addToSelection(item);
                    if (success) {
                        photoGridAdapter.addItem(item);
                    }
                    selectedCountView.setVisibility(View.VISIBLE);
                    selectedCountView.setText("(" + (selectedPhotoPaths.size() + selectedVideoPaths.size()) + ")");
                    break;
                }

                case 3: {
                    if (cameraFile == null) {
                        showSdCardError();
                        return;
                    }
                    // In these modes the capture is handled like a single tapped photo and the
                    // selection lists are left alone.
                    if (pickerConfig.isSelectOnly() || pickerConfig.isCropOnly() || pickerConfig.isSinglePick()) {
                        handlePickedPath("file://" + cameraFile.getAbsolutePath());
                        return;
                    }
                    String photoPath = "file://" + cameraFile.getAbsolutePath();
                    // Added directly, without addToSelection's limits. The camera tile opens only
                    // while the total is below max, so this can reach max but not pass it.
                    selectedPhotoPaths.add(photoPath);
                    MediaItem item = new MediaItem();
                    item.path = photoPath;
                    item.selectIndex = selectedPhotoPaths.size() + selectedVideoPaths.size();
                    selectedItems.add(item);
                    photoGridAdapter.addItem(item);
                    selectedCountView.setText("(" + (selectedPhotoPaths.size() + selectedVideoPaths.size()) + ")");

                    // At the limit, the adapter's camera tile is turned off.
                    if (selectedPhotoPaths.size() + selectedVideoPaths.size() >= pickerConfig.getMaxCount()) {
                        photoGridAdapter.setCameraEnabled(false);
                    }

                    // Goes straight on to the editor or the return with the whole selection,
                    // without waiting for next.
                    processSelection();
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_title) {
            // The title toggles the album overlay, and the arrow points up while the overlay is
            // open.
            boolean isChangeOpen = albumListLayout.getVisibility() == View.VISIBLE;
            albumListLayout.setVisibility(isChangeOpen ? View.GONE : View.VISIBLE);
            titleArrowView.setImageResource(isChangeOpen ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);
        } else if (v.getId() == R.id.title_bar_ll_next) {
            // Single-normal mode inserts a dialog before continuing; other modes go straight to
            // processSelection.
            if (pickerConfig.isSingleNormalSelect()) {

                // Empty selection: skip mode asks before cancelling, and other modes show the
                // configured or default empty toast.
                if (selectedItems.isEmpty()) {
                    if (isSkipEnabled()) {
                        skipDialog = new CommonDialog(mContext, true);
                        skipDialog.setAutoDismiss(false);
                        skipDialog.setContentText(mContext.getResources().getString(R.string.dialong_skip_title));
                        skipDialog.setButtonTexts(getString(R.string.dialong_skip_btn_left), getString(R.string.dialong_skip_btn_right));
                        skipDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButtonLeft() {
                                trackButtonClick("not_tested");
                                setResult(RESULT_CANCELED);
                                finish();
                            }

                            @Override
                            public void onClickButtonRight() {
                                trackButtonClick("look_again");
                            }
                        });
                        skipDialog.show();
                        //跳过提示点击统计
                        trackButtonClick("jump_over");
                    } else {
                        String toastText = pickerConfig.getEmptySelectToast();
                        ToastUtils2.showToast(TextUtils.isEmpty(toastText) ? getString(R.string.no_pic_select_toast) : toastText);
                        trackNextClick();
                    }
                } else {

                    // Both buttons close the picker. "No" finishes without setting a result, which
                    // an Activity reports as RESULT_CANCELED. "Yes" processes the selection.
                    postTopicDialog = new DialogForPostTopic(mContext);
                    postTopicDialog.setOnClickButtonListener(new DialogForPostTopic.OnClickButtonListener() {
                        @Override
                        public void onClickButtonLeft() {
                            trackShareClick("no");
                            AlbumActivity.this.finish();
                        }

                        @Override
                        public void onClickButtonRight() {
                            trackShareClick("yes");
                            // Outside skip mode the next-click event is logged; in skip mode a
                            // submit click with the first-start value is logged instead.
                            if (!isSkipEnabled()) {
                                trackNextClick();
                            } else {
                                trackButtonClickWithFirstStart("submit", pickerConfig.getFirstStartKyc());
                            }
                            processSelection();
                        }
                    });
                    postTopicDialog.show();
                    trackSharePopupView();
                }
            } else {
                trackNextClick();
                processSelection();

            }
        } else if (v.getId() == R.id.title_bar_cancel) {
            // Cancel finishes without setting a result.
            trackButtonClick("exit");
            finish();
        } else if (v.getId() == R.id.fl_list_albums) {
            // A tap on the overlay outside the list closes it; the arrow image is not reset here.
            albumListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dialogs still showing are dismissed, so that no window is leaked. The permission request is
     * disposed so that no callback runs against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (skipDialog != null && skipDialog.isShowing()) {
            skipDialog.dismiss();
        }
        if (postTopicDialog != null && postTopicDialog.isShowing()) {
            postTopicDialog.dismiss();
        }
        if (permissionRequest != null) {
            permissionRequest.dispose();
        }
    }
}
