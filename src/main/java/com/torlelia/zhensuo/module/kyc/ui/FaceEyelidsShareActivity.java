/*
 * Turns a rendered face-simulator result into a shareable image and offers sharing to Weibo,
 * WeChat, WeChat Moments and QQ. When the intent arrives, the activity reads the share config, the
 * preview image path and the simulator type, then saves a capture of the share zone to the gallery
 * after a short delay. A share button captures the same zone, and SaveShareTask writes it to
 * shareFile on a worker thread. The task then calls shareToPlatform back on the UI thread. The
 * imageSaved flag and shareFile are shared between these steps, so only the first share pays for
 * the write.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.ReportConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;
import unnamed.ViewCaptureUtils;
import unnamed.JsonUtils;
import unnamed.ImageLoadUtils;
import unnamed.ImageCachePaths;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import unnamed.FileUtils3;

/**
 * PlatformUtils reports the outcome of each platform share to this activity through the listener
 * callbacks below.
 */
public class FaceEyelidsShareActivity extends BaseActivity implements PlatformUtils.OnPlatformShareListener {
    @BindView(R.id.rl_share_zone)
    public RelativeLayout rlShareZone;
    @BindView(R.id.screenshot_img)
    public ImageView screenshot_img;
    @BindView(R.id.iv_QR_code)
    public ImageView ivQRCode;
    @BindView(R.id.iv_share_icon)
    public ImageView shareLogo;

