/*
 * Serves as an abstract base screen that hosts a web-content fragment under a title bar with back,
 * share and title views and a bottom bar with heart and comment views. Subclasses supply the URL,
 * a custom title, whether the reply bar shows and a page-title setter. setupHybrid wires
 * everything: it shows the share button, shows or hides the reply bar, creates the fragment with
 * title and page-state callbacks, adds it under a tag and registers a local "login_success"
 * receiver. onDestroy unregisters that receiver. Clicks reach onClick, which either finishes with
 * RESULT_CANCELED or calls one of three empty hooks that subclasses override.
 */
package com.torlelia.zhensuo.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;

import unnamed.LoginReceiver;
import unnamed.PageStateCallback;
import unnamed.TitleCallback;

public abstract class BaseHybridActivity extends BaseActivity {

    @Bind(R.id.diary_tv_heart)
    public TextView mTvHeart;
    @Bind(R.id.titlebarNormal_iv_rightBtn)
    public ImageView mImgShare;
    @Bind(R.id.titlebarNormal_tv_title)
    public TextView mTitle;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver loginReceiver;
    private IntentFilter intentFilter;

    private String url;

    /**
     * Stays null until setupHybrid runs, which is why onNewIntent checks it before reloading.
     */
    public HybridFragment hybridFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_hybrid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    /**
     * Routes a page title through updateTitle, so a non-empty custom title from the subclass still
     * takes precedence.
     */
    public static void showTitle(BaseHybridActivity activity, String title) {
        activity.updateTitle(title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity reloads the existing fragment instead of
        // building a new one.
        if (hybridFragment != null) hybridFragment.reload();
    }

    @Override
    public void setupHybrid() {
        mImgShare.setImageResource(R.drawable.sel_titlebar_btn_share_white_style);
        mImgShare.setVisibility(View.VISIBLE);

        // GONE rather than INVISIBLE, so a hidden reply bar also gives up its layout space.
        if (isReplyVisible())
            findViewById(R.id.diary_view_reply).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.diary_view_reply).setVisibility(View.GONE);

        hybridFragment = new HybridFragment();
        hybridFragment.setTitleCallback(new TitleCallback(this));
        hybridFragment.setPageStateCallback(new PageStateCallback(this));
        // The subclass URL is kept in the field and handed to the fragment before the fragment is
        // added.
        url = getUrl();
        hybridFragment.setUrl(url);

        addFragment(R.id.base_hybrid_content, hybridFragment, "base_hybrid_webview");

        // The receiver is created and registered only here, and onDestroy unregisters the same
        // instance through the same manager.
        registerLoginReceiver();
    }

    public void hideShareButton() {
        if (mImgShare != null) mImgShare.setVisibility(View.GONE);
    }

    /**
     * Used by the back button, so the caller receives RESULT_CANCELED when the screen closes.
     */
    protected void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Empty hooks for the share, send-comment and heart clicks; subclasses override the ones they
     * need.
     */
    public void onRightBtnClick() {

    }

    public void onSendCommentClick() {
    }

    public void onHeartClick() {

    }

    private void updateTitle(String title) {
        String customTitle = getCustomTitle();
        // For example, a custom title of "Diary" is shown even when the page reports "Home"; a
        // null or empty custom title falls back to the page title.
        if (!TextUtils.isEmpty(customTitle)) {
            mTitle.setText(customTitle);
        } else {
            mTitle.setText(title);
        }
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.diary_tv_heart, R.id.titlebarNormal_iv_rightBtn,
            R.id.diary_tv_sendComment})
    public void onClick(View view) {
        // Each of the four bound ids goes to exactly one action, and any other id is ignored.
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finishWithCancel();
                break;
            case R.id.diary_tv_sendComment:
                onSendCommentClick();
                break;
            case R.id.diary_tv_heart:
                onHeartClick();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                onRightBtnClick();
                break;
        }
    }

    private void registerLoginReceiver() {
        loginReceiver = new LoginReceiver(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The filter matches only the "login_success" action, and the local manager only delivers
        // broadcasts sent inside this app's process.
        intentFilter = new IntentFilter("login_success");
        localBroadcastManager.registerReceiver(loginReceiver, intentFilter);
    }

    private void unregisterLoginReceiver() {
        localBroadcastManager.unregisterReceiver(loginReceiver);
    }

    public abstract void setPageTitle(String title);

    public abstract boolean isReplyVisible();

    public abstract String getUrl();

    public abstract String getCustomTitle();

}
