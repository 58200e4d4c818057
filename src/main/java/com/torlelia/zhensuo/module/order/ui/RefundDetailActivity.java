/*
 * Shows one refund's amount, the payment channel it returns to and its list of progress steps. The
 * refund id comes from the refund_order_id query parameter of a deep link or from the intent extra
 * of the same name, and the page finishes when it is empty. initialize wires the title bar, shows
 * the loading view and calls fetchDetail; its result goes to showDetail, where null puts the
 * loading view into its failed state, whose reload callback calls fetchDetail again. The right
 * title button opens a common web page with refund tips.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.RefundDetail;
import com.torlelia.zhensuo.module.order.ui.adapter.RefundFlowAdapter;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;

@Route(path = "/selledex/refund_detail")
public class RefundDetailActivity extends BaseActivity implements View.OnClickListener {

    public TextView refundValueTitleView;
    public TextView refundValueDescView;
    public TextView refundValueView;
    public TextView refundToView;
    public HeightFixedListView refundFlowListView;
    public LoadingStatusView loadingStatusView;
    /**
     * Set by intentWithActionView or intentWithNormal; fetchDetail sends it as the request
     * parameter.
     */
    public String refundOrderId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.refund_detail_title);
        TextView rightBtnView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        rightBtnView.setText(R.string.refund_detail_titlebar_btn_right);
        rightBtnView.setOnClickListener(this);

        refundValueTitleView = (TextView) findViewById(R.id.refundDetail_tv_refundValueTitle);
        refundValueDescView = (TextView) findViewById(R.id.refundDetail_tv_refundValueDesc);
        refundValueView = (TextView) findViewById(R.id.refundDetail_tv_refundValue);
        refundToView = (TextView) findViewById(R.id.refundDetail_tv_refundTo);
        refundFlowListView = (HeightFixedListView) findViewById(R.id.refundDetail_lv_refundFlow);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.refundDetail_loading);
        // The loading view covers the page until showDetail reports success or failure.
        loadingStatusView.setVisibility(View.VISIBLE);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // Retry from the failed state repeats the same request with the same refund id.
                fetchDetail();
            }
        });
        fetchDetail();
    }

    public final void fetchDetail() {
        ApiClient2.getApi().getRefundDetail(refundOrderId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int what, Object obj, GMResponse response) {
                // The success payload is cast to RefundDetail; its fields fill the views.
                showDetail((RefundDetail) obj);
            }

            @Override
            public void onError(int what, int errorCode, String message) {
                ToastUtils2.showToast(message);
                // Passing null routes the error to the failed loading state after the toast shows
                // the server message.
                showDetail(null);
            }
        });
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        refundOrderId = uri.getQueryParameter("refund_order_id");
        if (TextUtils.isEmpty(refundOrderId)) {
            // An empty or missing id closes the page, since no detail can be requested.
            finish();
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        refundOrderId = intent.getStringExtra("refund_order_id");
        if (TextUtils.isEmpty(refundOrderId)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.titlebarNormal_iv_leftBtn) {
            // Skips a second finish when the page is already closing.
            if (!isFinishing()) {
                finish();
            }
        } else if (i == R.id.titlebarNormal_tv_rightText) {
            startActivity(new Intent(this, CommonWebViewActivity.class).
                    putExtra("url", UrlConfig.getBaseUrl() + "/csc/refundtips"));
        }
    }

    public final void showDetail(RefundDetail data) {
        if (data == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // Without refund_value_info the title, description and amount views keep their layout
        // values.
        if (data.refund_value_info != null) {
            refundValueTitleView.setText(data.refund_value_info.title);
            // An empty description hides its view so no blank line is left.
            if (TextUtils.isEmpty(data.refund_value_info.content)) {
                refundValueDescView.setVisibility(View.GONE);
            } else {
                refundValueDescView.setVisibility(View.VISIBLE);
                refundValueDescView.setText(data.refund_value_info.content);
            }
            // The amount is prefixed with the yuan sign, so a value of 120 shows as ￥120.
            refundValueView.setText("￥" + data.refund_value_info.value);
        }
        refundToView.setText(data.payment_channel_name);
        // A new adapter over refund_flow is set on every successful load, replacing earlier rows.
        refundFlowListView.setAdapter(new RefundFlowAdapter(mContext, data.refund_flow));
        // Reveals the content only after every view has been filled.
        loadingStatusView.loadSuccess();
    }
}
