/*
 * Shows one settlement's detail, using an id taken from either a deep-link URI or an intent extra,
 * and lets the user pay it, cancel it with a chosen reason, or buy its items again. initialize
 * binds the views and starts loadSettlementDetail, whose callback passes the server bean (or null
 * on error) to showSettlementDetail. That method fills the views and stores the bean in
 * settlementDetail, which the click handlers later read for the cancel reason and the tapped
 * service. Buying again goes through requestPayAgain, whose server answer may open a dialog that
 * calls back into onClickAddCart or onClickThinkAgain.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.DialogForPayAgain;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.order.bean.PayAgainInfo;
import com.torlelia.zhensuo.module.order.bean.ServiceItemBean;
import com.torlelia.zhensuo.module.order.bean.SettlementDetailBean;
import com.torlelia.zhensuo.module.order.ui.adapter.SettlementAdapter;
import com.torlelia.zhensuo.module.order.ui.adapter.SettlementDetailReasonAdapter;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

/**
 * 结算单详情页
 */
@Route(path = "/selledex/settlement_detail")
public class SettlementDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DialogForPayAgain.OnActionClickListener {

    public LoadingStatusView loadingStatusView;
    /**
     * Most recently loaded detail; it stays null until a load succeeds, and onItemClick returns
     * early while it is null.
     */
    public SettlementDetailBean settlementDetail;
    public HeightFixedListView welfareListView;//服务列表
    public TextView preTotalPriceText;//预支付总价
    public TextView finalTotalPriceText;//医院最终定价
    public TextView phoneText;//电话号码
    public RelativeLayout pointLayout;//优惠积分布局
    public RelativeLayout cancelReasonLayout;//取消原因布局
    public TextView preDeductionText;//预支付抵扣
    public TextView finalDeductionText;//后支付抵扣
    public TextView actualPaymentText;//实际支付金额
    public TextView pointsText;//积分抵扣
    public TextView statusText;//状态
    public CountDownTextView payCountdownText;//支付倒计时
    /**
     * Filled by intentWithActionView or intentWithNormal; it is sent with every request and every
     * statistics event on this page.
     */
    public String settlementId;//结算单id
    public HeightFixedListView reasonListView;
    /**
     * Overlay holding the cancel-reason list and confirm button; the title bar's right text shows
     * it and tapping the layout itself hides it.
     */
    public FrameLayout reasonLayout;
    public Button confirmReasonButton;
    public TextView cancelSettlementText;//取消结算单
    public HighlightTextView insuranceText;//保险介绍
    public RelativeLayout insuranceLayout;// 保险布局
    public TextView finalPayText;//后支付金额
    public RelativeLayout payInfoLayout;//支付信息
    public TextView payAgainText;//再次购买
    public TextView cancelReasonText;//取消原因
    public TextView prepaymentText;//预付款

    @Override
    public int loadLayoutId() {
        return R.layout.activity_settlement_detail;
    }

