/*
 * Shows a list of welfare orders passed in as JSON and lets the user choose one for a diary. The
 * order list is read from the launching intent before initialize() builds the adapter. A tap on a
 * row marks it as selected in the adapter. Confirm serializes the chosen order back to the caller.
 * Cancel, or a tap on the backdrop, closes the screen without returning an order.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.component.ui.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.topic.bean.WelfareOrder;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryLinkOrderAdapter;

import java.util.List;

import unnamed.JsonUtils;
import unnamed.ToastUtils;

public class DiaryLinkOrderActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadingStatusView.ReloadListener {

    private TextView confirmView;
    private ListView ordersListView;
    private DiaryLinkOrderAdapter adapter;
    private LoadingStatusView loadingView;
    /**
     * Parsed from the diary_orders extra and shared with the adapter, so a list index here is the
     * same order the adapter shows at that row.
     */
    private List<WelfareOrder> orders;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_diary_link_order;
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        String ordersJson = intent.getStringExtra("diary_orders");
        // With no JSON the screen closes before showing anything, and orders stays unset.
        if (TextUtils.isEmpty(ordersJson)) {
            finish();
        } else {
            orders = JsonUtils.parseArray(ordersJson, WelfareOrder.class);
        }
    }

    @Override
    protected void initialize() {
        adapter = new DiaryLinkOrderAdapter(mContext, orders);
        ordersListView = (ListView) findViewById(R.id.diaryLinkOrder_lv_orders);
        ordersListView.setOnItemClickListener(this);
        ordersListView.setAdapter(adapter);
        findViewById(R.id.diaryLinkOrder_rl_root).setOnClickListener(this);
        findViewById(R.id.diaryLinkOrder_tv_cancel).setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.diaryLinkOrder_tv_confirm);
        confirmView.setOnClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.diaryLinkOrder_rl_root:
        case R.id.diaryLinkOrder_tv_cancel:
            // Cancel also reports RESULT_OK, so the only thing that sets it apart from a confirm
            // is the missing welfare_order extra.
            setResult(Activity.RESULT_OK);
            finish();
            break;
        case R.id.diaryLinkOrder_tv_confirm:
            int selectedPosition = adapter.getSelectedPosition();
            // -1 is the adapter's value for no selection, so confirm is refused until a row has
            // been tapped.
            if (selectedPosition == -1) {
                ToastUtils.show(mContext, R.string.diary_link_order_select_order_tip);
            } else {
                Intent intent = new Intent();
                intent.putExtra("welfare_order", JsonUtils.toJson(orders.get(selectedPosition)));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void clickReLoading() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, narrowed to int, becomes the selection that confirm later uses as an index
        // into orders.
        adapter.setSelectedPosition((int) id);
    }
}
