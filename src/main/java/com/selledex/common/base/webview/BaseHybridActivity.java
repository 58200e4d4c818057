package com.selledex.common.base.webview;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.common.R;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.constants.Constants;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.CacheManager;
import unnamed.CityManager;
import unnamed.DensityUtils;
import unnamed.JsonObjectWrapper;
import unnamed.StatusBarUtil;

/**
 * A screen that shows one web page under the app's title bar. A subclass names the address
 * (loadUrl), may supply its own page fragment (createHybridFragment or createFragment), a title,
 * and whether the page can be shared. The title follows the page's title unless getPageTitle
 * gives one.
 */
public abstract class BaseHybridActivity extends BaseActivity implements View.OnClickListener {
    public ImageView mIvHeart;
    public ImageView mImgShare;
    public TextView mTitle;
    public TextView mTvComment;
    public LinearLayout mLLHeart;
    public RelativeLayout titleBarRootView;
    public CommonHybridFragment hybridFragment;

    /** The address of the page. */
    public abstract String loadUrl();

    @Override
    public int loadLayoutId() {
        return R.layout.activity_base_hybrid;
    }

    @Override
    public void initialize() {
        setupPage();
        initHybridFragment();
    }

    /** Makes the page fragment and puts it in place; once (later calls keep the first one). */
    public void initHybridFragment() {
        if (hybridFragment != null) {
            return;
        }
        hybridFragment = createHybridFragment();
        hybridFragment.setUrl(loadUrl());
        hybridFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String webTitle) {
                onReceivedTitle(webTitle);
            }
        });
        hybridFragment.setWebDataListener(result -> onDataLoaded(result));
        hybridFragment.setViewLoadCompleteListener(() -> onViewLoadComplete());
        replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment, "base_hybrid");
    }

    /** The page's own title, shown unless the screen gives one (getPageTitle). */
    public void onReceivedTitle(String webTitle) {
        if (mTitle != null && TextUtils.isEmpty(getPageTitle())) {
            mTitle.setText(webTitle);
        }
    }

    /** Data that the page handed over through the bridge: the page's result (onJsResult). */
    public void onDataLoaded(String result) {
        onJsResult(result);
    }

    /** The page's web view is set up (its address loads next). */
    public void onViewLoadComplete() {
    }

    /** The page tells whether its header has scrolled out of view (screens that fade a title bar in). */
    public void onScrollToTop(boolean isTop) {
    }

    /** False when the screen's layout brings its own title bar. */
    public boolean useDefaultTitleBar() {
        return true;
    }

    /** The title the title bar shows (getPageTitle unless the screen says otherwise). */
    public String getTitleText() {
        return getPageTitle();
    }

    /** Whether the bottom bar (comment box and heart) shows. */
    public boolean isShowBottomBar() {
        return false;
    }

    /** The heart of the bottom bar was tapped. */
    public void onClickHeart() {
    }

    /** The comment box of the bottom bar was tapped. */
    public void onClickComment() {
    }

    /** The title bar: hidden, share button and title as the page asks. */
    public void setupPage() {
        if (titleBarRootView != null && hideTitleBar()) {
            titleBarRootView.setVisibility(View.GONE);
        }
        if (mImgShare != null) {
            mImgShare.setVisibility(isShareEnabled() ? View.VISIBLE : View.GONE);
        }
        String pageTitle = getTitleText();
        if (mTitle != null && !TextUtils.isEmpty(pageTitle)) {
            mTitle.setText(pageTitle);
        }
    }

    public CommonHybridFragment createHybridFragment() {
        return createFragment();
    }

    public CommonHybridFragment createFragment() {
        return new CommonHybridFragment();
    }

    /** A fixed title; empty to show the page's own title. */
    public String getPageTitle() {
        return "";
    }

    public boolean hideTitleBar() {
        return false;
    }

    public boolean isShareEnabled() {
        return true;
    }

    /** The share button was tapped. */
    public void share() {
    }

    public String getShareData() {
        return null;
    }

    public void handleShareType(String type) {
    }

    /** A result the page sent back through the bridge. */
    public void onJsResult(String jResult) {
    }

    /** An app link the page opened; true when this screen handled it. */
    public boolean openCustomScheme(String url) {
        return false;
    }

    /** The signed-in user, for the page (as CommonWebViewActivity gives it). */
    public String inflateUserInfo() {
        JsonObjectWrapper jsObj = new JsonObjectWrapper();
        jsObj.put("user_id", CacheManager.getCache(Constants.USER_STORAGE).get("user_uid", ""));
        jsObj.put("user_name", CacheManager.getCache(Constants.USER_STORAGE).get("username", ""));
        return jsObj.toJSONString();
    }

    /** The page's statistics identity and the device facts the page asks for once it has loaded. */
    public String nativeDataLoaded() {
        JsonObjectWrapper jsObj = new JsonObjectWrapper();
        putNativeData(jsObj);
        return jsObj.toJSONString();
    }

    /** The fields of nativeDataLoaded; a page adds its own to them. */
    public void putNativeData(JsonObjectWrapper jsObj) {
        jsObj.put("timestamp", System.currentTimeMillis());
        jsObj.put("page_name", PAGE_NAME);
        jsObj.put("business_id", BUSINESS_ID);
        jsObj.put("tab_name", TAB_NAME);
        jsObj.put("referrer_tab_name", REFERRER_TAB_NAME);
        jsObj.put("referrer_id", REFERRER_ID);
        jsObj.put("referrer", REFERRER);
        jsObj.put("phone", CacheManager.getCache(Constants.USER_STORAGE).get("userphone", ""));
        jsObj.put("privacy_status", CacheManager.getCache(Constants.PRIVACY_STORAGE).get(Constants.Keys.PRIVACY_STATUS, false));
        jsObj.put("city", CityManager.getCurrentCity());
        jsObj.put("title_bar_height", (int) (DensityUtils.px2dp(StatusBarUtil.getStatusBarHeight(this)) + 50f));
    }

    /** Whether the device's location service is on. */
    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void openLocationSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A page shares an image it drew (base64 text, perhaps behind a "data:image/...;base64," head): the share panel offers it. */
    public void shareBase64Image(String base64Image) {
        File poster = new File(getExternalCacheDir(), "poster_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            out.write(Base64.decode(base64Image.substring(base64Image.indexOf(',') + 1), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ShareBean share = new ShareBean();
        share.image = poster.getAbsolutePath();
        share.isScreenshot = true;
        new DialogForShare.Builder(this).setShareParams(share).build().show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.titlebarNormal_iv_leftBtn) {
            onBackPressed();
        } else if (id == R.id.titlebarNormal_iv_rightBtn) {
            share();
        } else if (id == R.id.diary_ll_heart) {
            onClickHeart();
        } else if (id == R.id.diary_tv_sendComment) {
            onClickComment();
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.reload();
        }
    }
}
