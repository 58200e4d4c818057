/*
 * Shows the consult home screen: a header with a customization block and a theme grid, then a
 * pull-to-refresh list of science knowledge items loaded in pages. initialize wires the listeners
 * and header and starts the first request. requestPage sends pageIndex to the consult home call,
 * and bindHomeData either replaces or extends the list depending on that same field. Pull-down
 * resets pageIndex to 0 and pull-up sets it to the current item count, so pageIndex is an item
 * offset, not a page number. The loading view switches to failed whenever the call fails or the
 * response lacks any required part.
 */
package com.torlelia.zhensuo.module.consult.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.consult.bean.ConsultHomeBean;
import com.torlelia.zhensuo.module.consult.bean.ScienceKnowledgeBean;
import com.torlelia.zhensuo.module.consult.ui.SelfServingDetailActivity;
import com.torlelia.zhensuo.module.consult.ui.adapter.ConsultScienceAdapter;
import com.torlelia.zhensuo.module.consult.ui.view.ConsultHomeHeader;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;


public class ConsultHomeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {


    @Bind(R.id.loading_view)
    public LoadingStatusView mLoadingView;
    @Bind(R.id.titlebarTopicHome_ll_search)
    public LinearLayout llSearch;
    @Bind(R.id.fragment_consult_iv_selfserving)
    public ImageView ivSelfServing;
    @Bind(R.id.fragment_consult_lvcontent)
    public PullToRefreshListView lvContent;
    private ConsultHomeHeader header;
    /**
     * Offset of the first item to request; 0 means a fresh load that replaces the list.
     */
    private int pageIndex;                                          //请求数据的起始位置
    /**
     * Set only by a response for offset 0; later pages are appended to this same list, which the
     * adapter also displays.
     */
    private List<ScienceKnowledgeBean> scienceList;               //当前列表的所有数据
    private ConsultScienceAdapter scienceAdapter;

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_consult_home;
    }

    @Override
    protected void initialize() {
        llSearch.setOnClickListener(this);
        ivSelfServing.setOnClickListener(this);
        lvContent.setOnRefreshListener(this);
        // BOTH enables pull-down (reload from the start) and pull-up (load the next items).
        lvContent.setMode(PullToRefreshBase.Mode.BOTH);

        header = new ConsultHomeHeader(mContext);
        lvContent.getRefreshableView().addHeaderView(header);

        // Retry reuses whatever pageIndex is current, so a failed pull-up retries the same offset.
        mLoadingView.setCallback(new LoadingStatusView.Callback() {
            @Override
            public void clickReLoading() {
                requestPage();
            }
        });
        // The request reads pageIndex when it is built; the field starts at 0, so this first load
        // asks for offset 0.
        requestPage();
        pageIndex = 0;
    }

    private void requestPage() {
        ApiClient.getInstance().getConsultHome(String.valueOf(pageIndex)).enqueue(new Callback<GMResponse<ConsultHomeBean>>() {

            @Override
            public void onResponse(Call<GMResponse<ConsultHomeBean>> call, Response<GMResponse<ConsultHomeBean>> response) {
                // Both outcomes end the pull indicator, whichever direction started the request.
                lvContent.onRefreshComplete();
                GMResponse<ConsultHomeBean> body = response.body();
                // A response without a body is passed on as null, which bindHomeData treats as a
                // failure.
                bindHomeData(body == null ? null : body.data);
            }

            @Override
            public void onFailure(Call<GMResponse<ConsultHomeBean>> call, Throwable t) {
                lvContent.onRefreshComplete();
                mLoadingView.loadFailed();
            }
        });
    }

    private void bindHomeData(ConsultHomeBean result) {
        // All four parts must be present; if any is null, nothing is drawn and the loading view
        // shows failure. The header is refreshed on every successful response, appended pages
        // included.
        if (result != null && result.customization != null && result.science_knowledge != null && result.theme != null) {
            mLoadingView.loadSuccess();
            header.setCustomization(result.customization);
            header.setGridView(result.theme);
            // Offset 0 builds a new adapter over the returned list. Any other offset assumes a
            // previous offset-0 response has already set scienceList and scienceAdapter.
            if (pageIndex == 0) {
                scienceList = result.science_knowledge;
                scienceAdapter = new ConsultScienceAdapter(mContext, scienceList);
                lvContent.setAdapter(scienceAdapter);
            } else {
                scienceList.addAll(result.science_knowledge);
                scienceAdapter.notifyDataSetChanged();
            }
        } else {
            mLoadingView.loadFailed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_consult_iv_selfserving:
                StatisticsSDK.onEvent(
                        "consult_home_click_diagnosis",
                        null
                );
                startActivity(new Intent(mContext, SelfServingDetailActivity.class));
                break;
            case R.id.titlebarTopicHome_ll_search:
                // Opens search on tab 0.
                startActivity(new Intent(mContext, CommonSearchActivity.class).putExtra("search_tab", 0));
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 0;
        requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: with 20 items loaded, the next request asks for offset 20 and its items are
        // appended. Before any list exists, pull-up falls back to offset 0 and replaces instead.
        pageIndex = scienceList == null ? 0 : scienceList.size();
        requestPage();
    }


}
