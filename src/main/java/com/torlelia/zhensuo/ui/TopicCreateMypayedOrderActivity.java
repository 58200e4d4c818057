/*
 * Shows the user's purchased orders as a paged pull-to-refresh list so one can be linked to a new
 * topic. loadOrders sends an offset plus purchased and in_topic_create flags to the server.
 * ServicesCallback's result comes back through the static applyServices into renderServices, which
 * replaces the list when startNum is 0 and appends otherwise. Tapping a row adds its order id to
 * the incoming extras and opens tag selection for order id "0" or TopicCreateActivity for any
 * other.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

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

import unnamed.DataCallback;
import unnamed.RequestParams;
import unnamed.ApiClient;
import unnamed.ServiceAdapter;
import unnamed.ServicesCallback;

public class TopicCreateMypayedOrderActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener,
        OnRefreshListener2<ListView>, LoadingCallback {

    private ServiceAdapter orderAdapter;
    private PullToRefreshListView listView = null;
    private LoadingStatusView loadingView = null;
    /**
     * Offset of the latest request; renderServices reads it to choose between replacing and
     * appending, so it must be set before loadOrders is called.
     */
    private int startNum = 0;
    private List<Service> services = new ArrayList<Service>();
    /**
     * Read after the first loadOrders call and reused for each click, so every opened screen gets
     * the original extras plus the latest order id.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_self_orders);
        initViews();
    }

    /**
     * A field initialiser rather than initViews creates this, so the callback exists before the
     * first request.
     */
    private DataCallback requestListener = new ServicesCallback(this);

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_profile_my_orders);
        listView.setMode(Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        // The footer layout is added as a header view; that shifts row positions by one, and
        // onItemClick indexes services by the row id rather than the position.
        View footerView = View.inflate(this, R.layout.pulltorefreshlistview_footer, null);
        ((ListView) listView.getRefreshableView()).addHeaderView(footerView);

        loadingView = (LoadingStatusView) findViewById(R.id.loading_container_orders);
        loadingView.setCallback(this);

        ((TextView) findViewById(R.id.text_title)).setText(R.string.topic_order_text1);
        //request orders
        loadOrders(0);
        extras = getIntent().getExtras();
    }

    private void loadOrders(int startNum) {
        RequestParams params = new RequestParams();
        params.put("start_num", String.valueOf(startNum));
        params.put("purchased", "1");
        params.put("in_topic_create", "1");
        ApiClient.getOrders(params, requestListener);
    }

    /**
     * Static entry point that lets the callback deliver its raw List; the elements are treated as
     * Service without a check.
     */
    public static void applyServices(TopicCreateMypayedOrderActivity host, List result) {
        host.renderServices(result);
    }

    private void renderServices(List<Service> result) {
        // An empty first page shows the empty state and clears old rows; an empty later page, e.g.
        // pulling up at 20 items, only stops the refresh spinner.
        if ((result == null || result.size() == 0)
                && startNum == 0) {
            loadingView.loadEmptyData();
            listView.onRefreshComplete();
            if (services != null) {
                services.clear();
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            }
        } else if (result != null && result.size() != 0) {
            loadingView.loadSuccess();
            listView.setMode(Mode.BOTH);
            if (startNum == 0) {
                // The result list itself becomes the backing list, so later pages are appended to
                // it in place.
                services = result;
                orderAdapter = new ServiceAdapter(services, this);
                listView.getRefreshableView().setAdapter(orderAdapter);
            } else {
                services.addAll(result);
                orderAdapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startNum = 0;
        loadOrders(startNum);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page starts after the items already shown: 20 loaded rows give start_num 20.
        startNum = services.size();
        loadOrders(startNum);
    }

    @Override
    public void clickReLoading() {
        // Retry always asks for the first page.
        loadOrders(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if ("0".equals(services.get((int) id).order_id)) {//不关联订单type 跳转标签选择界面
                extras.putString("topic_create_order_id", services.get((int) id).order_id);
                startActivity(new Intent(this, TopicCreateSelectTagsActivity.class).putExtras(extras));
            } else {
                extras.putString("topic_create_order_id", services.get((int) id).order_id);
                startActivity(new Intent(this, TopicCreateActivity.class).putExtras(extras));
            }
        } catch (Exception e) {
        }
    }

}
