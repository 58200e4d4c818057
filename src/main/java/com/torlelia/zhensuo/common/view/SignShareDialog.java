/*
 * Shows a bottom share sheet for the sign calendar. The JSON in data becomes a ShareBean, and the
 * cached share_config supplies the title, info, tip and the task type used in statistics. A
 * platform tap logs a click event, rewrites shareBean.url with a referrer for that channel, and
 * hands the bean to PlatformUtils with this dialog as the result listener. The share callbacks
 * show a toast, call Utils.finishEmptyActivity and run the slide-out, which calls dismiss only
 * when its animation ends. Success also posts "share_success" on the default EventBus and notifies
 * the optional finish listener.
 */
package com.torlelia.zhensuo.common.view;

import com.selledex.cache.core.ICache;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.GMActivity;
import com.selledex.share.Utils;
import com.selledex.share.bean.QQUserBean;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.selledex.share.bean.WBUserBean;
import com.selledex.share.bean.WXUserBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.ShareConfigBean;
import com.torlelia.zhensuo.constant.Constants;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.JsonUtils;

/**
 * Serves as the click listener for its own buttons and as both PlatformUtils listeners; only the
 * share callbacks do work, and the login ones are empty.
 */
public class SignShareDialog extends Dialog implements View.OnClickListener, PlatformUtils.OnPlatformShareListener, PlatformUtils.OnLoginListener {
    private View viewBlack;
    private LinearLayout llShareLayout;
    private TextView tvWechat;
    private TextView tvWechatmoments;
    private TextView tvQQ;
    private TextView tvWeibo;
    private TextView tvGmchat;
    private TextView tv_cancel;

    private Context context;

    private String data;

    /**
     * Task type from the cached config, sent with every click event; it stays null when the cache
     * has no share_config entry.
     */
    private String shareType;

    private String business;

    private ShareBean shareBean;

    private String title;

    private String info;

    /**
     * Taken from shareBean.url on the first setUrl call and never reassigned, so later taps append
     * to this base rather than to a url that already carries a referrer.
     */
    private String shareUrl;

    private String imagePath;

    private TextView tvInfo, tvTitle, tvTip;

    /**
     * Optional; it is called only after a successful share, just before the slide-out starts.
     */
    private OnShareFinishListener shareFinishListener;

    public SignShareDialog(@NonNull Context context, String data, String business) {
        super(context, R.style.dialog_share);
        this.context = context;
        this.data = data;
        this.business = business;
        this.shareBean = JsonUtils.fromJson(data, ShareBean.class);
        // When the data does not parse, the constructor stops here: no layout is set, and no view
        // is bound or given a click listener.
        if (shareBean == null) {
            return;
        }
        setContentView(R.layout.dialog_sign_share);
        initView();
        setClick();
    }

    private void initView() {
        // Views are always bound. The texts are filled only when the cached share_config has a
        // share_config entry.
        ICache oldCache = CacheManager.getCache(Constants.oldCacheName);

        ShareConfigBean shareConfigBean = JsonUtils.fromJson(oldCache.get("share_config", ""), ShareConfigBean.class);

        viewBlack = findViewById(R.id.screen_shot_share_view_black);
        llShareLayout = findViewById(R.id.screen_shot_ll_share_layout);
        tvWechat = findViewById(R.id.screenshot_share_tv_wechat);
        tvWechatmoments = findViewById(R.id.screenshot_share_tv_wechatmoments);
        tvQQ = findViewById(R.id.screenshot_share_tv_qq);
        tvWeibo = findViewById(R.id.screenshot_share_tv_weibo);
        tvGmchat = findViewById(R.id.screenshot_share_tv_gmchat);
        tvInfo = findViewById(R.id.tvInfo);
        tvTitle = findViewById(com.selledex.common.R.id.tvTitle);
        tvTip = findViewById(R.id.tvTip);
        tv_cancel = findViewById(R.id.tv_cancel);

        ShareConfigBean.ShareConfigBeanInfo info1 = shareConfigBean == null ? null : shareConfigBean.share_config;
        if (info1 != null) {
            String share_tip = info1.share_tip;
            String share_title = info1.share_title;
            String share_info = info1.share_info;
            shareType = info1.task_type;

            setValue(share_info, tvInfo);
            setValue(share_tip, tvTip);
            // The title is set as is, while info and tip go through setValue and are hidden when
            // empty.
            tvTitle.setText(share_title);
        }

    }

    private void onShareStatistics(String channel) {
        //统计
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_type", shareType);

        params.put("business", business);
        params.put("business_id", "channel");
        params.put("page_name", "sign_calendar");
        // This reads the url before setUrl applies this tap's referrer, so the logged url carries
        // only the referrer from the previous tap, if any.
        params.put("url", shareBean.url);
        params.put("share_channel", channel);
        StatisticsSDK.onEvent("page_click_share_channel", params);
    }

