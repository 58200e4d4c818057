package com.torlelia.zhensuo.module.kyc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares a face-scan picture: shows the chosen picture and shares it to WeChat, Moments or Weibo.
 * The mini-program variant of the picture (same index) goes to WeChat friends.
 */
public class FaceScanShareDialog extends Dialog implements View.OnClickListener, PlatformUtils.OnPlatformShareListener {

    /** Told when a share was started. */
    public interface ShareListener {
        void onShare();
    }

    private final Activity activity;
    private final List<String> images;
    private final List<String> miniProgramImages;
    private final String pageName;
    private final int chooseIndex;
    private boolean maskVisible = true;
    private ShareListener shareListener;

    public FaceScanShareDialog(Context context, List<String> images, String pageName,
                               List<String> miniProgramImages, int chooseIndex) {
        super(context, R.style.CustomDialogAnimation);
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.images = images;
        this.pageName = pageName;
        this.miniProgramImages = miniProgramImages;
        this.chooseIndex = chooseIndex;
    }

    public void setMaskVisible(boolean maskVisible) {
        this.maskVisible = maskVisible;
    }

    public void setDismissOnOutside(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_scan_share);
        ImageView preview = findViewById(R.id.face_scan_share_iv_image);
        String image = imageAt(images);
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image.startsWith("/") ? "file://" + image : image,
                    preview, Constants.displayOptions);
        }
        findViewById(R.id.face_scan_share_mask).setVisibility(maskVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.face_scan_share_tv_wechat).setOnClickListener(this);
        findViewById(R.id.face_scan_share_tv_moments).setOnClickListener(this);
        findViewById(R.id.face_scan_share_tv_weibo).setOnClickListener(this);
        findViewById(R.id.face_scan_share_tv_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private String imageAt(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(Math.max(0, Math.min(chooseIndex, list.size() - 1)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.face_scan_share_tv_cancel) {
            dismiss();
            return;
        }
        String platform = id == R.id.face_scan_share_tv_wechat ? "Wechat"
                : id == R.id.face_scan_share_tv_moments ? "WechatMoments" : "SinaWeibo";
        String image = "Wechat".equals(platform) && imageAt(miniProgramImages) != null
                ? imageAt(miniProgramImages) : imageAt(images);
        if (activity == null || TextUtils.isEmpty(image)) {
            return;
        }
        ShareBean bean = new ShareBean();
        bean.isScreenshot = true;
        bean.image = image;
        if ("SinaWeibo".equals(platform)) {
            bean.weibo = new ShareItem();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        params.put("share_channel", platform);
        StatisticsSDK.onEvent("share_click", params);
        PlatformUtils.getInstance().sharePlatform(activity, platform, false, bean, this);
        if (shareListener != null) {
            shareListener.onShare();
        }
        dismiss();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShareComplete(String platformName) {
    }
}
