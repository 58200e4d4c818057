/*
 * Previews a gift order for the service named by the "service_id" extra and its optional
 * multi-attribute tag, then submits it. initialize wires the views and requests the preview. The
 * result comes back through PreviewCallback and the static call methods, and bindPreview stores it
 * in detail. The user may edit the phone number inline, and the name and address through
 * OrderBindAddressActivity, whose result is written back into detail. Committing checks the phone,
 * requires an address and creates the settlement; onOrderCreated then routes to payment or to the
 * order list depending on the returned status.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.order.bean.GiftSettlementPreviewBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.PreviewCallback;
import unnamed.CommitSettlementCallback;
import unnamed.JsonObjectWrapper;
import unnamed.PreviewRetryListener;
import unnamed.ToastUtil;

/**
 * 描述：小礼物，结算预览
 */

public class GiftSettlementPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifies the address-picker result in onActivityResult.
     */
    private final int addressRequestCode = 1002;
    private String serviceId;
    private String welfareTag;

    private LoadingStatusView loadingView;
    private ImageView itemImage;
    private TextView itemTitle;
    private TextView prePaymentText;
    private EditText phoneEdit;
    private TextView payPriceText;
    private TextView pointsText;
    private TextView addressText;
    private TextView actualPayText;
    private TextView commitText;
    private RelativeLayout welfareLayout;

    /**
     * Holds the bound preview and is changed later: onActivityResult replaces name and address,
     * and commit writes the checked phone into it.
     */
    private GiftSettlementPreviewBean detail;//数据

    // 供回调类调用
    public static void callLoadPreview(GiftSettlementPreviewActivity activity) {
        activity.loadPreview();
    }

    // 供回调类调用
    public static void callBindPreview(GiftSettlementPreviewActivity activity, GiftSettlementPreviewBean bean) {
        activity.bindPreview(bean);
    }

    // 供回调类调用
    public static void callOnOrderCreated(GiftSettlementPreviewActivity activity, JsonObjectWrapper datas) {
        activity.onOrderCreated(datas);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_gift_settlement_preview;
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        serviceId = intent.getStringExtra("service_id");
        welfareTag = intent.getStringExtra("welfare_multiattribute_tag");
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "gift_settlement_preview";
        BUSINESS_ID = serviceId;

        TextView titleText = (TextView)this.findViewById(R.id.titlebarNormal_tv_title);
        titleText.setText(R.string.settlement_preview_title);

        this.findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        loadingView = (LoadingStatusView)this.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(new PreviewRetryListener(this));

        itemImage = (ImageView)this.findViewById(R.id.order_create_item_img);
        itemTitle = (TextView)this.findViewById(R.id.order_create_item_tv_title);
        prePaymentText = (TextView)this.findViewById(R.id.order_create_item_tv_pre_payment);
        phoneEdit = (EditText)this.findViewById(R.id.gift_settlement_preview_et_phone_num);
        payPriceText = (TextView)this.findViewById(R.id.gift_settlement_preview_tv_pay_price);
        pointsText = (TextView)this.findViewById(R.id.gift_settlement_preview_tv_points);
        actualPayText = (TextView)this.findViewById(R.id.gift_settlement_preview_tv_actial_pay);
        actualPayText.setOnClickListener(this);
        commitText = (TextView)this.findViewById(R.id.gift_settlement_preview_tv_commit);
        addressText = (TextView)this.findViewById(R.id.gift_settlement_preview_tv_address);
        welfareLayout = (RelativeLayout)this.findViewById(R.id.gift_settlement_welfare);
        welfareLayout.setOnClickListener(this);

        this.findViewById(R.id.gift_settlement_preview_rl_phone_num).setOnClickListener(this);
        this.findViewById(R.id.gift_settlement_preview_rl_address).setOnClickListener(this);
        commitText.setOnClickListener(this);
        loadPreview();
    }

    private void loadPreview(){
        // welfareTag is null when the extra is absent and is passed through unchanged.
        ApiClient.getService().getGiftSettlementPreview(serviceId, welfareTag).enqueue(new PreviewCallback(this, 0));
    }

    private void bindPreview(GiftSettlementPreviewBean bean){
        // A preview without a service counts as a failure, so detail is only ever set to a bean
        // whose service is non-null.
        if(bean == null || bean.service == null){
            loadingView.loadFailed();
        }else {
            this.detail = bean;
            loadingView.loadSuccess();
            // bind data
            if(bean.service != null){
                ImageLoader.getInstance().displayImage(bean.service.image, itemImage, AppConfig.imageOptions);
                itemTitle.setText(bean.service.name);
                prePaymentText.setText(String.format(getString(R.string.gift_settlement_preview_selledex_price), bean.service.selledex_price));
            }
            // Empty phone or address values leave the field as laid out instead of blanking it.
            if(!TextUtils.isEmpty(bean.phone)){
                phoneEdit.setText(bean.phone);
            }
            // The same actual_pay string feeds both price labels, each prefixed with the yuan
            // sign.
            payPriceText.setText("￥" + bean.actual_pay);
            pointsText.setText(bean.points + getString(R.string.gm_point));
            actualPayText.setText("￥" + bean.actual_pay);
            if(!TextUtils.isEmpty(bean.address)){
                // Shows name and address together, but only once an address exists; a name alone
                // is not displayed.
                addressText.setText(bean.name + " " + bean.address);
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
            case R.id.gift_settlement_welfare://查看详情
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
            case R.id.gift_settlement_preview_rl_address://选择地址
                // The picker opens only once a preview is bound, because its name and address seed
                // the editor and receive the result.
                if(detail == null){
                    break;
                }
                Intent intent = new Intent(this, OrderBindAddressActivity.class);
                // Null or empty values are sent as empty strings so the editor fields start blank.
                intent.putExtra("bind_address_name", TextUtils.isEmpty(detail.name) ? "" : detail.name);
                intent.putExtra("bind_address_address", TextUtils.isEmpty(detail.address) ? "" : detail.address);
                startActivityForResult(intent, addressRequestCode);
                break;
            case R.id.gift_settlement_preview_tv_commit://提交订单
                // Checks run in order: empty, first digit not 1, length not 11. For example "2345"
                // gets the correct-phone toast, while "1234" passes the first-digit check and gets
                // the format toast.
                String phoneNum = phoneEdit.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNum)){
                    ToastUtil.toast(getString(R.string.bindaddress_noti_input_phoneno));
                }else if(!phoneNum.substring(0, 1).equals("1")){
                    ToastUtil.toast(getString(R.string.bindaddress_noti_input_correct_phone));
                }else if(phoneNum.length() != 11){
                    ToastUtil.toast(getString(R.string.bindaddress_noti_err_phoneno_format));
                }else if(detail != null){
                    detail.phone = phoneNum;
                    submitOrder();
                }
                break;
            default:
                break;
        }

    }

    private void submitOrder(){
        // An order cannot be created without an address, even with a valid phone; the user is told
        // to complete it.
        if(TextUtils.isEmpty(detail.address)){
            ToastUtil.toastNotice(getString(R.string.bindaddress_noti_complate_address));
        }else {
            showLD();
            // Only the service, tag and phone carry data; the other arguments are sent as empty
            // strings and 0. The loading dialog shown above is closed in onOrderCreated.
            ApiClient.getService().createSettlement(serviceId, welfareTag, detail.phone,"", "", "","", 0, "")
                    .enqueue(new CommitSettlementCallback(this, 0));
        }
    }

    private void onOrderCreated(JsonObjectWrapper datas){
        String settlementId = datas.getString("id");
        String status = datas.getString("status");
        // Status "0" goes to payment with the new settlement id; any other status, such as "1",
        // opens the personal order list. Both branches close the loading dialog opened by
        // submitOrder.
        if(status.equals("0")){
            startActivity(new Intent(this, PaymentActivity.class).putExtra("settlement_id", settlementId));
            dismissLD();
        }else {
            startActivity(new Intent(this, PersonalMyOrderActivity.class));
            dismissLD();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled; a cancelled picker leaves the screen and detail unchanged,
        // and super is called either way.
        if(resultCode == Activity.RESULT_OK){
            Bundle bundle = intent.getExtras();
            String name;
            String address;
            if(requestCode == addressRequestCode){
                name = bundle.getString("bind_address_result_name");
                address = bundle.getString("bind_address_result_address");
                addressText.setText(name + "  "  + address);
                // Writing back into detail lets the picked address pass the address check in
                // submitOrder and prefill the next picker launch.
                detail.name = name;
                detail.address = address;

            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
