/*
 * Shows a two-option WeChat share sheet for a web page and reports the result back to that page.
 * setShareParams must be called before a tap; otherwise share() returns and nothing is sent. A tap
 * on either option logs a statistics event, starts PlatformUtils sharing with this dialog as the
 * listener, and closes the sheet. The platform callbacks then show a toast and, on the UI thread,
 * run a JavaScript function in the IShareWebView with a state code and channel name.
 */
package com.selledex.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.selledex.base.GMActivity;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonObjectWrapper;

/**
 * 微信分享对话框，分享结果通过 js 回调通知网页
 */
@Keep
public class DialogForWXShare extends Dialog implements View.OnClickListener, PlatformUtils.OnPlatformShareListener {
    private Context mContext;
    private IShareWebView mWebView;
    private ShareBean mShareBean;
    /**
     * Channel of the last share started; onCancel and onError receive no platform name of their
     * own, so they report this one.
     */
    private String mPlatformName;

    public DialogForWXShare(Context context, IShareWebView webView) {
        this(context, webView, R.style.dialog_share);
    }

    public DialogForWXShare(Context context, IShareWebView webView, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mWebView = webView;
        init();
    }

    /**
     * The content panel gets a listener with no branch in onClick. This makes it consume taps, so
     * only taps outside it reach share_rl_root and close the dialog.
     */
    public void init() {
        setContentView(R.layout.gm_dialog_layout_share_wx);
        findViewById(R.id.share_ll_wechat).setOnClickListener(this);
        findViewById(R.id.share_ll_wechat_moments).setOnClickListener(this);
        findViewById(R.id.dialog_share_tv_cancel).setOnClickListener(this);
        findViewById(R.id.share_rl_root).setOnClickListener(this);
        findViewById(R.id.share_ll_content).setOnClickListener(this);
    }

    public interface IShareWebView {
        void loadUrl(String url);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_ll_wechat) {
            // The statistics value is the localized button label, not an internal channel name.
            onStatisticsEvent(mContext.getResources().getString(R.string.dialog_share_wechat));
            share("Wechat", false);
            dismiss();
        } else if (id == R.id.share_ll_wechat_moments) {
            onStatisticsEvent(mContext.getResources().getString(R.string.dialog_share_wechat_line));
            share("WechatMoments", false);
            dismiss();
        } else if (id == R.id.share_rl_root) {
            dismiss();
        } else if (id == R.id.dialog_share_tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * mContext must be a GMActivity for the cast; state 3 tells the page the share was cancelled.
     */
    @Override
    public void onCancel() {
        Toast.makeText(mContext, R.string.dialog_share_cancel, Toast.LENGTH_SHORT).show();
        ((GMActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCallBack(3, mPlatformName);
            }
        });
        Utils.finishEmptyActivity();
    }

    /**
     * State 2 tells the page the share failed, naming the channel saved by share().
     */
    @Override
    public void onError() {
        Toast.makeText(mContext, R.string.dialog_share_failure, Toast.LENGTH_SHORT).show();
        ((GMActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCallBack(2, mPlatformName);
            }
        });
        Utils.finishEmptyActivity();
    }

    /**
     * State 1 tells the page the share succeeded, using the name the platform reported.
     */
    @Override
    public void onShareComplete(String platFormName) {
        Toast.makeText(mContext, R.string.dialog_share_success, Toast.LENGTH_SHORT).show();
        ((GMActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCallBack(1, platFormName);
            }
        });
        Utils.finishEmptyActivity();
    }

    @Override
    public void show() {
        // An Exception from super.show() is printed rather than passed to the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also records the channel in mPlatformName for the cancel and error callbacks; onClick always
     * passes false for the screenshot flag.
     */
    public void share(String channel, boolean isScreenshot) {
        if (mShareBean == null) {
            return;
        }
        mPlatformName = channel;
        PlatformUtils.getInstance().sharePlatform((GMActivity) mContext, channel
                , isScreenshot, mShareBean, this);
    }

    /**
     * js回调
     */
    private void jsCallBack(int state, String channel) {
        // Only the two WeChat names are renamed for the page; any other channel, null included, is
        // sent as it is. Example: (1, "WechatMoments") gives state 1 and type wechatTimeline,
        // serialised by JsonObjectWrapper and passed to gm.util.wechatShare.
        if (mWebView == null) {
            return;
        }
        try {
            if (TextUtils.equals(channel, "Wechat")) {
                channel = "wechatSession";
            } else if (TextUtils.equals(channel, "WechatMoments")) {
                channel = "wechatTimeline";
            }
            Map<String, Object> result = new HashMap<>();
            result.put("state", state);
            result.put("type", channel);
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(result);
            String json = jsonObjectWrapper.toString();
            mWebView.loadUrl("javascript:gm.util.wechatShare(JSON.stringify(" + json + "))");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DialogForWXShare setShareParams(ShareBean shareBean) {
        mShareBean = shareBean;
        return this;
    }

    /**
     * Adds from only when the bean has a non-empty from value; without a bean, only share_channel
     * is sent.
     */
    private void onStatisticsEvent(String platStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("share_channel", platStr);
        if (mShareBean != null) {
            if (!TextUtils.isEmpty(mShareBean.from)) {
                map.put("from", mShareBean.from);
            }
        }
        StatisticsSDK.onEvent("weixin_click_share_channel", map);
    }
}
