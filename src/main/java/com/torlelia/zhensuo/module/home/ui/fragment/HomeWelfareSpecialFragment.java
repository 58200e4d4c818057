/*
 * Shows a special promotion web page inside a HybridFragment, loading the id given by setSpecialId
 * when initialized and again on each loadSpecialPage call.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.webview.HybridFragment;

import unnamed.UrlConfig;

/**
 * 首页下专题页面
 */
public class HomeWelfareSpecialFragment extends BaseFragment {
    /**
     * Created once in initialize and reused by every load, so loadSpecialPage must not run before
     * initialize.
     */
    private HybridFragment webFragment;
    private String specialId;

    public void setSpecialId(String id) {
        this.specialId = id;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_welfare_special;
    }

    @Override
    protected void initialize() {
        // 动态添加Fragment到container
        webFragment = new HybridFragment();
        // setSpecialId must be called before initialize for the first page to use its id.
        loadSpecialPage(specialId);
    }

    /**
     * An empty id gives a null URL. Id "12" gives the base URL plus "/special_promotion/12/".
     */
    public void loadSpecialPage(String specialId) {
        webFragment.loadUrl(TextUtils.isEmpty(specialId) ? null : UrlConfig.getBaseUrl() + String.format("/special_promotion/%1$s/", specialId));
        addFragment(R.id.home_welfare_spcial_fl, webFragment, "base_hybrid_webview");
    }
}
