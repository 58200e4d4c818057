/*
 * Shows the user's stored topics in a pull-to-refresh list, paged by a page index sent to the
 * service. onStart resets the page to 0 and requests it. StoreTopicListCallback receives this
 * fragment. The refresh, click and reload listeners built in initialize also receive it and use
 * the static methods to change the page, request again, deliver results and reach the list.
 * renderTopicList tells a failed reply from an empty one and replaces or appends according to
 * pageIndex.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.StoreTopicItemClickListener;
import unnamed.StoreTopicListCallback;
import unnamed.StoreTopicRefreshListener;
import unnamed.StoreTopicReloadCallback;

public class PersonalStoreTopicFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;
    private TopicCommonAdapter topicAdapter;
    /**
     * Replaced by the response list on page 0 and shared with the adapter, so appended pages land
     * in the list the adapter shows.
     */
    private List<TopicItem> topicList = new ArrayList<>();
    private int pageIndex = 0;

    // Accessors used by the listener and callback classes
    public static int setPageIndex(PersonalStoreTopicFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
        return pageIndex;
    }

    public static void loadTopicList(PersonalStoreTopicFragment fragment) {
        fragment.requestTopicList();
    }

    public static void showTopicList(PersonalStoreTopicFragment fragment, List list) {
        fragment.renderTopicList(list);
    }

    public static List getTopicList(PersonalStoreTopicFragment fragment) {
        return fragment.topicList;
    }

    public static PullToRefreshListView getListView(PersonalStoreTopicFragment fragment) {
        return fragment.listView;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.listitem_personal_store;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-requests the first page on every onStart.
        pageIndex = 0;
        requestTopicList();
    }

    @Override
    protected void initialize() {
        // Sets the inherited PAGE_NAME before the views are looked up.
        PAGE_NAME = "personal_store_topic_list";
        listView = (PullToRefreshListView) findViewById(R.id.personalStore_lv_content);
        loadingView = (LoadingStatusView) findViewById(R.id.personalStore_loadingView);

        listView.setOnRefreshListener(new StoreTopicRefreshListener(this));

        listView.setOnItemClickListener(new StoreTopicItemClickListener(this));

        loadingView.setCallback(new StoreTopicReloadCallback(this));
    }

    private void renderTopicList(List<TopicItem> data) {
        // Unlike the published-topics fragment, a null reply is shown as a failure rather than as
        // empty.
        if (data == null) {
            loadingView.loadFailed();
            return;
        }
        // Only an empty first page shows the empty state. An empty later page, for example
        // pageIndex 3 with [], falls through: nothing is appended, the adapter is notified and the
        // view still reports success.
        if (data.size() == 0 && pageIndex == 0) {
            loadingView.loadEmptyData();
            return;
        }
        if (pageIndex == 0) {
            topicList = data;
            topicAdapter = new TopicCommonAdapter(getActivity(), topicList);
            // New adapter on page 0, so a pull-down refresh discards earlier pages.
            listView.getRefreshableView().setAdapter(topicAdapter);
        } else {
            topicList.addAll(data);
            topicAdapter.notifyDataSetChanged();
        }
        // Runs after every non-null reply that isn't an empty first page, so pull-up is enabled
        // once content exists.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingView.loadSuccess();
    }

    private void requestTopicList() {
        // Only the page index is sent; the page size is left to the service.
        ApiClient.getService().getStoreTopics(pageIndex).enqueue(new StoreTopicListCallback(this, 0));
    }
}
