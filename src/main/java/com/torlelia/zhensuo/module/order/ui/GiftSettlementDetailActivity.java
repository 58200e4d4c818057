/*
 * Shows one gift settlement, identified by an id from the "settlement_id" extra or the "id" query
 * of a view URI; an empty id finishes the activity at once. initialize wires the title bar, a
 * loading view and the detail views, then requests the settlement from the server with a
 * SettlementDetailCallback. The static call methods expose the private load and bind steps to
 * helper classes such as that callback. bindDetail fills the screen and stores the bean so later
 * clicks can use it. From there the user can open the service's welfare page, go to payment or
 * cancel the settlement.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.order.bean.GiftSettlementDetailBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.CancelSettlementCallback;
import unnamed.DetailRetryListener;
import unnamed.SettlementDetailCallback;

/**
 * 描述：小礼物结算详情
 */

public class GiftSettlementDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the intent handler; used as the statistics business id, the detail request key, and
     * the argument for payment and cancelling.
     */
    private String settlementId;

    private LoadingStatusView loadingView;
    private ImageView itemImage;
    private TextView itemTitle;
    private TextView prePaymentText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView actualPriceText;
    private TextView pointsText;
    private TextView cancelText;
    private Button payButton;
    private RelativeLayout welfareLayout;
    private RelativeLayout bottomLayout;

    /**
     * Stays null until a non-null bean is bound, so the welfare click does nothing before a
     * successful load.
     */
    private GiftSettlementDetailBean detail;

    // 供回调类调用
    public static void callLoadDetail(GiftSettlementDetailActivity activity) {
        activity.loadDetail();
    }

    // 供回调类调用
    public static void callBindDetail(GiftSettlementDetailActivity activity, GiftSettlementDetailBean bean) {
        activity.bindDetail(bean);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_gift_settlement_detail;
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        settlementId = intent.getStringExtra("settlement_id");
        if (TextUtils.isEmpty(settlementId)) {
            finish();
        }
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        settlementId = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(settlementId)) {
            finish();
        }
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "gift_settlement_detail";
        // Ties this page view's statistics to the settlement id read from the intent.
        BUSINESS_ID = settlementId;

        TextView titleText = (TextView)this.findViewById(R.id.titlebarNormal_tv_title);
        titleText.setText(R.string.settlement_detail_title);

        this.findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        cancelText = (TextView)this.findViewById(R.id.titlebarNormal_tv_rightText);
        // The title bar's right-hand text is reused as the cancel button, so it is made visible
        // here and routed to cancelSettlement through onClick.
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText(R.string.settlement_detail_cancel_settlement);
        cancelText.setOnClickListener(this);

        loadingView = (LoadingStatusView)this.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        // The loading view stays visible until bindDetail reports success or failure.
        loadingView.setCallback(new DetailRetryListener(this));

        itemImage = (ImageView)this.findViewById(R.id.order_create_item_img);
        itemTitle = (TextView)this.findViewById(R.id.order_create_item_tv_title);
        prePaymentText = (TextView)this.findViewById(R.id.order_create_item_tv_pre_payment);
        nameText = (TextView)this.findViewById(R.id.gift_settlement_detail_tv_name);
        phoneText = (TextView)this.findViewById(R.id.gift_settlement_detail_tv_phone_num);
        addressText = (TextView)this.findViewById(R.id.gift_settlement_detail_tv_address);
        actualPriceText = (TextView)this.findViewById(R.id.gift_settlement_detail_tv_actual_price);
        pointsText = (TextView)this.findViewById(R.id.gift_settlement_detail_tv_points);
        payButton = (Button)this.findViewById(R.id.settlement_detail_btn_pay);
        payButton.setOnClickListener(this);
        welfareLayout = (RelativeLayout)this.findViewById(R.id.gift_settlement_welfare);
        welfareLayout.setOnClickListener(this);
        bottomLayout = (RelativeLayout)this.findViewById(R.id.gift_settlement_detail_rl_bottom);
        loadDetail();
    }

    private void loadDetail(){
        ApiClient.getService().getGiftSettlementDetail(settlementId).enqueue(new SettlementDetailCallback(this, 0));
    }

    private void bindDetail(GiftSettlementDetailBean bean){
        if(bean == null){
            // A null bean is treated as a failed load; the previously bound detail, if any, is
            // kept.
            loadingView.loadFailed();
        }else {
            this.detail = bean;
            loadingView.loadSuccess();
            // Service is optional on this screen: without it the item image, title and price are
            // left as laid out while the rest is still filled.
            if(bean.service != null){
                ImageLoader.getInstance().displayImage(bean.service.image, itemImage, AppConfig.imageOptions);
                itemTitle.setText(bean.service.name);
                prePaymentText.setText(String.format(getString(R.string.gift_settlement_preview_selledex_price), bean.service.selledex_price));
            }
            nameText.setText(bean.username);
            phoneText.setText(bean.phone);
            addressText.setText(bean.address);
            // Both the price label and the pay button show actual_pay; with actual_pay "99" the
            // label reads "￥99" and the button shows the pay template filled with "99".
            actualPriceText.setText("￥" + bean.actual_pay);
            pointsText.setText(bean.points + getString(R.string.gm_point));
            payButton.setText(String.format(getString(R.string.settlement_detail_pay), bean.actual_pay));
            // Status "1" or "2" hides the bottom bar holding the pay button; any other value, such
            // as "0", shows it.
            if(bean.status.equals("2") || bean.status.equals("1")){//状态不显示操作布局
                bottomLayout.setVisibility(View.GONE);
            }else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebarNormal_iv_leftBtn:
                if(!this.isFinishing()){
                    this.finish();
                }
                break;
            case R.id.gift_settlement_welfare://xiang qing
                if(detail != null && detail.service != null){
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("service_id", detail.service.id);
                    item.put("from", PAGE_NAME);
                    StatisticsSDK.onEvent("goto_welfare_detail", item);

                    Bundle bundle = new Bundle();
                    bundle.putString("service_id", detail.service.id);
                    startActivity(new Intent(this, WelfareDetailActivityNative.class).putExtras(bundle));
                }
                break;
            case R.id.settlement_detail_btn_pay://payment
                // The detail page finishes once payment starts, so going back from payment skips
                // it.
                startActivity(new Intent(this, PaymentActivity.class).putExtra("settlement_id", settlementId));
                finish();
                break;
            case R.id.titlebarNormal_tv_rightText://取消订单
                cancelSettlement();
                break;
            default:
                break;
        }

    }

    private void cancelSettlement(){
        // The loading dialog shown here is left to CancelSettlementCallback, since nothing in this
        // class dismisses it.
        showLD();
        ApiClient.getService().cancelGiftSettlement(settlementId).enqueue(new CancelSettlementCallback(this, 0));
    }
}
