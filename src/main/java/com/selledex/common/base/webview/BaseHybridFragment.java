package com.selledex.common.base.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.base.GMFragment;
import com.selledex.base.bean.PageData;
import com.selledex.common.R;
import com.selledex.hybrid.core.JsBridge;

import org.greenrobot.eventbus.EventBus;

import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.RouteNavigator2;

/**
 * A page fragment that shows a web page (hybridFragment) in its layout's base_hybrid_content
 * container. A subclass may supply its own page fragment through createHybridFragment.
 * Subclasses that call setupHybridFragment also get the title bar (shown when showTitleBar), the
 * page at getLoadUrl, the share button (onShareClick) and the page's own info (parsePageInfo, with
 * the JSON that the page sends once its data has loaded). Detail pages name the same hooks
 * differently (getUrl or buildUrl, isShowTitleBar, shouldShowTitleBar or hasCustomTitleBar,
 * showShareDialog or share, handleParams, onTitleLoaded or onTitleChanged),
 * and give the page a bridge of their own (createJsBridge).
 */
public abstract class BaseHybridFragment extends GMFragment implements View.OnClickListener {
    public CommonHybridFragment hybridFragment;
    public TextView titleView;
    public ImageView shareButton;
    /** The title that the page gave itself. */
    public String webTitle;
    public String currentUrl;
    /** The statistics identity that the page gave itself; applied again each time it shows. */
    public PageData pageData;
    private boolean viewCreated;

    public CommonHybridFragment createHybridFragment() {
        return new CommonHybridFragment();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_base_hybrid;
    }

    /** The page's own bridge to the app; null keeps the page fragment's. */
    public JsBridge createJsBridge() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initialize() {
        hybridFragment = createHybridFragment();
        JsBridge bridge = createJsBridge();
        if (bridge != null) {
            hybridFragment.setJsBridge(bridge);
        }
        replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment, "base_hybrid");
        setupHybridFragment();
    }

    /** Pages with @Subscribe methods answer true. */
    public boolean isRegisterEventBus() {
        return false;
    }

    public boolean showTitleBar() {
        return isShowTitleBar() && shouldShowTitleBar() && !hasCustomTitleBar();
    }

    /** A page that draws its own title bar hides this one. */
    public boolean hasCustomTitleBar() {
        return false;
    }

    public boolean isShowTitleBar() {
        return true;
    }

    public boolean shouldShowTitleBar() {
        return true;
    }

    /** The address of the page; empty loads nothing. */
    public String getLoadUrl() {
        return getUrl();
    }

    public String getUrl() {
        return buildUrl();
    }

    public String buildUrl() {
        return "";
    }

    /** The page's title (empty until it has loaded). */
    public String getTitle() {
        return webTitle == null ? "" : webTitle;
    }

    /** The page has loaded and given its title. */
    public void onTitleLoaded(String title) {
    }

    /** The page's title changed (as onTitleLoaded). */
    public void onTitleChanged(String title) {
    }

    /** The page switched to one of its own tabs. */
    public void onTabChanged(String tab) {
    }

    /** A page address starts loading. */
    public void onPageStarted(String url) {
    }

    /** The page's address changed. */
    public void onUrlChanged(String url) {
    }

    /** The JSON that the page sends once its data has loaded. */
    public void parsePageInfo(String data) {
    }

    /** The same data as parsePageInfo, parsed. */
    public void handleParams(JsonObjectWrapper params) {
    }

    /** The share button of the title bar was tapped. */
    public void onShareClick() {
        showShareDialog();
    }

    public void showShareDialog() {
        share();
    }

    public void share() {
    }

    /** The title bar's back and share buttons. */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebarNormal_iv_leftBtn) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.titlebarNormal_iv_rightBtn) {
            onShareClick();
        }
    }

    /** Opens the login page. */
    public void startLogin() {
        startLogin(null);
    }

    public void startLogin(Bundle extras) {
        RouteNavigator2.navigateTo(mContext, "/selledex/login", extras);
        transitionWithBottomEnter();
    }

    public void setupHybridFragment() {
        View titleBar = findViewById(R.id.titlebarNormal_rl_content);
        if (titleBar != null) {
            titleBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        }
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        View back = findViewById(R.id.titlebarNormal_iv_leftBtn);
        if (back != null) {
            back.setOnClickListener(v -> {
                if (getActivity() != null) getActivity().onBackPressed();
            });
        }
        View share = findViewById(R.id.titlebarNormal_iv_rightBtn);
        if (share != null) {
            share.setOnClickListener(v -> onShareClick());
            if (share instanceof ImageView) {
                shareButton = (ImageView) share;
            }
        }
        if (hybridFragment == null) {
            return;
        }
        currentUrl = getLoadUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            hybridFragment.setUrl(currentUrl);
            onPageStarted(currentUrl);
            onUrlChanged(currentUrl);
        }
        hybridFragment.setTitleListener(title -> {
            webTitle = title;
            if (titleView != null && TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(title);
            }
            onTitleLoaded(title);
            onTitleChanged(title);
        });
        hybridFragment.setHybridGlobalDataLoadedListener(data -> {
            parsePageInfo(data);
            handleParams(JsonUtils.parseObject(data));
            pageData = new PageData();
            pageData.pageName = PAGE_NAME;
            pageData.businessId = BUSINESS_ID;
            pageData.referrer = REFERRER;
            pageData.referrerId = REFERRER_ID;
            pageData.tabName = TAB_NAME;
        });
    }

    /** Puts the page's statistics identity back (nothing when the page gave none). */
    public void applyPageData(PageData data) {
        if (data == null) {
            return;
        }
        PAGE_NAME = data.pageName;
        BUSINESS_ID = data.businessId;
        REFERRER = data.referrer;
        REFERRER_ID = data.referrerId;
        TAB_NAME = data.tabName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (!isHidden()) {
            onViewCreatedAndVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated && !hidden) {
            applyPageData(pageData);
            onViewCreatedAndVisible();
        }
    }

    /** The page's view exists and it is shown (again, when a hidden tab comes back). */
    public void onViewCreatedAndVisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
