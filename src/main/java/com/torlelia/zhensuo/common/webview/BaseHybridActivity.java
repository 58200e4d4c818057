/*
 * Hosts a HybridFragment web page under a title bar and an optional bottom reply bar, and leaves
 * the URL, the title text and the handling of web messages to subclasses. initialize builds the
 * fragment, wires its callbacks back into this activity and mounts it: messages from the page go
 * to handleJsMessage, visibility requests go to setTitleBarVisible, and page-finished goes to
 * onPageFinished. Later lifecycle calls reload the fragment, tell the page it appears or
 * disappears, and tear down its web view. The fragment field is the shared state all of these use.
 */
package com.torlelia.zhensuo.common.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selledex.hybrid.core.IWebView;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.DensityUtils;
import unnamed.JsonObject;
import unnamed.PrefKeys;
import unnamed.PreferenceHelper;
import unnamed.ScreenUtils2;

/**
 * Shows a hybrid fragment together with a title bar;
 * the title bar root view can be hidden.
 */
public abstract class BaseHybridActivity extends BaseActivity implements HybridFragment.PageListener {

    public abstract void handleJsMessage(String message);

    public HybridFragment fragment;
    private String url;

    @Bind(R.id.titlebarNormal_iv_rightBtn)
    public ImageView mImgShare;

    @Bind(R.id.titlebarNormal_tv_title)
    public TextView mTitle;

    @Bind(R.id.diary_tv_sendComment)
    public TextView mTvComment;

    @Bind(R.id.diary_ll_heart)
    public LinearLayout mLLHeart;

    @Bind(R.id.diary_iv_like)
    public ImageView mIvHeart;

    @Bind(R.id.titlebarNormal_rl_content)
    public RelativeLayout titleBarRootView;

    /**
     * Whether the comment layout at the bottom is shown.
     */
    public abstract boolean hasReplyView();


    /**
     * The fragment created here is what onResume, onPause, onNewIntent, onLoginSuccess and
     * onDestroy act on later. onResume and onPause use it without a null check, so this must have
     * run before them.
     */
    @Override
    public void initialize() {
        // show share button
        mImgShare.setImageResource(R.drawable.sel_titlebar_btn_share_white_style);
        mImgShare.setVisibility(View.VISIBLE);

        // comment view show or not
        if (hasReplyView())
            findViewById(R.id.diary_view_reply).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.diary_view_reply).setVisibility(View.GONE);

        fragment = new HybridFragment();
        //js bridge
        JsBridge jsBridge = createJsBridge();
        // The default createJsBridge returns null, so unless a subclass overrides it, no bridge is
        // set here.
        if (jsBridge != null) {
            fragment.setJsBridge(jsBridge);
        }
        fragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override
            public void handleWebData(final String message) {
                handleJsMessage(message);
            }
        });
        fragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String url) {
                updateTitle(url);
            }
        });
        //js 里面的页面改变
        fragment.setTitleListener(new HybridFragment.TitleListener() {

            @Override
            public void onTitleChanged(String url) {
                handleJsMessage(url);
            }
        });
        fragment.setTitleBarListener(new HybridFragment.TitleBarVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean shouldShow) {
                setTitleBarVisible(shouldShow);
            }
        });
        fragment.setPageListener(this);
        url = getUrl();
        fragment.setUrl(url);
        //挂载fragment 发起web
        replaceFragmentByTag(R.id.base_hybrid_content, fragment, "base_hybrid_webview");
    }

    public void setTitleBarVisible(boolean shouldShow) {
        if (titleBarRootView != null) {
            titleBarRootView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    protected void hideShareButton() {
        if (mImgShare != null) {
            mImgShare.setVisibility(View.GONE);
        }
    }

    protected void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * A non-empty getTitleText wins over the web page's title; for example, getTitleText returning
     * "" or null lets the page title passed in be shown.
     */
    protected void updateTitle(String title) {

        String localTitle = getTitleText();
        if (!TextUtils.isEmpty(localTitle)) {
            mTitle.setText(localTitle);
        } else {
            mTitle.setText(title);
        }
    }

    /**
     * One handler serves all four clickable views and dispatches by id: the left button cancels
     * and finishes, and the others call overridable hooks that do nothing by default.
     */
    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_iv_rightBtn, R.id.diary_tv_sendComment, R.id.diary_ll_heart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                cancelAndFinish();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                onShareClick();
                break;
            case R.id.diary_tv_sendComment:
                onCommentClick();
                break;
            case R.id.diary_ll_heart:
                onHeartClick();
                break;
        }

    }

    public void onShareClick() {

    }

    public void onCommentClick() {

    }

    public void onHeartClick() {

    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_base_hybrid;
    }

    /**
     * reload the web page when a new intent arrives
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            fragment.reload();
        }
    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (fragment != null) {
            fragment.reload();
        }
    }

    @Override
    public void onDestroy() {
        // Each path calls super.onDestroy exactly once: early when there is no fragment or web
        // view, otherwise in the finally block even if teardown throws.
        if (fragment == null) {
            super.onDestroy();
            return;
        }
        IWebView webView = fragment.getWebView();
        if (webView == null) {
            super.onDestroy();
            return;
        }
        // The web view's original view is detached from its parent before its children are removed
        // and it is destroyed; any exception is printed and ignored.
        try {
            ((ViewGroup) webView.getOriginView().getParent()).removeView(webView.getOriginView());
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    /**
     * json string of page referrer params and title bar height
     */
    public String getReferrerParams() {
        JsonObject referrerParams = new JsonObject();
        referrerParams.put("referrer", REFERRER);
        referrerParams.put("referrer_id", REFERRER_ID);
        // The height is 50 plus the status bar height converted from pixels to dp, truncated to
        // int; for example, a status bar of 24 dp gives 74.
        referrerParams.put("title_bar_height", (int) (50 + DensityUtils.px2dp(ScreenUtils2.getStatusBarHeight(mContext))));
        return referrerParams.toJsonString();
    }

    /**
     * json string of user info
     */
    public String getUserParams() {
        JsonObject referrerParams = new JsonObject();
        // Missing preferences fall back to empty strings, so both keys are always present in the
        // JSON.
        String uid = PreferenceHelper.getInstance(PrefKeys.USER_PREF).getString("user_uid", "");
        String userName = PreferenceHelper.getInstance(PrefKeys.USER_PREF).getString("username", "");
        referrerParams.put("user_id", uid);
        referrerParams.put("user_name", userName);
        return referrerParams.toJsonString();
    }

    /**
     * hybrid default url to show on webview
     */
    public abstract String getUrl();


    /**
     * title text
     */
    public abstract String getTitleText();

    @Override
    public void onResume() {
        super.onResume();
        // The script checks window.gm and its pack object before calling run, so on a page without
        // them it does nothing instead of raising a script error.
        fragment.loadJavascript("javascript:window.gm&&window.gm.pack&&window.gm.pack.run('appear')");
    }

    @Override
    public void onPause() {
        super.onPause();
        fragment.loadJavascript("javascript:window.gm&&window.gm.pack&&window.gm.pack.run('disappear')");
    }

    /**
     * Override to supply a bridge; returning null means this activity sets none on the fragment.
     */
    public JsBridge createJsBridge() {
        return null;
    }
}
