/*
 * Shows one wiki entry in a web view. onCreate wires the loading view, web view and the back and
 * share buttons. It then reads wiki_id and wiki_name from a VIEW intent's URI query or from the
 * intent extras, finishes if the id is empty, and loads the URL made by formatting
 * WikiUrlConfig.URL_FORMAT with the id. The same URL is reloaded on retry and used as the shared
 * link, with the name as title and text.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform.ShareParams;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.CustomWebView;
import com.torlelia.zhensuo.common.view.CustomWebView$JsCallback;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView$LoadingCallback;

import unnamed.ShareDialog;
import unnamed.WikiUrlConfig;

/**
 * 百科大全详情页面
 */

public class WikiDetailActivity extends BaseActivity implements View.OnClickListener,
        CustomWebView$JsCallback, LoadingStatusView$LoadingCallback {

    private String wikiId;
    private String wikiName;

    private LoadingStatusView loadingView;
    private CustomWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiki_detail);
        loadingView = (LoadingStatusView) findViewById(R.id.wiki_detail_loading_view);
        loadingView.setCallback(this);
        webView = (CustomWebView) findViewById(R.id.wiki_detail_wv);
        webView.setLoadingView(loadingView);
        webView.setJsCallBack(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_wiki_detail_title);
        findViewById(R.id.iv_wiki_detail_return).setOnClickListener(this);
        findViewById(R.id.iv_wiki_detail_share).setOnClickListener(this);
        findViewById(R.id.wiki_detail_hidden_view).setVisibility(View.GONE);

        // Opened either from a deep link (query parameters) or from inside the app (extras).
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // finish() does not end this method; wikiId stays null, so the empty check below
            // returns before any URL is built.
            if (uri == null) {
                finish();
            } else {
                wikiId = uri.getQueryParameter("wiki_id");
                wikiName = uri.getQueryParameter("wiki_name");
            }
        } else {
            // Outside a VIEW intent, extras must have been supplied; getExtras returns null when
            // there are none.
            Bundle bundle = intent.getExtras();
            wikiId = bundle.getString("wiki_id");
            wikiName = bundle.getString("wiki_name");
        }
        // For example, a link with only wiki_name in its query leaves wikiId null, and the
        // activity closes here.
        if (TextUtils.isEmpty(wikiId)) {
            finish();
            return;
        }
        tvTitle.setText(wikiName);
        // String.format puts the id at the format's specifier.
        webView.loadUrl(String.format(WikiUrlConfig.URL_FORMAT, wikiId));
    }

    @Override
    public void handlerMsg(String message) {

    }

    @Override
    public void clickReLoading() {
        // Retry rebuilds the same URL; wikiId is non-empty here because onCreate returns earlier
        // otherwise.
        webView.loadUrl(String.format(WikiUrlConfig.URL_FORMAT, wikiId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wiki_detail_return:
                finish();
                break;
            case R.id.iv_wiki_detail_share:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // Title and text are both the wiki name, and the title link and link are both the page URL
        // loaded in the web view.
        ShareParams sp = new ShareParams();
        sp.setTitle(wikiName);
        sp.setText(wikiName);
        sp.setTitleUrl(String.format(WikiUrlConfig.URL_FORMAT, wikiId));
        sp.setUrl(String.format(WikiUrlConfig.URL_FORMAT, wikiId));
        new ShareDialog(context).setParams(sp).show();
    }
}
