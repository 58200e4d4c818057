/*
 * Screen that lists wikis related to one search value in a grid and opens a wiki's detail screen
 * on tap. The caller uses the search_type extra to pick which of five request filters the
 * search_content extra fills; the other four are sent as null. initialize wires the title bar, the
 * grid and the loading view, with this activity as the reload callback, then starts the request.
 * deliverWikis is the public entry to the private showWikis, which keeps the list for click
 * lookups.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.HeightFixedGridView;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WikiChildAdapter;

import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.RelatedWikisCallback;

@Deprecated
public class RelatedWikiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingStatusView.LoadingCallback {
    private HeightFixedGridView gridView;
    private List<Wiki> wikis;
    private LoadingStatusView loadingView;
    private int searchType;
    /**
     * Overwritten in intentWithNormal by the search_content extra, which is null when absent.
     */
    private String searchContent = "";

    // Lets the load callback hand its result to the private display method.
    public static void deliverWikis(RelatedWikiActivity activity, List list) {
        activity.showWikis(list);
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // -1 when the extra is missing, which matches no case below.
        searchType = intent.getIntExtra("search_type", -1);
        searchContent = intent.getStringExtra("search_content");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_related_wiki;
    }

    @Override
    protected void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.wiki);
        gridView = (HeightFixedGridView) findViewById(R.id.relatedWiki_hfgv_content);
        gridView.setOnItemClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.relatedWiki_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);
        toGetPageData(false);
    }

    @Override
    public void toGetPageData(boolean isRefresh) {
        String keyword = null;
        String categoryId = null;
        String typeId = null;
        String wikiId = null;
        String note = null;
        // Each type fills exactly one filter. For example, search_type 3 with content "12" sends
        // categoryId "12" and null for the rest. Any other type, including the default -1, sends
        // all five as null.
        switch (searchType) {
            case 1:
                keyword = searchContent;
                break;
            case 2:
                typeId = searchContent;
                break;
            case 3:
                categoryId = searchContent;
                break;
            case 4:
                wikiId = searchContent;
                break;
            case 5:
                note = searchContent;
                break;
        }
        // Arguments go in the order keyword, typeId, categoryId, wikiId, note, which differs from
        // the order the locals are declared in.
        ApiClient.getService().getRelatedWikis(keyword, typeId, categoryId, wikiId, note)
                .enqueue((Callback<GMResponse<List<Wiki>>>) (Callback) new RelatedWikisCallback(this, 0));
    }

    private void showWikis(List<Wiki> wikis) {
        // On null or empty, any earlier list stays in wikis and the grid keeps its old adapter;
        // only the loading view changes.
        if (wikis == null || wikis.size() == 0) {
            loadingView.loadEmptyData();
        } else {
            this.wikis = wikis;
            WikiChildAdapter wikiChildAdapter = new WikiChildAdapter(mContext, this.wikis, true);
            gridView.setAdapter(wikiChildAdapter);
            loadingView.loadSuccess();
        }
    }

    @Override
    public void clickReLoading() {
        toGetPageData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row id, not position, as the index into wikis, so it relies on the adapter's
        // ids matching list positions.
        Wiki wiki = wikis.get((int)id);
        // Entries without a wiki_id open nothing.
        if (!TextUtils.isEmpty(wiki.wiki_id)) {
            Intent intent = new Intent(this, WikiDetailActivity.class);
            intent.putExtra("wiki_id", wiki.wiki_id);
            intent.putExtra("wiki_name", wiki.wiki_name);
            startActivity(intent);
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
