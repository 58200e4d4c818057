/*
 * Shows a paged list of topics for either an expert or an organization, with the ids taken from a
 * deep-link URI or an internal intent. initialize closes the screen when neither id is present,
 * then wires refresh, load-more, retry and row clicks, and loads the first page. loadTopics picks
 * the expert endpoint when expertId is set and the organization endpoint otherwise, passing
 * startNum as the offset. showTopics replaces the list when startNum is 0 and appends to it
 * otherwise. Tapping a row opens the topic detail screen for that topic.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertTopicBean;
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertTopicAdapter;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/expert_topic")
public class ExpertTopicActivity extends BaseActivity implements View.OnClickListener {

    SmartRefreshLayout refreshLayout;
    ListView listView;
    LoadingStatusView loadingView;
    // expert_id表示某专家所在的话题,organization_id表示某机构的可参与的话题
    String expertId;
    String organizationId;
    /**
     * Offset for the next request: 0 for the first load, refresh and retry, and the current list
     * size for load-more. showTopics also reads it to choose between replacing and appending; with
     * 20 topics shown, load-more requests from 20 and appends.
     */
    int startNum;
    List<ExpertTopicBean> topics;
    ExpertTopicAdapter adapter;


    //协议跳转时接收参数
    @Override
    public void intentWithActionView(@NonNull Uri parseUri) {
        super.intentWithActionView(parseUri);

        // A parameter missing from the URI leaves the field null.
        expertId = parseUri.getQueryParameter("expert_id");
        organizationId = parseUri.getQueryParameter("organization_id");
    }

    //内部跳转时接收参数
    @Override
    public void intentWithNormal(@NonNull Intent intent) {
        super.intentWithNormal(intent);
        // Missing extras leave the fields null, which initialize checks.
        expertId = intent.getStringExtra("expert_id");
        organizationId = intent.getStringExtra("organization_id");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_expert_topic;
    }

    @Override
    public void initialize() {
        // Without either id there is nothing to query, so the screen closes, and the return skips
        // all view wiring.
        if (TextUtils.isEmpty(expertId) && TextUtils.isEmpty(organizationId)) {
            finish();
            return;
        }
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        TextView txtTitle = findViewById(R.id.titlebarNormal_tv_title);
        txtTitle.setText(R.string.joined_topic);

        loadingView = findViewById(R.id.commonList_loading);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        listView = findViewById(R.id.lv_content);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the number of topics already shown as the offset; a null list means nothing
                // has loaded yet, so it starts from 0.
                startNum = (topics == null) ? 0 : topics.size();
                loadTopics();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startNum = 0;
                loadTopics();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id serves as the index, and the bounds check ignores ids that fall past
                // the loaded topics.
                int itemIndex = (int) id;
                if (itemIndex < topics.size()) {
                    ExpertTopicBean bean = topics.get(itemIndex);
                    ExpertTopicActivity.this.openTopicDetail(bean.topic_id);
                }
            }
        });

        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                startNum = 0;
                loadTopics();
            }
        });

        loadTopics();
    }

    private void openTopicDetail(int topicId) {
        Bundle bundle = new Bundle();
        // The numeric topic id is handed on as a string under "topic_id".
        bundle.putString("topic_id", String.valueOf(topicId));
        startActivity(new Intent(this, TopicDetailActivity.class).putExtras(bundle));
    }

    private void showTopics(List<ExpertTopicBean> beans) {
        // Failure path: shows the failed state and stops both the refresh and the load-more
        // indicators so neither keeps spinning; the topics already shown are kept.
        if (beans == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Offset 0 means a fresh first page, so a new list and adapter replace any earlier
        // content.
        if (startNum == 0) {
            topics = beans;
            adapter = new ExpertTopicAdapter(this, topics);
            listView.setAdapter(adapter);
        } else {
            // Later pages are added to topics, and the adapter is told to redraw.
            topics.addAll(beans);
            adapter.notifyDataSetChanged();
        }
        loadingView.loadSuccess();

        // Both finish calls run every time because either gesture may have started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    //request
    private void loadTopics() {
        RequestParams params = new RequestParams();
        params.put("start_num", "" + startNum);
        params.put("subtype","0");

        // expertId wins when both ids are set; with neither set no request is sent, which
        // initialize already rules out.
        if (!TextUtils.isEmpty(expertId)) {
            ApiClient2.getInstance().getExpertTopics(expertId, startNum, "0").enqueue(new ResponseCallback<List<ExpertTopicBean>>(0) {
                @Override
                public void onComplete(int requestId, Call call) {
                    super.onComplete(requestId, call);
                }

                @Override
                public void onError(int requestId, int code, String msg) {
                    // Errors are passed to showTopics as null, so they show the failed state.
                    ExpertTopicActivity.this.showTopics(null);
                }

                @Override
                public void onSuccess(int requestId, List<ExpertTopicBean> data,GMResponse<List<ExpertTopicBean>> response) {
                    ExpertTopicActivity.this.showTopics(data);

                }
            });

        } else if (!TextUtils.isEmpty(organizationId)) {
            ApiClient2.getInstance().getOrganizationTopics(organizationId, startNum, "0").enqueue(new ResponseCallback<List<ExpertTopicBean>>(0) {
                @Override
                public void onComplete(int requestId, Call call) {
                    super.onComplete(requestId, call);
                }

                @Override
                public void onError(int requestId, int code, String msg) {
                    ExpertTopicActivity.this.showTopics(null);
                }

                @Override
                public void onSuccess(int requestId, List<ExpertTopicBean> data,GMResponse<List<ExpertTopicBean>> response) {
                    ExpertTopicActivity.this.showTopics(data);

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn) {
            // The isFinishing check avoids calling finish on a screen that is already closing.
            if (!this.isFinishing()) {
                finish();
            }
        }
    }


}
