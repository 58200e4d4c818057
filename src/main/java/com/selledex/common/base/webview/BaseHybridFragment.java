package com.selledex.common.base.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.base.GMFragment;
import com.selledex.base.bean.PageData;
import com.selledex.common.R;

/**
 * A page fragment that shows a web page (hybridFragment) in its layout's base_hybrid_content
 * container. A subclass may supply its own page fragment through createHybridFragment.
 * Subclasses that call setupHybridFragment also get the title bar (shown when showTitleBar), the
 * page at getLoadUrl, the share button (onShareClick) and the page's own info (parsePageInfo, with
 * the JSON that the page sends once its data has loaded).
 */
public abstract class BaseHybridFragment extends GMFragment {
    public CommonHybridFragment hybridFragment;
    public TextView titleView;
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

    @Override
    public void initialize() {
        hybridFragment = createHybridFragment();
        replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment, "base_hybrid");
    }

    public boolean showTitleBar() {
        return true;
    }

    /** The address of the page; empty loads nothing. */
    public String getLoadUrl() {
        return "";
    }

    /** The JSON that the page sends once its data has loaded. */
    public void parsePageInfo(String data) {
    }

    /** The share button of the title bar was tapped. */
    public void onShareClick() {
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
        }
        if (hybridFragment == null) {
            return;
        }
        currentUrl = getLoadUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            hybridFragment.setUrl(currentUrl);
        }
        hybridFragment.setTitleListener(title -> {
            if (titleView != null && TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(title);
            }
        });
        hybridFragment.setHybridGlobalDataLoadedListener(data -> {
            parsePageInfo(data);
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
}
