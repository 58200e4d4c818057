/*
 * Screen that shows the wiki groups under one wiki id, using the same layout as AllWikiActivity.
 * The id and name come either from a URI's query parameters or from intent extras. initialize
 * titles the screen with the name and requests the groups for the id; the reload button repeats
 * that request. showWikiGroups maps the outcome onto the loading view's failed, empty and success
 * states and rebuilds the content on success.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.TopicDetailLinearLayout;
import com.torlelia.zhensuo.module.consult.bean.WikiGroup;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WikiAdapter;

import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.LevelTwoWikiGroupsCallback;
import unnamed.LevelTwoWikiItemClickListener;

public class LevelTwoWikiActivity extends BaseActivity implements View.OnClickListener {
    private LoadingStatusView loadingView;
    private String wikiId;
    private String wikiName;

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // getQueryParameter returns null for a missing key, so either field may stay null.
        wikiId = uri.getQueryParameter("wiki_id");
        wikiName = uri.getQueryParameter("wiki_name");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        wikiId = intent.getStringExtra("wiki_id");
        wikiName = intent.getStringExtra("wiki_name");
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "level2_wiki";
        loadingView = (LoadingStatusView)findViewById(R.id.allWiki_loading);

        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(wikiName);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                toGetPageData(false);
            }
        });
        toGetPageData(false);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_all_wiki;
    }

    @Override
    public void toGetPageData(boolean isRefresh) {
        ApiClient.getService().getWikiGroups(wikiId)
                .enqueue((Callback<GMResponse<List<WikiGroup>>>) (Callback) new LevelTwoWikiGroupsCallback(this, 0));
    }

    public void showWikiGroups(List<WikiGroup> wikiGroups){
        // Null is shown as a failed load, whereas an empty list shows the empty state.
        if (wikiGroups == null) {
            loadingView.loadFailed();
        }
        else if (wikiGroups.size() == 0) {
            loadingView.loadEmptyData();
        }
        else {
            loadingView.loadSuccess();
            TopicDetailLinearLayout elContent = (TopicDetailLinearLayout) findViewById(R.id.allWiki_ll_content);
            // Removes views from an earlier load before the new adapter fills the layout.
            elContent.removeAllViews();
            WikiAdapter wikiContentAdapter = new WikiAdapter(mContext, wikiGroups, false, new LevelTwoWikiItemClickListener(this));
            elContent.setAdapter(wikiContentAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips finish when the activity is already finishing, e.g. after a second quick
                // tap on back.
                if(!isFinishing()){
                    finish();
                }
                break;
        }
    }
}
