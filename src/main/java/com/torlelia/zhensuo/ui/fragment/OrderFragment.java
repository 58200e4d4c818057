/*
 * Lists services returned by the orders endpoint in a pull-to-refresh list, optionally limited to
 * purchased ones. Requests go out when the view is created, when the tab becomes visible, on
 * reload and on each pull; each carries startNum and the purchased flag. One shared
 * ServiceRequestCallback returns results through deliverServices into showServices. startNum 0
 * replaces the rows and any other value appends to them. Pull-up sets startNum to the current list
 * size. Item clicks are handled by OrderItemClickListener, which can read the rows through
 * getServices.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.DataCallback;
import unnamed.OrderItemClickListener;
import unnamed.RequestParams;
import unnamed.ServiceAdapter;
import unnamed.ServiceRequestCallback;

public class OrderFragment extends BaseFragment implements OnRefreshListener2<ListView>, LoadingCallback {
    private PullToRefreshListView listView = null;
    private LoadingStatusView loadingStatusView = null;
    private ServiceAdapter adapter;
    private int startNum = 0;
    private List<Service> services = new ArrayList<Service>();
    /**
     * Read on every request: true sends purchased=1, false sends 0. setPurchased must run before
     * the view is created to affect the first request.
     */
    private boolean purchasedOnly = false;
    /**
     * A single callback instance, reused by every request this fragment makes.
     */
    private DataCallback requestCallback = new ServiceRequestCallback(this);

    // Accessors for the request callback and item click listener
    public static LoadingStatusView getLoadingStatusView(OrderFragment fragment) {
        return fragment.loadingStatusView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) findView(R.id.order_list_view);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        loadingStatusView = (LoadingStatusView) findView(R.id.order_loading_status_view);
        loadingStatusView.setCallback(this);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        // The first page is requested as soon as the views are wired; onVisible requests page 0
        // again.
        requestServices();
    }

    public static void deliverServices(OrderFragment fragment, List list) {
        fragment.showServices(list);
    }

    private void showServices(List<Service> services) {
        // Three outcomes. An empty first page clears the rows and shows the empty state. An empty
        // later page only stops the spinner and keeps the rows. A non-empty page replaces the rows
        // or appends to them.
        if ((services == null || services.size() == 0) && startNum == 0) {
            if (this.services != null) {
                this.services.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
            loadingStatusView.loadEmptyData();
        } else if (services == null || services.size() == 0) {
            listView.onRefreshComplete();
        } else {
            loadingStatusView.loadSuccess();
            // Both pull directions are switched back on after every non-empty page.
            listView.setMode(Mode.BOTH);
            if (startNum == 0) {
                // A fresh page swaps in the delivered list and a new adapter. Later pages append
                // into that same list object.
                this.services = services;
                adapter = new ServiceAdapter(this.services, getActivity());
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                this.services.addAll(services);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }
    }

    /**
     * Returns the live list the adapter shows, so a clicked position maps to the same Service the
     * row displays.
     */
    public static List getServices(OrderFragment fragment) {
        return fragment.services;
    }

    private void requestServices() {
        RequestParams params = new RequestParams();
        params.put("start_num", String.valueOf(startNum));
        if (purchasedOnly) {
            params.put("purchased", "1");
            ApiClient.getOrders(params, requestCallback);
        } else {
            params.put("purchased", "0");
            ApiClient.getOrders(params, requestCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other lists here, this inflates a new root on every view creation. initViews,
        // including its first request, therefore runs each time.
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        initViews();
        return rootView;
    }

    public void setPurchased(boolean purchased) {
        purchasedOnly = purchased;
    }

    @Override
    public void clickReLoading() {
        requestServices();
    }

    @Override
    public void onVisible() {
        // The offset is reset and the request sent before super.onVisible runs.
        startNum = 0;
        requestServices();

        super.onVisible();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startNum = 0;
        requestServices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with 10 services held, start_num "10" asks for the rows after them.
        startNum = services.size();
        requestServices();
    }

}
