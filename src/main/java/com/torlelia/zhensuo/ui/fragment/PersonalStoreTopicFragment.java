/*
 * Shows stored topics from the store-topics endpoint in a pull-to-refresh list, paged by startNum.
 * Separate refresh, item-click and reload listener classes, built with this fragment, drive it
 * through the static accessors and reload. StoreTopicDataCallback hands each page to
 * deliverTopics, then showTopics. showTopics replaces the rows at offset 0, appends at any other
 * offset, and ignores empty pages except for showing the empty state on the first one.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.view.LoadingStatusView;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.StoreTopicDataCallback;
import unnamed.StoreTopicItemClickListener;
import unnamed.StoreTopicLoadingCallback;
import unnamed.StoreTopicRefreshListener;
import unnamed.TopicListAdapter;

public class PersonalStoreTopicFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshListView listView;
    private LoadingStatusView loadingStatusView;

    private TopicListAdapter adapter;
    private int startNum;
    /**
     * Null until the first non-empty page, so getTopics may return null before that.
     */
    private List<TopicListItemBean> topics;

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        loadingStatusView = (LoadingStatusView) rootView.findViewById(R.id.loading_status_view);
        listView.setOnRefreshListener(new StoreTopicRefreshListener(this));
        listView.setOnItemClickListener(new StoreTopicItemClickListener(this));
        loadingStatusView.setCallback(new StoreTopicLoadingCallback(this));
        // The first page is requested right after the listeners are attached; because rootView is
        // cached, this runs once per instance.
        requestTopics();
    }

    // Accessors for the listeners and the request callback
    public static void reload(PersonalStoreTopicFragment fragment) {
        fragment.requestTopics();
    }

    public static void setStartNum(PersonalStoreTopicFragment fragment, int startNum) {
        fragment.startNum = startNum;
    }

    public static void deliverTopics(PersonalStoreTopicFragment fragment, List list) {
        fragment.showTopics(list);
    }

    private void showTopics(List<TopicListItemBean> topics) {
        // An empty or null page never touches the list, so an earlier page stays shown. Only at
        // offset 0 does it switch to the empty state.
        if (topics != null && topics.size() != 0) {
            loadingStatusView.loadSuccess();
            // Both pull directions are enabled only after a page with rows arrives.
            listView.setMode(Mode.BOTH);
            if (startNum == 0) {
                this.topics = topics;
                adapter = new TopicListAdapter(this.topics, getActivity());
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                // Appending into the list object the adapter already holds is why
                // notifyDataSetChanged is enough here.
                this.topics.addAll(topics);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        } else {
            listView.onRefreshComplete();
            if (startNum == 0) {
                loadingStatusView.loadEmptyData();
            }
        }
    }

    public static List getTopics(PersonalStoreTopicFragment fragment) {
        return fragment.topics;
    }

    public static LoadingStatusView getLoadingStatusView(PersonalStoreTopicFragment fragment) {
        return fragment.loadingStatusView;
    }

    private void requestTopics() {
        RequestParams params = new RequestParams();
        // For example, after setStartNum(fragment, 30) the request sends start_num "30".
        params.put("start_num", "" + startNum);
        ApiClient.getStoreTopics(params, (ApiCallback) new StoreTopicDataCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached root: inflated and wired once, and detached from any old parent before being
        // handed back.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_list, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
