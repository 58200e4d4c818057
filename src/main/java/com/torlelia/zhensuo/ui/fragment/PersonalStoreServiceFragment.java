/*
 * Lists stored services from the store-services endpoint in a pull-to-refresh list, paged by
 * startNum. Refresh, item-click and reload listeners are separate classes built with this
 * fragment. They use setStartNum, reload, getServices and getLoadingStatusView to control it.
 * StoreServiceDataCallback returns each page through deliverServices into showServices.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.view.LoadingStatusView;

import java.util.List;

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.ServiceAdapter;
import unnamed.StoreServiceDataCallback;
import unnamed.StoreServiceItemClickListener;
import unnamed.StoreServiceLoadingCallback;
import unnamed.StoreServiceRefreshListener;

public class PersonalStoreServiceFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshListView listView;
    private LoadingStatusView loadingStatusView;

    private ServiceAdapter adapter;
    private int startNum;
    /**
     * Null until the first non-empty page, so getServices can return null before that.
     */
    private List<Service> services;

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        loadingStatusView = (LoadingStatusView) rootView.findViewById(R.id.loading_status_view);

        listView.setOnRefreshListener(new StoreServiceRefreshListener(this));
        listView.setOnItemClickListener(new StoreServiceItemClickListener(this));
        loadingStatusView.setCallback(new StoreServiceLoadingCallback(this));
        // Runs once per instance, because onCreateView calls initViews only while rootView is
        // still null.
        requestServices();
    }

    // Accessors for the listeners and the request callback
    public static void reload(PersonalStoreServiceFragment fragment) {
        fragment.requestServices();
    }

    public static void setStartNum(PersonalStoreServiceFragment fragment, int startNum) {
        fragment.startNum = startNum;
    }

    public static void deliverServices(PersonalStoreServiceFragment fragment, List list) {
        fragment.showServices(list);
    }

    private void showServices(List<Service> services) {
        // Only a non-empty page changes the rows. An empty page just stops the spinner, and only
        // an empty first page shows the empty state.
        if (services != null && services.size() != 0) {
            loadingStatusView.loadSuccess();
            listView.setMode(Mode.BOTH);
            // Offset 0 swaps in the delivered list and a new adapter. A later offset appends into
            // the list the adapter already holds.
            if (startNum == 0) {
                this.services = services;
                adapter = new ServiceAdapter(this.services, getActivity());
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                this.services.addAll(services);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        } else {
            listView.onRefreshComplete();
            // An empty later page leaves the status view as it was, so the rows already shown stay
            // visible.
            if (startNum == 0) {
                loadingStatusView.loadEmptyData();
            }
        }
    }

    public static List getServices(PersonalStoreServiceFragment fragment) {
        return fragment.services;
    }

    public static LoadingStatusView getLoadingStatusView(PersonalStoreServiceFragment fragment) {
        return fragment.loadingStatusView;
    }

    private void requestServices() {
        RequestParams params = new RequestParams();
        // "" + startNum turns the offset into text, for example 20 becomes "20".
        params.put("start_num", "" + startNum);
        ApiClient.getStoreServices(params, new StoreServiceDataCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and wired once, then detached from any earlier parent before being
        // returned again.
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
