/*
 * Invite-friends screen that loads share content from the server and sends it through SMS, mail,
 * Weixin and several social channels. Creation starts the share SDK, binds the views, registers
 * the retry callback and sends the share info request. The response callbacks are separate classes
 * that reach this activity's private state through the static accessors; they store the response
 * in shareData and the link in shareUrl. Share buttons do nothing until shareData is set, and the
 * SDK started in onCreate is stopped in onDestroy.
 */
package com.torlelia.zhensuo.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ReSponseVo;
import com.torlelia.zhensuo.view.LoadingStatusView;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ApiClient;
import unnamed.CacheFileNameGenerator;
import unnamed.ImageCompressor;
import unnamed.MailShareHelper;
import unnamed.QqShareHelper;
import unnamed.QzoneShareHelper;
import unnamed.ShareInfoCallback;
import unnamed.ShareInfoRetryCallback;
import unnamed.SmsShareHelper;
import unnamed.TencentWeiboShareHelper;
import unnamed.ToastUtil;
import unnamed.WeiboShareHelper;
import unnamed.WeixinShareHelper;

public class PersonalInviteFriendsActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_personal_invite_friends);
        this.initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.title_invite_friends);
        findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
        qrImageView = (ImageView) findViewById(R.id.iv_qr);
        loadingView = (LoadingStatusView) findViewById(R.id.loading_status);
        inviteTextView = (TextView) findViewById(R.id.tv_txt);
        codeTextView = (TextView) findViewById(R.id.tv_code);
        rewardTextView = (TextView) findViewById(R.id.txt_reward);
        findViewById(R.id.rl_share_friends).setOnClickListener(this);
        findViewById(R.id.ll_share_pyq).setOnClickListener(this);
        findViewById(R.id.ll_share_sms).setOnClickListener(this);
        findViewById(R.id.ll_share_mail).setOnClickListener(this);
        findViewById(R.id.ll_share_weibo).setOnClickListener(this);
        findViewById(R.id.ll_share_t_weibo).setOnClickListener(this);
        findViewById(R.id.ll_share_qz).setOnClickListener(this);
        findViewById(R.id.ll_share_qq).setOnClickListener(this);
        // Registered before the first load, so a failed load can already be retried from the
        // loading view.
        loadingView.setCallback(new ShareInfoRetryCallback(this));
        loadShareInfo();
    }

    private ImageView qrImageView;
    private LoadingStatusView loadingView;
    private TextView codeTextView;
    private TextView inviteTextView;
    private TextView rewardTextView;
    /**
     * Null until a share info response is stored; onClick uses this to ignore share buttons before
     * then.
     */
    private ReSponseVo shareData;
    /**
     * Starts non-null, so a share made before a link is stored passes an empty string rather than
     * null.
     */
    private String shareUrl = "";

    /**
     * Lets a callback run the load again without access to the private loadShareInfo.
     */
    public static void requestShareInfo(PersonalInviteFriendsActivity activity) {
        activity.loadShareInfo();
    }

    public static void setShareData(PersonalInviteFriendsActivity activity, ReSponseVo shareData) {
        activity.shareData = shareData;
    }

    public static void setShareUrl(PersonalInviteFriendsActivity activity, String shareUrl) {
        activity.shareUrl = shareUrl;
    }

    public static ReSponseVo getShareData(PersonalInviteFriendsActivity activity) {
        return activity.shareData;
    }

    public static LoadingStatusView getLoadingView(PersonalInviteFriendsActivity activity) {
        return activity.loadingView;
    }

    public static TextView getInviteTextView(PersonalInviteFriendsActivity activity) {
        return activity.inviteTextView;
    }

    public static ImageView getQrImageView(PersonalInviteFriendsActivity activity) {
        return activity.qrImageView;
    }

    public static TextView getRewardTextView(PersonalInviteFriendsActivity activity) {
        return activity.rewardTextView;
    }

    public static TextView getCodeTextView(PersonalInviteFriendsActivity activity) {
        return activity.codeTextView;
    }

    private void loadShareInfo() {
        ApiClient.fetchInviteShareInfo(new ShareInfoCallback(this));
    }

    private void shareSms() {
        SmsShareHelper.share(shareData.sms, this);
    }

    private void shareMail() {
        MailShareHelper.share(shareData.mail, this);
    }

    /**
     * isFriendsTab is false for the rl_share_friends button and true for the ll_share_pyq button;
     * both use the same title, content and link.
     */
    private void shareWeixin(boolean isFriendsTab) {
        if (WeixinShareHelper.isInstalled(this)) {
            String title = shareData.weixin.title;
            String content = shareData.weixin.content;
            Bitmap bitmap = null;
            // The thumbnail comes only from the local image cache: the portrait URL is mapped to
            // its cache file name. With no external storage, or no cached file, the share goes out
            // with a null bitmap.
            if (AppConfig.hasExternalStorage) {
                File file = new File(AppConfig.imageCacheDir, new CacheFileNameGenerator().generate(shareData.user_portrait));
                if (file != null && file.exists())
                    bitmap = ImageCompressor.decodeFile(file);
            }
            WeixinShareHelper.share(bitmap, PersonalInviteFriendsActivity.this, title, content, shareUrl, isFriendsTab);
        } else
            ToastUtil.show(this, R.string.msg_install_weixin);
    }

    @Override
    public void onClick(View view) {
        // Back is the only button let through while shareData is null, so the screen can still be
        // closed before loading finishes; every share branch dereferences shareData.
        if (shareData == null && view.getId() != R.id.tv_actionbar_back)
            return;
        switch (view.getId()) {
            case R.id.ll_share_sms:
                shareSms();
                break;
            case R.id.ll_share_mail:
                shareMail();
                break;
            case R.id.ll_share_weibo:
                // Each click writes the current shareUrl into the channel's object inside
                // shareData, so a link stored after the response is still used.
                shareData.weibo.share_url = shareUrl;
                WeiboShareHelper.share(shareData.weibo, PersonalInviteFriendsActivity.this);
                break;
            case R.id.ll_share_t_weibo:
                shareData.t_weibo.share_url = shareUrl;
                TencentWeiboShareHelper.share(shareData.t_weibo, PersonalInviteFriendsActivity.this);
                break;
            case R.id.ll_share_qz:
                shareData.qzone.share_url = shareUrl;
                QzoneShareHelper.share(shareData.qzone, PersonalInviteFriendsActivity.this);
                break;
            case R.id.ll_share_qq:
                // QQ also takes the user's portrait URL as its icon, on top of the shared link.
                shareData.qq.icon_url = shareData.user_portrait;
                shareData.qq.share_url = shareUrl;
                QqShareHelper.share(shareData.qq, PersonalInviteFriendsActivity.this);
                break;
            case R.id.rl_share_friends:
                shareWeixin(false);
                break;
            case R.id.ll_share_pyq:
                shareWeixin(true);
                break;
            case R.id.tv_actionbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, pairing with initSDK in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

}
