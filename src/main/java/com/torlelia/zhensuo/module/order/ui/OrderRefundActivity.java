/*
 * Lets the user request a refund for one order. initialize binds the views, then initViews reads
 * the order number, fills the preset reason list with a tappable footer for free text, and loads
 * the refund info. A successful load fills the screen and stores the confirmation popup. The
 * submit button opens a dialog built from that popup; its confirm action gathers the selected and
 * custom reasons into one serialized list and posts the refund, and success opens a web
 * confirmation page for the same order. The custom reason comes back from
 * OrderRefundReasonActivity through startActivityForResult.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.OderRefundPopup;
import com.torlelia.zhensuo.module.welfare.bean.OrderRefundInfo;
import com.torlelia.zhensuo.module.welfare.bean.OrderRefundReason;
import com.torlelia.zhensuo.module.order.ui.adapter.OrderRefundReasonAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;

/**
 * 退款信息页
 */

public class OrderRefundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the custom-reason screen; onActivityResult compares against
     * this.requestCode because its own parameter of the same name shadows this field.
     */
    public final int requestCode = 1;
    /**
     * Starts empty, so the reason screen first opens with an empty box and buildReasonText adds
     * nothing until a reason is returned.
     */
    public String customReason = "";
    public LinearLayout moneyLayout;
    public TextView moneyText;
    public LinearLayout installmentLayout;
    public TextView installmentText;
    public Button submitButton;
    public HeightFixedListView reasonListView;
    public LoadingStatusView loadingStatusView;
    public TextView customReasonText;
    public LinearLayout notiLayout;
    public TextView notiText;
    public RelativeLayout couponLayout;
    public TextView couponText;
    /**
     * Filled in initViews and shared with reasonAdapter, so toggling isSelect on an item changes
     * both what the list shows after notifyDataSetChanged and what buildReasonText collects.
     */
    public List<OrderRefundReason> reasons;
    /**
     * Created on the first tap of the submit button and reused on every later tap.
     */
    public AlertDialog.Builder dialogBuilder;
    public OrderRefundReasonAdapter reasonAdapter;
    /**
     * Null until refund info has loaded; showConfirmDialog returns early while it is null, so the
     * submit button does nothing before a successful load.
     */
    public OderRefundPopup popup;
    /**
     * Read once from the launch intent's "refund_order_no" extra and used by the info request, the
     * refund request and the web page URL.
     */
    public String orderNo;
    public boolean installmentShown = false;
    public String orderPayment;
    public TextView orderNoText;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_order_refund;
    }

    /**
     * initViews runs last because it relies on the fields assigned just above.
     */
    @Override
    public void initialize() {
        orderNoText = (TextView) findViewById(R.id.order_refund_tv_orderno);
        moneyText = (TextView) findViewById(R.id.order_refund_text_money);
        moneyLayout = (LinearLayout) findViewById(R.id.order_refund_ll_money);
        installmentLayout = (LinearLayout) findViewById(R.id.order_refund_ll_installment);
        installmentText = (TextView) findViewById(R.id.order_refund_text_installment);
        reasonListView = (HeightFixedListView) findViewById(R.id.order_refund_reason_list);
        submitButton = (Button) findViewById(R.id.order_refund_btn);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.order_refund_loading);
        notiLayout = (LinearLayout) findViewById(R.id.order_refund_noti);
        notiText = (TextView) findViewById(R.id.order_refund_tv_noti);
        couponLayout = (RelativeLayout) findViewById(R.id.order_refund_rl_coupon);
        couponText = (TextView) findViewById(R.id.order_refund_tv_coupon);
        initViews();
    }

    /**
     * Collects the text of every selected preset reason in list order, then appends the custom
     * reason if it is non-empty; with reasons A and C selected and custom text "late", the result
     * is the serialized form of [A, C, late]. Returns null when nothing is selected and there is
     * no custom text, which the confirm action turns into a toast instead of a request.
     */
    public final String buildReasonText() {
        List<String> reasonTextList = new ArrayList<>();
        for (OrderRefundReason reason : reasons) {
            if (reason.isSelect) {
                reasonTextList.add(reason.reason);
            }
        }
        if (!TextUtils.isEmpty(customReason)) {
            reasonTextList.add(customReason);
        }
        if (reasonTextList.size() == 0) {
            return null;
        }
        return JsonUtils.toJson(reasonTextList);
    }

    public final void bindRefundInfo(OrderRefundInfo info) {
        popup = info.popup;
        orderNoText.setText(info.order_id);
        // An installment description replaces the amount: this method makes only one of the two
        // rows visible. The amount row formats order_payment with the price_yuan string resource.
        if (!TextUtils.isEmpty(info.installment_desc)) {
            installmentShown = true;
            installmentLayout.setVisibility(View.VISIBLE);
            installmentText.setText(info.installment_desc);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            moneyText.setText(getString(R.string.price_yuan, info.order_payment));
        }
        orderPayment = info.order_payment;

        // The notice text depends only on whether an insurance object is present, not on its
        // content.
        if (info.insurance != null) {
            notiText.setText(R.string.order_refund_describe_has_insurance);
        } else {
            notiText.setText(R.string.order_refund_describe_normal);
        }

        // 显示优惠券 若没有则不显示
        if (TextUtils.isEmpty(info.coupon_name)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText(info.coupon_name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this request code replaces customReason; backing out of the reason
        // screen leaves the previous text in place.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            customReason = data.getStringExtra("reason");
            // The footer label shows the returned text, which OrderRefundReasonActivity sends only
            // after trimming it and checking that it has at least five characters.
            customReasonText.setText("" + customReason);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.order_refund_btn:
                showConfirmDialog();
                break;
            default:
        }
    }

    /**
     * For order number 123, the URL is the base URL followed by /order/refund_apply?order_id=123;
     * the page is started before finishDelayed is called.
     */
    public final void openRefundWebPage() {
        startActivity(new Intent(mContext, RefundConfirmWebViewActivity.class)
                .putExtra("url", UrlConfig.getBaseUrl() + String.format("/order/refund_apply?order_id=%s", orderNo))
        );
        finishDelayed();
    }

    public final void initViews() {
        // getExtras() must be non-null, so this screen has to be started with extras that carry
        // refund_order_no.
        orderNo = getIntent().getExtras().getString("refund_order_no");
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.order_refund_title);
        submitButton.setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        View footer = View.inflate(mContext, R.layout.listitem_order_refund_reason_footer, null);

        customReasonText = (TextView) footer.findViewById(R.id.order_refund_tv_reason_custom);
        // The footer is added as not selectable, so ListView does not report it through
        // onItemClick and item positions always index into reasons; the footer takes its taps
        // through its own listener below.
        reasonListView.addFooterView(footer, null, false);
        reasons = OrderRefundReason.getReasonList(mContext);
        reasonAdapter = new OrderRefundReasonAdapter(mContext, reasons);
        reasonListView.setAdapter(reasonAdapter);

        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Flips the tapped reason, so any number of reasons can be selected at once and a
                // second tap clears one.
                OrderRefundReason reason = reasons.get(position);
                reason.isSelect = !reason.isSelect;
                reasonAdapter.notifyDataSetChanged();
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current custom reason so the reason screen opens prefilled with it.
                startActivityForResult(new Intent(OrderRefundActivity.this,
                        OrderRefundReasonActivity.class).putExtra("reason", customReason), requestCode);
            }
        });

        // Retrying from the loading view repeats the same info request for orderNo.
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadRefundInfo();
            }
        });
        loadRefundInfo();
    }

    public final void showConfirmDialog() {
        if (popup == null) {
            return;
        }

        // The builder is configured only once, so the prompt and button labels come from the popup
        // that was present on the first tap.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(mContext);
            dialogBuilder
                    .setTitle(R.string.alert_hint)
                    .setMessage(popup.prompt)
                    .setPositiveButton(popup.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton(popup.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Reasons are read when confirm is pressed, not when the dialog
                            // opened, so the selection at that moment is what gets sent.
                            String reasonText = buildReasonText();
                            if (reasonText == null) {
                                ToastUtils2.showResToast(R.string.order_refund_input_reason);
                                return;
                            }
                            submitRefund(reasonText);
                        }
                    })
                    .create()
                    .show();
        } else {
            // Builder.show creates and shows a new dialog from the saved settings each time.
            dialogBuilder.show();
        }
    }

    /**
     * On success, the loading view is marked done before the data is bound; on error, it shows its
     * failed state, whose retry calls back into this method.
     */
    public final void loadRefundInfo() {
        ApiClient2.getService().getRefundInfo(orderNo).enqueue(new ResponseCallback<OrderRefundInfo>(0) {

            @Override
            public void onSuccess(int stateCode, OrderRefundInfo data, GMResponse response) {
                loadingStatusView.loadSuccess();
                bindRefundInfo(data);
            }

            @Override
            public void onError(int stateCode, int errorCode, String errorBody) {
                loadingStatusView.loadFailed();
            }
        });
    }

    /**
     * Shows the loading indicator before the request, and onComplete dismisses it after calling
     * the base method. An error only toasts the error body and leaves the user on this screen;
     * success moves on to the web page.
     */
    public final void submitRefund(String reasonText) {
        showLD();
        ApiClient2.getService().refundOrder(reasonText, orderNo).enqueue(
                new ResponseCallback<String>(0) {

                    @Override
                    public void onComplete(int stateCode, Call<GMResponse<String>> call) {
                        super.onComplete(stateCode, call);
                        dismissLD();
                    }

                    @Override
                    public void onError(int stateCode, int errorCode, String errorBody) {
                        ToastUtils2.showToast(errorBody);
                    }

                    @Override
                    public void onSuccess(int stateCode, String data, GMResponse response) {
                        openRefundWebPage();
                    }
                }
        );
    }
}