    private void setClick() {
        viewBlack.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvWechatmoments.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tvGmchat.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Null and empty strings both count as empty. GONE removes the view from the layout, so the
     * sheet shrinks instead of keeping a blank line.
     */
    private void setValue(String str, TextView textView) {
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
    }

    /**
     * Fades the dark backdrop from alpha 0 to 1 while the share panel slides up from 250dp below
     * its place, both over 300 ms.
     */
    private void showAnim() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewBlack, View.ALPHA, 0f, 1f);
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(llShareLayout, View.TRANSLATION_Y, DensityUtils.dp2px(250), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, titleAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Reverses showAnim. dismiss is called from onAnimationEnd, so the dialog stays on screen
     * until the panel has slid out and is still showing when this method returns.
     */
    public void dismissShareDialog() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewBlack, View.ALPHA, 1f, 0);
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(llShareLayout, View.TRANSLATION_Y, 0, DensityUtils.dp2px(250));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, titleAnimator);
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public interface OnShareFinishListener {
        void onShareComplete();
    }

    /**
     * A cancelled share gets a toast, then the slide-out, then Utils.finishEmptyActivity.
     */
    @Override
    public void onCancel() {
        ToastUtils2.showResMessage(R.string.dialog_share_cancel);
        dismissShareDialog();
        Utils.finishEmptyActivity();
    }

    /**
     * Every platform case runs in the same order: log the click, tag the url with the channel
     * name, then share. The cast needs a dialog built with a GMActivity context; with any other
     * context a platform tap throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screenshot_share_tv_wechat: {
                onShareStatistics("wechat");
                setUrl("wechat");
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "Wechat", false, shareBean, this);
                break;
            }
            case R.id.screenshot_share_tv_wechatmoments: {
                onShareStatistics("wechatline");
                setUrl("wechatline");
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "WechatMoments", false, shareBean, this);
                break;
            }
            case R.id.screenshot_share_tv_qq: {
                onShareStatistics("qq");
                setUrl("qq");
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "QQ", false, shareBean, this);
                break;
            }
            case R.id.screenshot_share_tv_weibo: {
                onShareStatistics("tsina");
                // The weibo field is replaced with an empty ShareItem before sharing, which drops
                // any item the parsed data carried, and it stays replaced for later taps.
                ShareItem item = new ShareItem();
                shareBean.weibo = item;
                setUrl("tsina");
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "SinaWeibo", false, shareBean, this);
                break;
            }
            case R.id.screenshot_share_tv_gmchat: {
                // The button bound as tvGmchat logs, tags and shares under the qzone channel.
                onShareStatistics("qzone");
                setUrl("qzone");
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "QZone", false, shareBean, this);
                break;
            }
            // Backdrop and cancel taps only run the slide-out, with no toast and no
            // finishEmptyActivity call.
            case R.id.screen_shot_share_view_black:
            case R.id.tv_cancel: {
                dismissShareDialog();
                break;
            }
            default:
        }
    }

    /**
     * Takes the same steps as onCancel, but with the failure message.
     */
    @Override
    public void onError() {
        ToastUtils2.showResMessage(R.string.dialog_share_failure);
        dismissShareDialog();
        Utils.finishEmptyActivity();
    }

    @Override
    public void show() {
        // The animation starts before super.show, so the views begin at alpha 0 and the 250dp
        // offset when the dialog first draws.
        showAnim();
        super.show();
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLoginSuccess(WXUserBean wxUserBean, WBUserBean wbUserBean, QQUserBean qqUserBean) {

    }

    /**
     * @param type 分享渠道，作为 referrer 参数拼接到分享链接上
     */
    public void setUrl(String type) {
        // This changes shareBean.url in place, and every call rebuilds it from the original url
        // with one referrer pair. For example, "page" becomes "page?referrer=qq", and "page?id=1" becomes
        // "page?id=1&referrer=qq". An empty or null url is left untouched.
        if (shareUrl == null) {
            shareUrl = shareBean.url;
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            if (!shareUrl.contains("?")) {
                shareBean.url = shareUrl + "?referrer=" + type;
            } else {
                shareBean.url = shareUrl + "&referrer=" + type;
            }
        }
    }

    public void setShareFinishListener(OnShareFinishListener shareFinishListener) {
        this.shareFinishListener = shareFinishListener;
    }


    /**
     * Runs in this order: post the plain string "share_success" so that EventBus subscribers
     * taking a String receive it, then the toast, finishEmptyActivity, the optional listener, and
     * last the slide-out. platformName is not used.
     */
    @Override
    public void onShareComplete(String platformName) {
        //向其他界面发送信息 并销毁当前activity
        EventBus.getDefault().post("share_success");
        ToastUtils2.showResMessage(R.string.dialog_share_success);
        Utils.finishEmptyActivity();

        if (shareFinishListener != null) {
            shareFinishListener.onShareComplete();
        }
        dismissShareDialog();
    }
}
