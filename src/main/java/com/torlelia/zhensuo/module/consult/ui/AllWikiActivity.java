/*
 * Screen that fetches wiki groups without a parent id and lays them out in a grouped content view,
 * with a search button in the title bar. initialize wires the back button, the title, the loading
 * view and the search button, then starts loadWikiGroups. The same request runs again when the
 * loading view's reload is tapped. deliverWikiGroups is the public entry that passes a list to the
 * private showWikiGroups, which switches the loading view and rebuilds the content.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.view.View;
import android.widget.ImageView;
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

import unnamed.AllWikiGroupsCallback;
import unnamed.AllWikiItemClickListener;
import unnamed.AllWikiSearchClickListener;
import unnamed.ApiClient;

@Deprecated
public class AllWikiActivity extends BaseActivity implements View.OnClickListener {
    private LoadingStatusView loadingView;
    private ImageView searchButton;

    // Lets the load callback hand its result to the private display method.
    public static void deliverWikiGroups(AllWikiActivity activity, List list) {
        activity.showWikiGroups(list);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_all_wiki;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "all_wiki";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.wiki_title);
        loadingView = (LoadingStatusView) findViewById(R.id.allWiki_loading);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadWikiGroups();
            }
        });
        searchButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.sel_titlebar_btn_search_white_style);
        searchButton.setOnClickListener(new AllWikiSearchClickListener(this));
        loadWikiGroups();
    }

    public void loadWikiGroups() {
        // Passes null where LevelTwoWikiActivity passes a wiki id. The cast through raw Callback
        // lets the callback object be enqueued for the typed response; its type is not checked at
        // compile time.
        ApiClient.getService().getWikiGroups(null)
                .enqueue((Callback<GMResponse<List<WikiGroup>>>) (Callback) new AllWikiGroupsCallback(this, 0));
    }

    private void showWikiGroups(List<WikiGroup> wikiGroups) {
        // Null and empty lists both show the empty state; unlike LevelTwoWikiActivity, a null list
        // is not shown as a load failure.
        if (wikiGroups == null || wikiGroups.size() == 0) {
            loadingView.loadEmptyData();
        } else {
            loadingView.loadSuccess();
            TopicDetailLinearLayout elContent = (TopicDetailLinearLayout) findViewById(R.id.allWiki_ll_content);
            // Clears views left from an earlier successful load, e.g. after a reload, before the
            // new adapter fills the layout.
            elContent.removeAllViews();
            WikiAdapter wikiContentAdapter = new WikiAdapter(mContext, wikiGroups, new AllWikiItemClickListener(this));
            elContent.setAdapter(wikiContentAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
        }
    }
}
