/*
 * Lets the user search hospitals by name and hands a hospital name back to the activity that
 * opened it. SearchLayout calls search for each query, which sends it to ApiClient with a
 * HospitalSearchHandler. That handler returns the response through showResultsOf, and showResults
 * parses it and fills the list. The layout's cancel button returns whatever text is in the search
 * box.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.common.view.SearchLayout.SearchCallBack;
import com.torlelia.zhensuo.module.expert.bean.ExpertHospital;

import java.util.List;

import unnamed.ApiClient;
import unnamed.HospitalItemClickListener;
import unnamed.HospitalListAdapter;
import unnamed.HospitalSearchHandler;
import unnamed.JsonUtils;

public class ExpertHospitalSearchActivity extends BaseActivity implements
        SearchCallBack {

    private SearchLayout searchLayout;

    // Accessor used by the search response handler
    public static void showResultsOf(ExpertHospitalSearchActivity activity, Response response, String query) {
        activity.showResults(response, query);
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
        searchLayout = (SearchLayout) findViewById(R.id.search_belonghospital);
        searchLayout.setHint(R.string.expert_search_hospital_hint);
        searchLayout.setCancelText(R.string.expert_search_finish);
        searchLayout.setSearchCallBack(this);
    }

    private void showResults(Response response,final String query) {
        // A null response leaves the list showing its previous results.
        if (response != null) {
            // response.data is parsed as a JSON array of ExpertHospital, and each search replaces
            // the adapter and the click listener with new ones bound to that list.
            List<ExpertHospital> hospitalRes = JsonUtils.parseArray(
                    response.data, ExpertHospital.class);
            PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.search_list_view);
            listView.getRefreshableView().setAdapter(
                    new HospitalListAdapter(mContext, hospitalRes));
            listView.getRefreshableView().setOnItemClickListener(
                    new HospitalItemClickListener(ExpertHospitalSearchActivity.this,
                            hospitalRes));
        }
    }

    @Override
    public void cancel() {
        Intent intent = new Intent();
        // Returns the raw search box text under "hospital_name" with RESULT_OK, whether or not a
        // result row was picked.
        intent.putExtra("hospital_name", searchLayout.getContent());
        setResult(RESULT_OK, intent);
        this.finish();
    }

 
    @Override
    public void search(String query) {
        // Null, empty or whitespace-only queries send no request; a valid query is sent untrimmed,
        // so " abc " goes out as " abc ".
        if (query != null&&!TextUtils.isEmpty(query.trim())) {
            RequestParams params = new RequestParams();
            params.put("q", query);
            ApiClient.searchHospitals(mContext, params, 
                    new HospitalSearchHandler(ExpertHospitalSearchActivity.this, query));
        }
    }
}
