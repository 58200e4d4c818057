/*
 * Shows a share card that combines a face image loaded from a URL with a QR code, and lets the
 * user send a snapshot of that card to a social platform or save it to the photo album. initialize
 * relies on shareImageUrl and shareUrlBean already having been set from the intent by
 * intentWithNormal. Sharing captures rlShareZone into a bitmap, writes it as a JPEG to shareFile
 * on a worker thread while a loading dialog shows, and then hands the file path to PlatformUtils
 * on the UI thread. fileSaved lets later shares reuse that file. The album button writes its own
 * JPEG on the UI thread and inserts it into MediaStore, and onDestroy deletes shareFile.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.transition.Transition;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.kyc.bean.BeautyImageBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.BitmapTarget;
import unnamed.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import unnamed.ClickGuard;
import unnamed.FileUtils3;
import unnamed.GlideRequests;
import unnamed.ImageCachePaths;
import unnamed.ImageLoadUtils;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class FaceImitatePlasticShareActivity extends BaseActivity implements PlatformUtils.OnPlatformShareListener {

    @BindView(R.id.iv_QR_code)
    public ImageView ivQRCode;
    @BindView(R.id.iv_bg)
    public ImageView backgroundImg;
    @BindView(R.id.screenshot_img)
    public ImageView screenshot_img;
    @BindView(R.id.rl_share_zone)
    public RelativeLayout rlShareZone;

    /**
     * Target of the share JPEG. prepareShareImage assigns it in the image cache directory,
     * SaveShareImageTask writes it, shareToPlatform reads its path, and onDestroy deletes it.
     */
    public File shareFile;
    public PlasticImageBean.PlasticShareUrlBean shareUrlBean;
    public String shareImageUrl;
    /**
     * Once this is true, shareTo skips capturing and writing and shares the existing file again,
     * so later changes to the card are not picked up.
     */
    public boolean fileSaved = false;
    /**
     * Result of the most recent saveBitmapToAlbum call, read straight after that call in onCLick.
     */
    private boolean albumSaved = false;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_imitate_plastic_share;
    }

    @Override
    public void initialize() {
        setFullScreen();
        super.initialize();
        PAGE_NAME = "face_simulator_photo";
        setDark(false);
        ScreenUtils.setupScreen(this);
        // The same string goes to the API as the id argument and also serves as the direct-URL
        // fallback inside loadBeautyImage.
        if (!TextUtils.isEmpty(shareImageUrl)){
            loadBeautyImage(shareImageUrl);
        }
        // The QR code and a second bitmap load run only when the url extra parsed into a bean.
        // Both this load and loadBeautyImage write into screenshot_img, so whichever finishes last
        // is shown.
        if (shareUrlBean != null) {
            ImageLoadUtils.loadImage(this, shareUrlBean.code_url, ivQRCode);
            GlideRequests.with(this).asBitmap().load(shareImageUrl).into(new BitmapTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int mHeight = (resource.getHeight() - screenshot_img.getHeight()) / 2;
                    // Crop the loaded image to the preview's size
                    Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, Math.min(screenshot_img.getWidth(),resource.getWidth()),
                            Math.min(screenshot_img.getHeight(),resource.getHeight()));
                    // The crop is anchored at the top-left: a 1080x1920 bitmap in a 720x1280 view
                    // keeps pixels 0–719 by 0–1279, while a bitmap narrower than the view keeps
                    // its full width.
                    screenshot_img.setImageBitmap(bitmap);
                }
            });
        }
        // The 300 ms delay gives screenshot_img time to lay out before it is captured. The
        // background is drawn from that single capture and is not refreshed after later image
        // loads.
        screenshot_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.displayBitmap(mContext,getScreenshotBitmap(), backgroundImg, 70);
            }
        }, 300);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // The url extra carries JSON for the share bean, and face_share_image is kept as a raw
        // string. An empty url leaves shareUrlBean null, which skips the QR code in initialize.
        String shareUrl = intent.getStringExtra("url");
        shareImageUrl = intent.getStringExtra("face_share_image");
        if (!TextUtils.isEmpty(shareUrl))
            shareUrlBean = JsonUtils.parseObject(shareUrl, PlasticImageBean.PlasticShareUrlBean.class);
    }

    public final void shareToPlatform(String platformName, String eventType) {
        // Returns without feedback when prepareShareImage has not yet assigned a file.
        if (shareFile == null || TextUtils.isEmpty(shareFile.getAbsolutePath())) {
            return;
        }
        // Set only after the file exists, so the next tap goes straight to sharing.
        fileSaved = true;
        ShareBean bean = new ShareBean();
        bean.isScreenshot = true;
        bean.image = shareFile.getAbsolutePath();
        // Only the "SinaWeibo" name gets a ShareItem; every other platform receives just the image
        // path with isScreenshot set.
        if (TextUtils.equals(platformName, "SinaWeibo")) {
            bean.weibo = new ShareItem();
        }
        reportShareChannel(eventType);
        // Passing this activity as the listener routes the result to onShareComplete, onError or
        // onCancel.
        PlatformUtils.getInstance().sharePlatform(this, platformName, false, bean, this);
    }

    public final void loadBeautyImage(String beauty_id){
        // Both the empty-url success path and the error path fall back to loading shareImageUrl
        // directly.
        ApiClient.getApi().getFaceBeautyImage(beauty_id).enqueue(new ResponseCallback<BeautyImageBean>(1) {
            @Override
            public void onSuccess(int i, BeautyImageBean beautyImageBean, GMResponse<BeautyImageBean> gmResponse) {
                String url = beautyImageBean.url;
                if (TextUtils.isEmpty(url)) {
                    ImageLoadUtils.loadImage(FaceImitatePlasticShareActivity.this, shareImageUrl, screenshot_img);
                } else {
                    ImageLoadUtils.loadImage(FaceImitatePlasticShareActivity.this, url, screenshot_img);
                }
            }

            @Override
            public void onError(int i, int i1, String s) {
                ImageLoadUtils.loadImage(FaceImitatePlasticShareActivity.this, shareImageUrl, screenshot_img);
            }
        });
    }

    /**
     * The channel label comes from the string resource that onCLick picks for each button.
     */
    public final void reportShareChannel(String eventId) {
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("share_channel", eventId);
        StatisticsSDK.onEvent("screenshot_click_share_channel", valueMap);
    }

    /**
     * On the first tap the card is captured on the UI thread before the loading dialog appears,
     * and the share itself starts only from SaveShareImageTask after the write completes.
     */
    public final void shareTo(final String platformName, final String eventType) {
        if (fileSaved) {
            shareToPlatform(platformName, eventType);
        } else {
            Bitmap shareBitmap = prepareShareImage();
            showLD();
            new Thread(new SaveShareImageTask(FaceImitatePlasticShareActivity.this, shareBitmap, platformName, eventType)).start();
        }
    }

    /**
     * Snapshot of the whole share zone, image and QR code, exactly as currently drawn.
     */
    public final Bitmap captureShareZone() {
        return BitmapUtils.captureView(rlShareZone);
    }

    public final void reportReturnClick() {
        StatisticsUtils.trackClick(PAGE_NAME, "return");
    }

    public final Bitmap prepareShareImage() {
        // A timestamp plus a fixed suffix, hashed by Md5FileNameGenerator, gives each call a fresh
        // file name; the file is written later by SaveShareImageTask.
        String name = System.currentTimeMillis() + "plastic_share_code_image";
        String path = new Md5FileNameGenerator().generate(name);
        shareFile = new File(ImageCachePaths.imageDir, path);
        // shareFile must be assigned before the task starts, because the task reads it through
        // getShareFile.
        return captureShareZone();
    }

    @OnClick({R.id.iv_plastic_share_back,
            R.id.tv_share_to_wechat,
            R.id.tv_share_to_qq,
            R.id.tv_share_to_friend_zone,
            R.id.tv_share_to_weibo,
            R.id.tv_save_to_album})
    public void onCLick(View view){
        // Each share button logs its own click label, then passes a platform name plus a channel
        // label that reportShareChannel sends.
        switch (view.getId()){
            case R.id.iv_plastic_share_back:
                reportReturnClick();
                finish();
                break;
            case R.id.tv_share_to_wechat:
                StatisticsUtils.trackClick(PAGE_NAME, "wechat");
                shareTo("Wechat", mContext.getString(R.string.screenshot_wechat_statistics));
                break;
            case R.id.tv_share_to_qq:
                StatisticsUtils.trackClick(PAGE_NAME, "qq");
                shareTo("QQ", mContext.getString(R.string.screenshot_qq));
                break;
            case R.id.tv_share_to_friend_zone:
                StatisticsUtils.trackClick(PAGE_NAME, "wechatline");
                shareTo("WechatMoments", mContext.getString(R.string.screenshot_wechatmoments_statistic));
                break;
            case R.id.tv_share_to_weibo:
                StatisticsUtils.trackClick(PAGE_NAME, "tsina");
                shareTo("SinaWeibo", mContext.getString(R.string.screenshot_sinaweibo));
                break;
            // Writes to the album directly on the UI thread. The toast and the tracking event fire
            // only when the write succeeded.
            case R.id.tv_save_to_album:
                // ClickGuard.isFastClick filters rapid repeats on top of the debounced listener
                // installed by the binding.
                if (!ClickGuard.isFastClick()) {
                    Bitmap bitmap = captureShareZone();
                    saveBitmapToAlbum(bitmap);
                    if (albumSaved) {
                        ToastUtils2.showText(getString(R.string.plastic_save_pic_share));
                        StatisticsUtils.trackClick(PAGE_NAME, "save");
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest shareFile is deleted here; JPEGs written by saveBitmapToAlbum are left
        // in place.
        FileUtils3.deleteFile(shareFile);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {
        // Also called by SaveShareImageTask when writing the share file fails.
        ToastUtils2.showTextRes(R.string.dialog_share_failure);

    }

    @Override
    public void onShareComplete(String platformName) {
        ToastUtils2.showTextRes(R.string.dialog_share_success);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs the same return click as the on-screen back button and is still passed
        // on, so normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportReturnClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes a JPEG at quality 100 and then asks MediaStore to insert it into the album.
     * albumSaved is reset first and set only after insertImage returns, so any exception leaves it
     * false.
     */
    public void saveBitmapToAlbum(Bitmap bitmap) {

        // The timestamp in the name keeps repeated saves from overwriting each other.
        File file = new File(ImageCachePaths.imageDir, "face_plastic_share_file" + System.currentTimeMillis() + ".jpg");

        FileOutputStream outStream = null;
        albumSaved = false;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            // The flush above completes the file contents before MediaStore reads from the path.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), "description");
            albumSaved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    // Closing in finally releases the stream whether or not the write succeeded.
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Writes the share image on a worker thread, then shares it on the UI thread
    private static class SaveShareImageTask implements Runnable {
        private final FaceImitatePlasticShareActivity activity;
        private final Bitmap bitmap;
        private final String platform;
        private final String channel;

        /**
         * Holds a strong reference to the activity until the write finishes.
         */
        SaveShareImageTask(FaceImitatePlasticShareActivity activity, Bitmap bitmap, String platform, String channel) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.platform = platform;
            this.channel = channel;
        }

        @Override
        public void run() {

            FileOutputStream fos = null;
            try {
                // Reads shareFile at run time, so it writes to the file most recently set by
                // prepareShareImage.
                fos = new FileOutputStream(getShareFile(activity));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                // Queued before the dismiss runnable in finally, so on the UI thread the share
                // starts before the loading dialog closes.
                activity.runOnUiThread(new ShareAfterSaveRunnable(this));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                activity.onError();
            } catch (IOException e) {
                e.printStackTrace();
                activity.onError();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Queued on both success and failure, so the dialog opened in shareTo is dismissed
                // either way.
                activity.runOnUiThread(new DismissDialogRunnable(this));
            }
        }
    }

    /**
     * Starts the share for the task's platform and channel on the UI thread.
     */
    private static class ShareAfterSaveRunnable implements Runnable {
        private final SaveShareImageTask task;

        public ShareAfterSaveRunnable(SaveShareImageTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            doShare(task.activity, task.platform, task.channel);
        }
    }

    /**
     * Closes the loading dialog from the UI thread.
     */
    private static class DismissDialogRunnable implements Runnable {
        private final SaveShareImageTask task;

        public DismissDialogRunnable(SaveShareImageTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.activity.dismissLD();
        }
    }
    /**
     * Captures only the image view, for drawing the background.
     */
    public final Bitmap getScreenshotBitmap() {
        return BitmapUtils.captureView(screenshot_img);
    }

    /**
     * Lets SaveShareImageTask read shareFile at write time.
     */
    public static File getShareFile(FaceImitatePlasticShareActivity activity) {
        return activity.shareFile;
    }

    public static String getShareImageUrl(FaceImitatePlasticShareActivity activity) {
        return activity.shareImageUrl;
    }

    /**
     * Called by ShareAfterSaveRunnable once the file has been written.
     */
    public static void doShare(FaceImitatePlasticShareActivity activity, String platform, String channel) {
        activity.shareToPlatform(platform, channel);
    }
}
