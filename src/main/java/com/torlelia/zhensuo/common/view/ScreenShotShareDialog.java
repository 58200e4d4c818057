/*
 * A dialog for sharing a screenshot file to an in-app chat or through PlatformUtils to external
 * platforms. show plays a fade-and-slide-in, then each click checks that the file still exists,
 * records a statistics event, starts the chosen share and animates the dialog closed. dismiss runs
 * only when the closing animation ends. Share results come back through the listener callbacks,
 * each of which shows a toast and calls Utils.finishEmptyActivity.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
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
import com.torlelia.zhensuo.module.msg.ui.ShareMsgListActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;

public class ScreenShotShareDialog extends Dialog implements View.OnClickListener, PlatformUtils.OnPlatformShareListener, PlatformUtils.OnLoginListener {

    private Context context;
    private ImageView tvCancel;
    private TextView tvWechat, tvWechatmoments, tvQQ, tvWeibo, tvGmchat;
    private LinearLayout llShareLayout;
    private View viewBlack;
    private String imagePath;


    public ScreenShotShareDialog(@NonNull Context context, String imagePath) {
        super(context, R.style.dialog_share);
        this.context = context;
        this.imagePath = imagePath;
        setContentView(R.layout.dialog_screen_shot_share);
        initView();
        setClick();
    }

    private void initView() {
        viewBlack = findViewById(R.id.screen_shot_share_view_black);
        tvCancel = findViewById(R.id.screen_shot_share_tv_cancel);
        llShareLayout = findViewById(R.id.screen_shot_ll_share_layout);
        tvWechat = findViewById(R.id.screenshot_share_tv_wechat);
        tvWechatmoments = findViewById(R.id.screenshot_share_tv_wechatmoments);
        tvQQ = findViewById(R.id.screenshot_share_tv_qq);
        tvWeibo = findViewById(R.id.screenshot_share_tv_weibo);
        tvGmchat = findViewById(R.id.screenshot_share_tv_gmchat);
        // The chat option appears only for a logged-in user.
        tvGmchat.setVisibility(BaseActivity.isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends one statistics event whose share_channel is the given label.
     */
    private void onScreenshotShareStatistics(String type) {
        //截屏分享渠道数据统计
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("share_channel", type);
        StatisticsSDK.onEvent("screenshot_click_share_channel", extra);
    }

    private void setClick() {
        // The backdrop and cancel button match no switch case, so they fall through to the closing
        // animation.
        viewBlack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvWechatmoments.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tvGmchat.setOnClickListener(this);
    }

    /**
     * 弹出分享dialog
     */
    private void showAnim() {
        // Over 300 ms the backdrop fades in while the sheet slides up from 250 dp below its
        // resting place.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewBlack, "alpha", 0f, 1f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llShareLayout, "translationY", DensityUtils.dp2px(250), 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, translationY);
        animatorSet.setDuration(300);
        animatorSet.start();


    }

    /**
     * 消失
     */
    public void dismissShareDialog() {
        // Mirrors showAnim, and dismiss waits for onAnimationEnd so the sheet is seen sliding
        // away.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewBlack, "alpha", 1f, 0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llShareLayout, "translationY", 0f, DensityUtils.dp2px(250));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, translationY);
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

    @Override
    public void show() {
        // The animation starts before super.show so its start values already apply when the window
        // appears.
        showAnim();
        super.show();
    }

    @Override
    public void onClick(View v) {
        ShareBean sharbean = new ShareBean();
        sharbean.image = imagePath;
        sharbean.isScreenshot = true;//用于判断是截屏分享
        // The file check runs for every click, including cancel; a missing file gives a toast and
        // closes the dialog without sharing.
        if (!new File(imagePath).exists()) {
            dismissShareDialog();
            ToastUtils2.showCustomMessage(context.getString(R.string.screenshot_delete_hint));
            return;
        }
        switch (v.getId()) {
            case R.id.screenshot_share_tv_gmchat:
                onScreenshotShareStatistics(context.getString(R.string.screenshot_gmchat));
                //分享到聊天窗口
                Intent intent = new Intent(context, ShareMsgListActivity.class);
                intent.putExtra("screenshot_share_chat", imagePath);
                context.startActivity(intent);
                break;
            case R.id.screenshot_share_tv_wechat:
                //微信
                onScreenshotShareStatistics(context.getString(R.string.screenshot_wechat_statistics));
                // The platform shares cast the context to GMActivity, so the dialog must be built
                // with such an activity, and this dialog receives the result callbacks.
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "Wechat", false, sharbean, this);
                break;
            case R.id.screenshot_share_tv_wechatmoments:
                onScreenshotShareStatistics(context.getString(R.string.screenshot_wechatmoments_statistic));
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "WechatMoments", false, sharbean, this);
                break;
            case R.id.screenshot_share_tv_qq:
                onScreenshotShareStatistics(context.getString(R.string.screenshot_qq));
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "QQ", false, sharbean, this);
                break;
            case R.id.screenshot_share_tv_weibo:
                onScreenshotShareStatistics(context.getString(R.string.screenshot_sinaweibo));
                // Only this platform gets an empty ShareItem set on the bean before sharing.
                sharbean.weibo = new ShareItem();
                PlatformUtils.getInstance().sharePlatform((GMActivity) context, "SinaWeibo", false, sharbean, this);
                break;
        }

        // Any click that passes the file check closes the dialog, even after a share or chat
        // screen has been launched.
        dismissShareDialog();
    }

    @Override
    public void onCancel() {
        ToastUtils2.showResMessage(R.string.dialog_share_cancel);
        Utils.finishEmptyActivity();
    }

    @Override
    public void onError() {
        ToastUtils2.showResMessage(R.string.dialog_share_failure);
        Utils.finishEmptyActivity();
    }

    @Override
    public void onShareComplete(String platform) {
        ToastUtils2.showResMessage(R.string.dialog_share_success);
        Utils.finishEmptyActivity();
    }


    /**
     * The login callbacks are required by PlatformUtils.OnLoginListener and do nothing here.
     */
    @Override
    public void onLoginSuccess(WXUserBean wxUserBean, WBUserBean wbUserBean, QQUserBean qqUserBean) {
    }

    @Override
    public void onLoginFailed() {
    }
}
