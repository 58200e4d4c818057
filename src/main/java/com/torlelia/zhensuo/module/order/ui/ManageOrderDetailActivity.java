/*
 * Screen that shows the detail of one order. intentWithNormal keeps a non-empty "info" string from
 * the launching intent, or closes the screen when there is none. initialize binds the title bar
 * and text views, attaches a reload listener holding this activity, and calls requestDetail, which
 * asks ApiClient for the detail with a callback that also holds this activity. showDetail then
 * either fills every text view and marks the load as successful, or shows the failed state on
 * null. The static bindDetail and loadDetail let other classes reach the private showDetail and
 * requestDetail.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.order.bean.ManageOrderDetail;

import unnamed.ApiClient;
import unnamed.DetailReloadListener;
import unnamed.DetailResponseCallback;

public class ManageOrderDetailActivity extends BaseActivity
        implements View.OnClickListener {

    private LoadingStatusView loadingView;

    private TextView orderNameView;
    private TextView orderDescView;
    private TextView orderIdView;
    private TextView gmPriceView;
    private TextView prePaidView;
    private TextView notPaidView;
    private TextView payTimeView;
    private TextView verifyTimeView;

    /**
     * Key for the detail request, stored only from a non-empty "info" extra; it stays null if none
     * was stored.
     */
    private String orderInfo;

    public static void bindDetail(ManageOrderDetailActivity activity, ManageOrderDetail detail) {
        activity.showDetail(detail);
    }

    public static void loadDetail(ManageOrderDetailActivity activity, boolean showLoading) {
        activity.requestDetail(showLoading);
    }

    @Override

    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);

        // A missing extras bundle and a null or empty "info" value both finish the screen, because
        // there would be nothing to request.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
        } else {
            String info = bundle.getString("info");
            if (TextUtils.isEmpty(info)) {
                finish();
            } else {
                orderInfo = info;
            }
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_manage_order_detail;
    }

    @Override
    protected void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.manage_order_detail_title);

        orderNameView = (TextView) findViewById(R.id.manageOrderDetail_tv_orderName);
        orderDescView = (TextView) findViewById(R.id.manageOrderDetail_tv_orderDesc);
        orderIdView = (TextView) findViewById(R.id.manageOrderDetail_tv_orderID);
        orderIdView = (TextView) findViewById(R.id.manageOrderDetail_tv_orderID);
        gmPriceView = (TextView) findViewById(R.id.manageOrderDetail_tv_gmPrice);
        prePaidView = (TextView) findViewById(R.id.manageOrderDetail_tv_prePaid);
        notPaidView = (TextView) findViewById(R.id.manageOrderDetail_tv_notPaid);
        payTimeView = (TextView) findViewById(R.id.manageOrderDetail_tv_payTime);
        verifyTimeView = (TextView) findViewById(R.id.manageOrderDetail_tv_verifyTime);

        loadingView = (LoadingStatusView) findViewById(R.id.manageOrderDetail_loading);
        loadingView.setCallback(new DetailReloadListener(this));

        // The first request makes the loading view visible; later calls through loadDetail can
        // pass false and leave that view as it is.
        requestDetail(true);
    }

    private void requestDetail(boolean showLoading) {
        // Visibility is only ever set to VISIBLE here; the view is left to loadSuccess or
        // loadFailed in showDetail.
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }

        ApiClient.getOrderDetail(mContext, orderInfo, new DetailResponseCallback(this, mContext));
    }

    private void showDetail(ManageOrderDetail response) {
        // A null response is treated as a failed load, so no text view is touched.
        if (response == null) {
            loadingView.loadFailed();
        } else {
            // Appending "" turns a null field into the text "null" rather than passing null to
            // setText.
            orderNameView.setText(response.order_name + "");
            orderDescView.setText(response.description + "");
            orderIdView.setText(response.order_id + "");
            // The three price fields get the price_unit_yuan string appended, so a value of "99"
            // is shown as "99" followed by that unit.
            gmPriceView.setText(response.selledex_price + getString(R.string.price_unit_yuan));
            prePaidView.setText(response.pre_payment_price + getString(R.string.price_unit_yuan));
            notPaidView.setText(response.hospital_payment + getString(R.string.price_unit_yuan));
            payTimeView.setText(response.payment_date + "");
            verifyTimeView.setText(response.order_use_time + "");
            // The success state is set only after every text view has been filled.
            loadingView.loadSuccess();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