    /**
     * Stays null when the intent has no "url" extra, and then no QR code image is loaded.
     */
    public ReportConfig.Share shareInfo;
    public String shareImagePath;
    /**
     * Stays null until the first share button press; onDestroy passes it to FileUtils3.deleteFile.
     */
    public File shareFile;
    /**
     * Selects the statistics page name and the logo; it defaults to 6 when the extra is absent.
     */
    public int faceSelectType;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_eyelids_share;
    }

    @Override
    public void initialize() {
        // Full-screen mode is requested before the base initialization runs.
        setFullScreen();
        super.initialize();
        // PAGE_NAME depends on faceSelectType, so intentWithNormal must have set that field before
        // this runs.
        PAGE_NAME = getPageName();
        shareLogo.setImageDrawable(getLogoDrawable());
        setDark(false);
        StatusBarUtil.setupStatusBar(this);

        if (shareInfo != null) {
            ImageLoadUtils.loadImage(this, shareInfo.code_url, ivQRCode);
        }
        ImageLoadUtils.loadImage(this, shareImagePath, screenshot_img);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        String url = intent.getStringExtra("url");
        // The default of 6 maps to the eyes page name and to the plain share logo.
        faceSelectType = intent.getIntExtra("face_select_type", 6);
        shareImagePath = intent.getStringExtra("face_share_image");
        if (!TextUtils.isEmpty(url)) {
            shareInfo = JsonUtils.parseObject(url, ReportConfig.Share.class);
        }
        // The 300 ms delay lets the share zone lay out and receive its images before it is
        // captured for the gallery.
        rlShareZone.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveBitmapToGallery(getShareBitmap(FaceEyelidsShareActivity.this));
            }
        }, 300L);
    }

    /**
     * Maps the simulator type to a statistics page name; for example, 8 gives
     * "color_cons_simulator_share". Values without a case keep the eyes name.
     */
    public final String getPageName() {
        String pageName = "eyes_simulator_share";
        switch (faceSelectType) {
            case 6:
                pageName = "eyes_simulator_share";
                break;
            case 8:
                pageName = "color_cons_simulator_share";
                break;
            case 7:
                pageName = "coiffure_simulator_share";
                break;
            case 9:
                pageName = "eyebrows_simulator_share";
                break;
            case 10:
                pageName = "lipcolor_simulator_share";
                break;
            case 11:
                pageName = "haircolor_simulator_share";
                break;
        }

        return pageName;
    }

    /**
     * Unlike getPageName, this has an explicit default branch, which uses the same logo as type 6.
     */
    public final Drawable getLogoDrawable() {
        Drawable drawable = null;
        switch (faceSelectType) {
            case 6:
                drawable = getDrawable(R.drawable.logo_share);
                break;
            case 7:
                drawable = getDrawable(R.drawable.hair_share_logo);
                break;
            case 9:
                drawable = getDrawable(R.drawable.eyebrow_share_logo);
                break;
            case 10:
                drawable = getDrawable(R.drawable.beauty_lip_share_logo);
                break;
            case 8:
                drawable = getDrawable(R.drawable.beauty_pupil_share_logo);
                break;
            case 11:
                drawable = getDrawable(R.drawable.beauty_hear_color_share_logo);
                break;
            default:
                drawable = getDrawable(R.drawable.logo_share);
                break;
        }
        return drawable;
    }

    public final void reportCancel() {
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "cancel", getBaseStatisticsParams());
    }

    /**
     * The capture reflects whatever the share zone currently draws, including the QR code and
     * preview only if they have finished loading.
     */
    public final Bitmap captureShareZone() {
        return ViewCaptureUtils.captureView(rlShareZone);
    }

    /**
     * A new cache path is chosen on every call by hashing the current time plus a suffix with
     * Md5FileNameGenerator. The file is only named here; SaveShareTask writes it.
     */
    public final Bitmap prepareShareImage() {
        String code = System.currentTimeMillis() + "plastic_share_code_image";
        shareFile = new File(ImageCachePaths.cacheDir, new Md5FileNameGenerator().generate(code));
        return captureShareZone();
    }

    // Set once the capture has been written to shareFile; later shares reuse it.
    public boolean imageSaved = false;

    /**
     * The capture is taken on the UI thread, because it reads the live view; only the JPEG write
     * goes to a background thread. Repeat presses after a successful write go straight to
     * shareToPlatform with the existing file.
     */
    public final void shareWithCapture(String shareChannel, String reportName) {
        if (imageSaved) {
            shareToPlatform(shareChannel, reportName);
        } else {
            Bitmap shareBitmap = prepareShareImage();
            showLD();
            new Thread(new SaveShareTask(this, shareBitmap, shareChannel, reportName)).start();
        }
    }

    /**
     * Static accessors used by SaveShareTask to reach this activity's file and share methods.
     */
    public static File getShareFile(FaceEyelidsShareActivity activity) {
        return activity.shareFile;
    }

    public static void callShareToPlatform(FaceEyelidsShareActivity activity, String shareChannel, String reportName) {
        activity.shareToPlatform(shareChannel, reportName);
    }

    public static Bitmap getShareBitmap(FaceEyelidsShareActivity activity) {
        return activity.captureShareZone();
    }

    /**
     * The statistics event is reported before the share starts, so it is sent even if the share
     * later fails.
     */
    @OnClick({R.id.screenshot_share_tv_weibo, R.id.screenshot_share_tv_wechat, R.id.screenshot_share_tv_wechatmoments, R.id.screenshot_share_tv_qq, R.id.tv_cancel})
    public void onCLick(View v) {
        switch (v.getId()) {
            case R.id.screenshot_share_tv_weibo:
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "tsina", getBaseStatisticsParams());
                shareWithCapture("SinaWeibo", mContext.getString(R.string.screenshot_sinaweibo));
                break;
            case R.id.screenshot_share_tv_wechat:
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "wechat", getBaseStatisticsParams());
                shareWithCapture("Wechat", mContext.getString(R.string.screenshot_wechat_statistics));
                break;
            case R.id.screenshot_share_tv_wechatmoments:
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "wechatline", getBaseStatisticsParams());
                shareWithCapture("WechatMoments", mContext.getString(R.string.screenshot_wechatmoments_statistic));
                break;
            case R.id.screenshot_share_tv_qq:
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "qq", getBaseStatisticsParams());
                shareWithCapture("QQ", mContext.getString(R.string.screenshot_qq));
                break;
            // Cancel is reported and the screen closes without any share.
            case R.id.tv_cancel:
                reportCancel();
                finish();
                break;
        }
    }

    /**
     * Receives the localized reportName string, not the platform key, so the share_channel value
     * depends on the current locale.
     */
    public final void reportShareChannel(String shareChannel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("share_channel", shareChannel);
        params.putAll(getBaseStatisticsParams());
        StatisticsSDK.onEvent("screenshot_click_share_channel", params);
    }

    public final void shareToPlatform(String shareChannel, String reportName) {
        // Guards against a share being requested before any file path has been assigned.
        if (shareFile == null || TextUtils.isEmpty(shareFile.getAbsolutePath())) {
            return;
        }
        imageSaved = true;
        ShareBean data = new ShareBean();
        data.isScreenshot = true;
        data.image = shareFile.getAbsolutePath();
        // Only Weibo gets a ShareItem; it is empty, and the other channels send just the
        // screenshot image.
        if (TextUtils.equals(shareChannel, "SinaWeibo")) {
            ShareItem weibo = new ShareItem();
            data.weibo = weibo;
        }
        reportShareChannel(reportName);
        // The boolean argument is passed as false; this activity receives the result through
        // onShareComplete, onError or onCancel.
        PlatformUtils.getInstance().sharePlatform(this, shareChannel, false, data, this);
    }

    /**
     * 保存bitmap到本地
     */
    public void saveBitmapToGallery(Bitmap bitmap) {
        // This JPEG is separate from shareFile: quality 100, a timestamped name, and it is written
        // to the image cache and deleted afterwards. MediaStore then inserts it into the gallery.
        // The toast appears only if writing raised no IOException and the insert returned a URI.
        File file = new File(ImageCachePaths.cacheDir, "face_plastic_share_file" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            if (MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), "description") != null) {
                ToastUtils2.showCustomMessage(this.getString(R.string.plastic_save_pic_share));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Deleting the temporary file here runs whether or not the write or the gallery insert
            // succeeded.
            file.delete();
        }
    }

    @Override
    public void onShareComplete(String platformName) {
        ToastUtils2.showResToast(R.string.dialog_share_success);
    }

    @Override
    public void onError() {
        ToastUtils2.showResToast(R.string.dialog_share_failure);
    }

    /**
     * A cancelled share shows no message.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the cached share JPEG when the screen is destroyed.
        FileUtils3.deleteFile(shareFile);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key reports a cancel but still falls through to super, so normal back
            // handling closes the screen.
            case KeyEvent.KEYCODE_BACK:
                reportCancel();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
