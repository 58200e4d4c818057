/*
 * Shows experts from the store-experts endpoint in a pull-to-refresh list, paged by startNum.
 * Refresh, item click and reload are handled by separate listener classes that get this fragment.
 * They steer it through the static accessors and the public requestExperts.
 * StoreExpertDataCallback returns each page through deliverExperts into showExperts. showExperts
 * replaces the rows when startNum is 0 and appends otherwise.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.torlelia.zhensuo.view.LoadingStatusView;

import java.util.List;

import unnamed.ApiClient;
import unnamed.ExpertListAdapter;
import unnamed.RequestParams;
import unnamed.StoreExpertDataCallback;
import unnamed.StoreExpertItemClickListener;
import unnamed.StoreExpertLoadingCallback;
import unnamed.StoreExpertRefreshListener;

public class PersonalStoreExpertFragment extends BaseFragment {
    /**
     * This field hides any rootView declared in BaseFragment. It is what onCreateView caches and
     * initViews searches.
     */
    private View rootView;
    private PullToRefreshListView listView;
    private LoadingStatusView loadingStatusView;

    private ExpertListAdapter adapter;
    /**
     * Starts at 0, so the first request asks for the first page. Listeners change it with
     * setStartNum before asking again.
     */
    private int startNum;
    /**
     * Null until the first non-empty page arrives, so getExperts returns null before then.
     */
    private List<ExpertInfoBean> experts;

    // Accessors for the listeners and the request callback
    public static List getExperts(PersonalStoreExpertFragment fragment) {
        return fragment.experts;
    }

    public static void setStartNum(PersonalStoreExpertFragment fragment, int startNum) {
        fragment.startNum = startNum;
    }

    public static void deliverExperts(PersonalStoreExpertFragment fragment, List list) {
        fragment.showExperts(list);
    }

    private void showExperts(List<ExpertInfoBean> experts) {
        // && binds tighter than ||. The success branch runs for a non-empty page, or for any page
        // when startNum is not 0. An empty first page is the only case that shows the empty state.
        // With startNum 10 and an empty list, addAll adds nothing and the rows stay.
        if (experts != null && experts.size() != 0 || startNum != 0) {
            loadingStatusView.loadSuccess();
            // Both pull directions are turned on only after a successful page; nothing else here
            // sets the mode.
            listView.setMode(Mode.BOTH);
            if (startNum == 0) {
                this.experts = experts;
                adapter = new ExpertListAdapter(this.experts, getActivity());
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                this.experts.addAll(experts);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        } else {
            loadingStatusView.loadEmptyData();
            listView.onRefreshComplete();
        }
    }

    public static LoadingStatusView getLoadingStatusView(PersonalStoreExpertFragment fragment) {
        return fragment.loadingStatusView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        loadingStatusView = (LoadingStatusView) rootView.findViewById(R.id.loading_status_view);

        listView.setOnRefreshListener(new StoreExpertRefreshListener(this));
        listView.setOnItemClickListener(new StoreExpertItemClickListener(this));
        loadingStatusView.setCallback(new StoreExpertLoadingCallback(this));
        // Because rootView is cached, this first request runs once per fragment instance, not on
        // each view recreation.
        requestExperts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    public void requestExperts() {
        RequestParams params = new RequestParams();
        // start_num is the decimal text of startNum, for example "0" for the first page.
        params.put("start_num", new StringBuilder(String.valueOf(startNum)).toString());
        ApiClient.getStoreExperts(params, new StoreExpertDataCallback(this));
    }
}
