/*
 * Searches experts while a topic is being created and hands an expert name back to the caller. It
 * reuses the hospital search layout with an expert hint. search posts the query with a
 * TopicSearchHandler, which calls back through showResultsOf; showResults parses
 * ExpertSearchForCreateTopic rows into the list and binds a TopicExpertItemClickListener to that
 * same list. cancel returns the typed text.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.common.view.SearchLayout.SearchCallBack;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearchForCreateTopic;

import java.util.List;

import unnamed.ApiClient;
import unnamed.JsonUtils;
import unnamed.LogUtils;
import unnamed.TopicExpertAdapter;
import unnamed.TopicExpertItemClickListener;
import unnamed.TopicSearchHandler;

public class ExpertSearchForTopicActivity extends BaseActivity implements
        SearchCallBack {

    private SearchLayout searchLayout;

    // Accessors used by the listener and handler classes
    public static String getTag(ExpertSearchForTopicActivity activity) {
        // getTag and getLogTag both return the same inherited TAG.
        return activity.TAG;
    }

    public static void showResultsOf(ExpertSearchForTopicActivity activity, Response response, String query) {
        activity.showResults(response, query);
    }

    public static String getLogTag(ExpertSearchForTopicActivity activity) {
        return activity.TAG;
    }

    @Override
    protected int loadLayoutId() {
        // the page sets its own content view in onCreate
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_belong_hospital);
        searchLayout = (SearchLayout) this.findViewById(R.id.search_belonghospital);
        searchLayout.setHint(R.string.expert_search_expert_hint);
        searchLayout.setCancelText(R.string.expert_search_finish);
        searchLayout.setSearchCallBack(this);
    }

    private void showResults(Response response,final String query) {
       // A null response is only logged, and the list keeps its previous results.
       if(response==null){
           LogUtils.log(TAG, "response == null");
       }else{
        // response.data is parsed as a JSON array, and each search replaces the adapter and the
        // item click listener with new ones bound to the new rows.
        List<ExpertSearchForCreateTopic> ds = JsonUtils.parseArray(
                response.data, ExpertSearchForCreateTopic.class);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.search_list_view);
        listView.getRefreshableView().setAdapter(
                new TopicExpertAdapter(mContext, ds));
        listView.getRefreshableView().setOnItemClickListener(
                new TopicExpertItemClickListener(ExpertSearchForTopicActivity.this, ds));
       }
    }

    @Override
    public void search(String query) {
        // The query is sent as given, with no blank check here, so every search callback from
        // SearchLayout makes a request.
        RequestParams params = new RequestParams();
        params.put("q", query);
        ApiClient.searchExperts(mContext, params, 
                new TopicSearchHandler(ExpertSearchForTopicActivity.this, query));
        
    }

    @Override
    public void cancel() {
        Intent intent = new Intent();
        // Returns the search box text under "expert_name" with RESULT_OK, whether or not a row was
        // picked.
        intent.putExtra("expert_name", searchLayout.getContent());
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
