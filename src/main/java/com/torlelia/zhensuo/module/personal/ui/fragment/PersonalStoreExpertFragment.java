/*
 * Shows a pull-to-refresh list of experts loaded page by page from ApiClient.getStoredExperts.
 * onStart resets startNum to 0, and initViews binds the refresh, item-click and loading-view
 * callbacks before calling requestData, which sends startNum as start_num. A fetched page reaches
 * showList through deliverItems. startNum, which outside code can change through setStartNum,
 * decides whether that page replaces the list and adapter (when it is 0) or is appended to items.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;

import java.util.List;

import unnamed.ExpertFilteredListAdapter;
import unnamed.ItemClickListener;
import unnamed.LoadingCallback;
import unnamed.RefreshListener;
import unnamed.ExpertListResponseHandler;
import unnamed.ApiClient;

public class PersonalStoreExpertFragment extends BaseFragment {

    /**
     * Paging offset for the next request; showList reads it, so it must still hold the offset of
     * the page being delivered.
     */
    private int startNum;
    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;
    /**
     * Backs the adapter: it is set on the first page and later pages are added to it in place,
     * which is why notifyDataSetChanged is enough after addAll.
     */
    private List<ExpertFilteredListItem> items;
    private ExpertFilteredListAdapter adapter;

    // Accessors for the listeners and the request handler
    public static List getItems(PersonalStoreExpertFragment fragment) {
        return fragment.items;
    }

    public static void setStartNum(PersonalStoreExpertFragment fragment, int startNum) {
        fragment.startNum = startNum;
    }

    public static void deliverItems(PersonalStoreExpertFragment fragment, List list) {
        fragment.showList(list);
    }

    public static PullToRefreshListView getListView(PersonalStoreExpertFragment fragment) {
        return fragment.listView;
    }

    public static LoadingStatusView getLoadingView(PersonalStoreExpertFragment fragment) {
        return fragment.loadingView;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_personal_store_expert;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so each return to the fragment binds the listeners again and
        // sends a new request for the first page.
        startNum = 0;
        initViews();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        loadingView = (LoadingStatusView) findViewById(R.id.loadingStatusView);

        listView

                .setOnRefreshListener(
                        new RefreshListener(this));

        listView

                .setOnItemClickListener(
                        new ItemClickListener(this));

        loadingView

                .setCallback(
                        new LoadingCallback(this));

        requestData();
    }

    /**
     * A null or empty first page shows the empty state and returns early. On later pages a null or
     * empty result skips addAll but still reaches loadSuccess and the notify call.
     */
    private void showList(List<ExpertFilteredListItem> items) {
        // 显示空页面
        if (items == null || items.size() == 0) {
            if (startNum == 0) {
                // 第一页
                loadingView.loadEmptyData();
                listView.onRefreshComplete();
                return;
            }
        }
        loadingView.loadSuccess();
        // Pulling from both ends is turned on only after data has been shown.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 显示内容
        if (startNum == 0) {
            this.items = items;
            // A new adapter is built for each first page, so the rows of any earlier load are
            // dropped rather than merged.
            adapter = new ExpertFilteredListAdapter(getActivity(), this.items);
            listView.getRefreshableView().setAdapter(adapter);
        } else {
            if (items != null) {
                this.items
                        .addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
        // Ends the refresh indicator on every path that gets this far.
        listView.onRefreshComplete();
    }

    public void requestData() {
        RequestParams params = new RequestParams();
        // Sent as a string, for example "0" for the first page.
        params.put("start_num", startNum + "");

        ApiClient.getStoredExperts(mContext,

                params, new ExpertListResponseHandler(this));
    }
}
