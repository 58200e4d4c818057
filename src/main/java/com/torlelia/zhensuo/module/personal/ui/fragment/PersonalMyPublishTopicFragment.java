/*
 * Shows the user's own published topics in a pull-to-refresh list, fetched from the service 10 per
 * page. onStart resets the page to 0 and sends a request. The response goes through
 * MyPublishTopicListCallback, which holds this fragment. The refresh, item-click and reload
 * objects built in initialize get the same fragment. The static methods let those classes set the
 * page, start a request, hand back results and read the list and list view. pageIndex is the
 * shared state that decides whether renderTopicList replaces the list or appends to it.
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
import unnamed.MyPublishTopicItemClickListener;
import unnamed.MyPublishTopicListCallback;
import unnamed.MyPublishTopicRefreshListener;
import unnamed.MyPublishTopicReloadCallback;

public class PersonalMyPublishTopicFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;
    private TopicCommonAdapter topicAdapter;
    /**
     * Starts empty; on page 0 it is replaced by the response list itself, which the new adapter
     * also holds, so later pages are added to that same list.
     */
    private List<TopicItem> topicList = new ArrayList<>();
    /**
     * Sent to the service as the page number; here it is only reset to 0, other changes come
     * through setPageIndex.
     */
    private int pageIndex = 0;

    // Accessors used by the listener and callback classes
    public static int setPageIndex(PersonalMyPublishTopicFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
        return pageIndex;
    }

    public static void loadTopicList(PersonalMyPublishTopicFragment fragment) {
        fragment.requestTopicList();
    }

    public static void showTopicList(PersonalMyPublishTopicFragment fragment, List list) {
        fragment.renderTopicList(list);
    }

    /**
     * Hands out the field itself, the same list the adapter displays.
     */
    public static List getTopicList(PersonalMyPublishTopicFragment fragment) {
        return fragment.topicList;
    }

    public static PullToRefreshListView getListView(PersonalMyPublishTopicFragment fragment) {
        return fragment.listView;
    }

    @Override
    protected int loadLayoutId() {
        // Same layout as PersonalStoreTopicFragment, which is why the view ids below use the
        // personalStore_ prefix.
        return R.layout.listitem_personal_store;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart from page 0, so coming back to the fragment reloads the list
        // from the first page instead of appending the current page again.
        pageIndex = 0;
        requestTopicList();
    }

    @Override
    protected void initialize() {
        listView = (PullToRefreshListView) findViewById(R.id.personalStore_lv_content);
        loadingView = (LoadingStatusView) findViewById(R.id.personalStore_loadingView);

        listView.setOnRefreshListener(new MyPublishTopicRefreshListener(this));

        listView.setOnItemClickListener(new MyPublishTopicItemClickListener(this));

        loadingView.setCallback(new MyPublishTopicReloadCallback(this));
    }

    private void renderTopicList(List<TopicItem> data) {
        // An empty first page shows the empty state; an empty later page (for example pageIndex 2
        // returning []) returns without touching the list, the loading view or the pull mode.
        if (data == null || data.size() == 0) {
            if (pageIndex == 0) {
                loadingView.loadEmptyData();
            }
            return;
        }
        loadingView.loadSuccess();
        // Pull-up and pull-down are enabled only once a non-empty page has arrived.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        if (pageIndex == 0) {
            // A fresh adapter on page 0 drops everything from earlier pages, so a refresh starts
            // the list over.
            topicList = data;
            topicAdapter = new TopicCommonAdapter(getActivity(), topicList);
            listView.getRefreshableView().setAdapter(topicAdapter);
        } else {
            topicList.addAll(data);
            topicAdapter.notifyDataSetChanged();
        }
    }

    private void requestTopicList() {
        // Asks for page pageIndex with a page size of 10.
        ApiClient.getService().getMyPublicTopics(pageIndex, 10).enqueue(new MyPublishTopicListCallback(this, 0));
    }
}