    @Override
    public void initialize() {

        PAGE_NAME = "settlement_detail";
        // BUSINESS_ID gets the reference settlementId holds at this moment; a later assignment to
        // settlementId does not change it.
        BUSINESS_ID = settlementId;
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.settlement_detail_title);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.settlement_detail_tv_pay).setOnClickListener(this);
        confirmReasonButton = (Button) findViewById(R.id.settlement_detail_bt_reason_confirm);
        confirmReasonButton.setOnClickListener(this);
        cancelSettlementText = ((TextView) findViewById(R.id.titlebarNormal_tv_rightText));
        // The cancel entry starts visible and showSettlementDetail hides it again once the status
        // is "2".
        cancelSettlementText.setVisibility(View.VISIBLE);
        cancelSettlementText.setText(R.string.settlement_detail_cancel_settlement);
        cancelSettlementText.setOnClickListener(this);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_view);
        // The loading view stays up until showSettlementDetail calls loadSuccess or loadFailed;
        // its retry button simply repeats the same request.
        loadingStatusView.setVisibility(View.VISIBLE);
        reasonListView = (HeightFixedListView) findViewById(R.id.settlement_detail_hfl_reason_list);
        reasonLayout = (FrameLayout) findViewById(R.id.settlement_detail_fl_reason);
        reasonLayout.setOnClickListener(this);
        welfareListView = (HeightFixedListView) findViewById(R.id.settlement_detail_hflv_welfare_des);
        welfareListView.setOnItemClickListener(this);
        preTotalPriceText = (TextView) findViewById(R.id.settlement_detail_tv_pre_total_price);
        finalTotalPriceText = (TextView) findViewById(R.id.settlement_detail_tv_final_total_price);
        phoneText = (TextView) findViewById(R.id.settlement_detail_tv_phone_num);
        pointLayout = (RelativeLayout) findViewById(R.id.settlement_detail_rl_point);
        cancelReasonLayout = (RelativeLayout) findViewById(R.id.settlement_detail_rl_cancel_reason);
        preDeductionText = (TextView) findViewById(R.id.settlement_detail_tv_pre_deduction);
        finalDeductionText = (TextView) findViewById(R.id.settlement_detail_tv_final_deduction);
        actualPaymentText = (TextView) findViewById(R.id.settlement_detail_tv_actual_payment);
        pointsText = (TextView) findViewById(R.id.settlement_detail_tv_points);
        statusText = (TextView) findViewById(R.id.settlement_detail_tv_settlement_status);
        payCountdownText = (CountDownTextView) findViewById(R.id.settlement_detail_tv_left_pay_time);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadSettlementDetail();
            }
        });
        insuranceLayout = (RelativeLayout) findViewById(R.id.settlement_detail_rl_insurance);
        insuranceText = (HighlightTextView) findViewById(R.id.settlement_detail_tv_insurance);
        finalPayText = (TextView) findViewById(R.id.settlement_detail_tv_final_pay);
        payInfoLayout = (RelativeLayout) findViewById(R.id.settlement_detail_rl_pay_info);
        payAgainText = (TextView) findViewById(R.id.settlement_detail_tv_pay_again);
        payAgainText.setOnClickListener(this);
        cancelReasonText = (TextView) findViewById(R.id.settlement_detail_tv_cancel_reason);
        prepaymentText = (TextView) findViewById(R.id.settlement_detail_tv_prepayment);

        // Fetching starts only after every view field is bound, because the response handler
        // writes straight into those fields.
        loadSettlementDetail();

    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // An empty or missing "id" query parameter finishes the page, since no request can be made
        // without it.
        settlementId = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(settlementId)) {
            finish();
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // The normal intent uses the "settlement_id" extra instead of the URI's "id" parameter; an
        // empty or missing value finishes the page.
        settlementId = intent.getStringExtra("settlement_id");
        if (TextUtils.isEmpty(settlementId)) {
            finish();
        }
    }

    /**
     * Null means the request failed, so the loading view switches to its failed state and nothing
     * else changes. Otherwise each deduction row is hidden when its amount is zero, and the status
     * decides which action areas appear.
     */
    public final void showSettlementDetail(final SettlementDetailBean bean) {
        if (bean == null) {
            loadingStatusView.loadFailed();
            return;
        }
        settlementDetail = bean;
        loadingStatusView.loadSuccess();

        welfareListView.setAdapter(new SettlementAdapter(this, bean.services));
        phoneText.setText(bean.phone);
        cancelReasonText.setText(String.format(getString(R.string.settlement_detail_cancel_reason), bean.cancel_reason_desc));
        // Points, platform coupon and doctor coupon each follow the same rule: a zero amount hides
        // the row and any other amount is shown through the shared deduction string.
        if (bean.point_deduction == 0) {
            pointLayout.setVisibility(View.GONE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
            pointsText.setText(getString(R.string.settlement_detail_deduction, bean.point_deduction));
        }
        if (bean.platform_coupon_deduction == 0) {
            preDeductionText.setVisibility(View.GONE);
        } else {
            preDeductionText.setVisibility(View.VISIBLE);
            preDeductionText.setText(getString(R.string.settlement_detail_deduction, bean.platform_coupon_deduction));
        }
        payCountdownText.setTime(bean.pay_countdown);
        finalTotalPriceText.setText("\u00a5" + bean.hospital_pay);
        if (bean.doctor_coupon_deduction == 0) {
            finalDeductionText.setVisibility(View.GONE);
        } else {
            finalDeductionText.setVisibility(View.VISIBLE);
            finalDeductionText.setText(getString(R.string.settlement_detail_deduction, bean.doctor_coupon_deduction));
        }
        // Any nonzero insurance total shows the insurance description and relabels the prepayment
        // line; with no insurance the plain prepay label is used.
        if (bean.insurance_total_price != 0) {
            insuranceLayout.setVisibility(View.VISIBLE);
            insuranceText.setText(bean.insurance_desc);
            prepaymentText.setText(R.string.settlement_preview_price_total);
        } else {
            insuranceLayout.setVisibility(View.GONE);
            prepaymentText.setText(R.string.order_detail_prepay);
        }
        // The shown prepayment is the parsed total minus the platform coupon and point deductions:
        // a total of "500" with 50 and 20 off shows 430. pre_payment_total_price must hold an
        // integer string, or parseInt throws NumberFormatException.
        preTotalPriceText.setText("\uffe5" + (Integer.parseInt(bean.pre_payment_total_price) - bean.platform_coupon_deduction - bean.point_deduction));
        actualPaymentText.setText("\uffe5" + bean.actual_pay);
        finalPayText.setText(String.format(getString(R.string.settlement_preview_final_pay), bean.hospital_pay));

        final SettlementDetailReasonAdapter reasonAdapter = new SettlementDetailReasonAdapter(mContext, bean.cancel_reason_list);
        // The adapter is attached only for a non-empty reason list; with an empty or null list the
        // overlay's list stays without an adapter.
        if (bean.cancel_reason_list != null && bean.cancel_reason_list.size() != 0) {
            reasonListView.setAdapter(reasonAdapter);
        }
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every reason is cleared before the tapped one is toggled, so the toggle always
                // leaves just that reason selected; this single selection is what the confirm
                // handler relies on.
                for (int index = 0; index < bean.cancel_reason_list.size(); index++) {
                    bean.cancel_reason_list.get(index).is_selected = false;
                }
                bean.cancel_reason_list.get(i).is_selected = !bean.cancel_reason_list.get(i).is_selected;
                reasonAdapter.notifyDataSetChanged();
                // Choosing any reason restyles and enables the confirm button, so a reason must be
                // tapped before confirming.
                confirmReasonButton.setBackgroundResource(R.drawable.bg_btn_settlement_detail_reason_confirm);
                confirmReasonButton.setEnabled(true);
            }
        });

        // Status "2" (cancelled) offers buy-again and the cancel reason, while "0" (unpaid) offers
        // the countdown, payment info and the cancel entry. Any other status keeps whatever
        // visibility the layout or an earlier call left.
        if (bean.status.equals("2")) {
            statusText.setText(R.string.settlement_detail_cancel);
            payCountdownText.setVisibility(View.GONE);
            payInfoLayout.setVisibility(View.GONE);
            payAgainText.setVisibility(View.VISIBLE);
            cancelReasonLayout.setVisibility(View.VISIBLE);
            cancelSettlementText.setVisibility(View.GONE);
        } else if (bean.status.equals("0")) {
            statusText.setText(R.string.settlement_detail_not_paid);
            payCountdownText.setVisibility(View.VISIBLE);
            payInfoLayout.setVisibility(View.VISIBLE);
            payAgainText.setVisibility(View.GONE);
            cancelReasonLayout.setVisibility(View.GONE);
            cancelSettlementText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isAddCart is false for the first request from the buy-again button and true when the
     * dialog's add-to-cart choice resends it. A null result is ignored without any message.
     */
    public final void requestPayAgain(boolean isAddCart) {
        ApiClient2.getService().postBuyAgainInfo(settlementId, isAddCart).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse gmResponse) {
                PayAgainInfo data = (PayAgainInfo) result;
                if (data == null) {
                    return;
                }
                int buy_result = data.buy_result;
                // 1 shows the message and opens the cart with the returned sku ids as JSON. 2 asks
                // the user through a dialog. 3 only shows the message. Other values do nothing;
                // errors show the error message.
                if (buy_result == 1) {
                    ToastUtils2.showCustomMessage(data.message);
                    startActivity(new Intent(mContext, ShopCartActivity.class)
                            .putExtra("pay_again_skus", JsonUtils.toJson(data.buy_sku_ids)));
                } else if (buy_result == 2) {
                    // The popup is logged before it is shown, tagged with the settlement id.
                    Map<String, Object> pageParams = new HashMap<>();
                    pageParams.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("buy_again_popup", pageParams);
                    DialogForPayAgain dialog = new DialogForPayAgain(mContext, data.sku_infos);
                    // The dialog reports its buttons back to this activity through onClickAddCart
                    // and onClickThinkAgain.
                    dialog.setOnClickAddCartListener(SettlementDetailActivity.this);
                    dialog.show();
                } else if (buy_result == 3) {
                    ToastUtils2.showCustomMessage(data.message);
                }
            }

            @Override
            public void onError(int errorType, int errorCode, String errorMessage) {
                ToastUtils2.showToast(errorMessage);
            }
        });
    }

    /**
     * The progress overlay from showLD is removed in onComplete, so it goes away after both
     * success and error. Only success closes the page, after showing the server's message.
     */
    public final void cancelSettlement(int cancel_reason) {
        showLD();
        ApiClient2.getService().deleteSettlement(settlementId, cancel_reason).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse gmResponse) {
                ToastUtils2.showToast(gmResponse.message);
                finish();
            }

            @Override
            public void onError(int errorType, int errorCode, String errorMessage) {
                ToastUtils2.showToast(errorMessage);
            }

            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
                dismissLD();
            }
        });
    }


    /**
     * Every result, including an error, is passed to showSettlementDetail; an error passes null so
     * the loading view can offer a retry.
     */
    public final void loadSettlementDetail() {
        ApiClient2.getService().getSettlementDetail(settlementId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse gmResponse) {
                showSettlementDetail((SettlementDetailBean) data);
            }

            @Override
            public void onError(int errorType, int errorCode, String errorMessage) {
                showSettlementDetail(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settlement_detail_tv_pay:
                //统计
                HashMap<String, Object> pageView = new HashMap<>();
                pageView.put("settlement_id", settlementId);
                StatisticsSDK.onEvent("settlement_detail_click_pay", pageView);
                // Payment moves to PaymentActivity with the same id and this page finishes, so
                // returning from payment does not land back on this screen.
                startActivity(new Intent(this, PaymentActivity.class).putExtra("settlement_id", settlementId));
                finish();
                break;
            case R.id.settlement_detail_tv_pay_again:
                //统计
                HashMap<String, Object> pageParams = new HashMap<>();
                pageParams.put("settlement_id", settlementId);
                StatisticsSDK.onEvent("settlement_detail_click_buy_again", pageParams);
                requestPayAgain(false);
                break;
            case R.id.settlement_detail_bt_reason_confirm:
                // cancel_reason stays 0 when no reason is selected; otherwise it takes the value
                // of the last selected entry, and the list click handler allows only one selected
                // entry.
                int cancel_reason = 0;
                // This reads the list of the stored bean, which is the same list the reason click
                // handler marks as selected.
                for (int index = 0; index < settlementDetail.cancel_reason_list.size(); index++) {
                    if (settlementDetail.cancel_reason_list.get(index).is_selected) {
                        cancel_reason = settlementDetail.cancel_reason_list.get(index).value;
                    }
                }
                cancelSettlement(cancel_reason);
                break;
            case R.id.settlement_detail_fl_reason:
                reasonLayout.setVisibility(View.GONE);
                break;
            case R.id.titlebarNormal_tv_rightText:
                //统计
                HashMap<String, Object> pageParams1 = new HashMap<>();
                pageParams1.put("settlement_id", settlementId);
                StatisticsSDK.onEvent("settlement_detail_order_cancel", pageParams1);
                // Opening the overlay does not send any request yet; cancellation is sent only
                // from the confirm button.
                reasonLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check keeps a repeated back tap from calling finish a second
                // time.
                if (!this.isFinishing()) {
                    finish();
                }
                break;
        }
    }


    @Override
    public void onClickAddCart() {
        //统计
        Map<String, Object> map = new HashMap<>();
        map.put("settlement_id", settlementId);
        StatisticsSDK.onEvent("buy_again_popup_click_add_to_shopcart", map);
        requestPayAgain(true);
    }

    @Override
    public void onClickThinkAgain() {
        //统计
        Map<String, Object> map = new HashMap<>();
        map.put("settlement_id", settlementId);
        StatisticsSDK.onEvent("buy_again_popup_click_think_again", map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps that arrive before any detail has loaded, or whose position is outside the services
        // list, are ignored.
        if (settlementDetail == null) {
            return;
        }
        List<ServiceItemBean> services = settlementDetail.services;
        if (services == null || position >= services.size()) {
            return;
        }
        StatisticsSDK.onEvent("settlement_detail_click_welfare_item");
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("service_id", settlementDetail.services.get(position).id);
        pageParams.put("from", PAGE_NAME);
        pageParams.put("position", position);
        pageParams.put("order_by", "");
        // is_times_card becomes the "is_card" value "1" or "0" in the statistics event.
        if (settlementDetail.services.get(position).is_times_card) {
            pageParams.put("is_card", "1");
        } else {
            pageParams.put("is_card", "0");
        }
        // This event goes through onEventNow, unlike the onEvent calls elsewhere on this page.
        StatisticsSDK.onEventNow("goto_welfare_detail", pageParams);
        String gm_url = settlementDetail.services.get(position).gm_url;
        if (!TextUtils.isEmpty(gm_url)) {
            try {
                // The referer is appended with "&" when the URL already has a query and with "?"
                // when it does not, so "a/b?x=1" becomes "a/b?x=1&cpc_referer=10" and "a/b"
                // becomes "a/b?cpc_referer=10".
                if (gm_url.contains("?")) {
                    gm_url = gm_url + "&cpc_referer=10";
                } else {
                    gm_url = gm_url + "?cpc_referer=10";
                }
                // Any exception from parsing or starting the VIEW intent is caught and printed, so
                // the tap then does nothing visible.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(gm_url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no URL, the native welfare page opens with the service id and the same referer
            // value "10" passed as extras.
            Bundle bundle = new Bundle();
            bundle.putString("service_id", settlementDetail.services.get(position).id);
            bundle.putString("cpc_referer", "10");
            startActivity(new Intent(this, WelfareDetailActivityNative.class).putExtras(bundle));
        }
    }
}
