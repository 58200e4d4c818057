/*
 * Lists every wiki group on one screen. onCreate sets the title and back button, gives the loading
 * view a callback holding this activity, then requests the list through ApiClient with a handler
 * that also holds this activity. showWikiGroups shows the empty state or rebuilds the group list,
 * whose item clicks go to a WikiItemClickListener.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.TopicDetailLinearLayout;
import com.torlelia.zhensuo.module.zone.bean.WikiGroup;

import java.util.List;

import unnamed.ApiClient;
import unnamed.WikiGroupAdapter;
import unnamed.WikiItemClickListener;
import unnamed.WikiListResponseHandler;
import unnamed.WikiLoadingCallback;

/**
 * 百科大全页面
 */

public class AllWikiActivity extends BaseActivity implements View.OnClickListener {

    private LoadingStatusView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wiki);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.all_wiki_title);

        loadingView = (LoadingStatusView) findViewById(R.id.loading_view);
        loadingView.setCallback(new WikiLoadingCallback(this));
        // The request starts only after the loading view and its callback are in place.
        requestWikiList();
    }

    public void requestWikiList() {
        // Null params means the request carries no extra query parameters.
        ApiClient.get(context, (RequestParams) null, (AsyncHttpResponseHandler) new WikiListResponseHandler(this));
    }

    private void showWikiGroups(List<WikiGroup> wikiGroups) {
        // A null list and an empty list both show the empty state.
        if (wikiGroups == null || wikiGroups.size() == 0) {
            loadingView.loadEmptyData();
        } else {
            loadingView.loadSuccess();
            TopicDetailLinearLayout linearLayout = (TopicDetailLinearLayout) findViewById(R.id.wiki_detail_ll);
            // Existing rows are cleared before the new adapter is set.
            linearLayout.removeAllViews();
            linearLayout.setAdapter(new WikiGroupAdapter(context, wikiGroups, new WikiItemClickListener(this)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }

}
