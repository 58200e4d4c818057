/*
 * Hosts a web comparison page for the given ids and directory type, with an only_diff switch in
 * the title bar. The three values come from either a deep-link URI or string extras, are kept in
 * fields, and loadUrl turns them into the page address. initialize attaches an
 * ActivityHybridFragment with that URL and copies each page title the web view reports into the
 * title bar; tapping the right text flips onlyDiff between 0 and 1, updates its label and reloads
 * the same fragment with the new URL.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;

import unnamed.ActivityHybridFragment;
import unnamed.UrlConfig;

@Route(path = "/selledex/wiki_compare")
public class WikiCompareDetailActivity extends BaseActivity {

    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView imgBack;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvRightButton;
    public CommonHybridFragment fragment;
    public String ids;
    public String directoryType;
    /**
     * 0 selects the full comparison; any other value is shown with the "all" label and becomes 0
     * on the next tap.
     */
    public int onlyDiff;

    @Override
    public void setScreenOrientation() {
        // Lets the device sensor choose the orientation, so the comparison can be viewed sideways.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);

        ids = uri.getQueryParameter("ids");
        directoryType = uri.getQueryParameter("directory_type");
        String onlyDiff = uri.getQueryParameter("only_diff");
        if (TextUtils.isEmpty(onlyDiff)) {
            this.onlyDiff = 0;
        } else {
            // A missing or empty only_diff means 0; a non-numeric value throws
            // NumberFormatException here.
            this.onlyDiff = Integer.valueOf(onlyDiff);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_wiki_compare;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        ids = intent.getStringExtra("ids");
        directoryType = intent.getStringExtra("directory_type");
        String onlyDiff = intent.getStringExtra("only_diff");
        if (TextUtils.isEmpty(onlyDiff)) {
            this.onlyDiff = 0;
        } else {
            this.onlyDiff = Integer.valueOf(onlyDiff);
        }
    }

    @Override
    public void initialize() {
        PAGE_NAME="compare_detail";
        tvRightButton.setText(onlyDiff == 0 ? R.string.wiki_compare_filter : R.string.wiki_compare_all);
        fragment = new ActivityHybridFragment();
        fragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String title) {
                tvTitle.setText(title);
            }
        });
        fragment.setUrl(loadUrl());
        replaceFragmentByTag(R.id.wiki_compare_content, fragment, "wiki_compare");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlyDiff = onlyDiff == 0? 1 : 0;
                tvRightButton.setText(onlyDiff==0? getString(R.string.wiki_compare_filter): getString(R.string.wiki_compare_all));
                fragment.loadUrl(loadUrl());
            }
        });
    }

    public final String loadUrl() {
        // Values are concatenated without encoding; for ids "3,7", directory_type "1" and onlyDiff
        // 1 this gives base + "/wiki/compare?ids=3,7&directory_type=1&only_diff=1", and a missing
        // value appears as the text null.
        return UrlConfig.getBaseUrl() + "/wiki/compare" + "?ids=" + ids + "&directory_type=" + directoryType + "&only_diff=" + onlyDiff;
    }

}
