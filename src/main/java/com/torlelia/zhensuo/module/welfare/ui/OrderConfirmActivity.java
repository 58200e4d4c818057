/*
 * Shows the order confirmation form and creates the order. initViews reads the service, price,
 * address flag and payment type from intent extras, then loadUserInfo fetches the user's basic
 * info. UserInfoCallback hands that answer to bindUserInfo, which fills the screen and the shared
 * CreateOrderParams. The phone and address rows open OrderBindPhoneActivity and
 * OrderBindAddressActivity for a result, and onActivityResult writes their answers back into the
 * same CreateOrderParams. submitOrder checks that object before createOrder sends it with
 * CreateOrderCallback, and a failed info load can be retried through clickReLoading.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;
import com.torlelia.zhensuo.module.welfare.bean.CreateOrderParams;

import unnamed.UserInfoCallback;
import unnamed.CreateOrderCallback;
import unnamed.ToastUtil;
import unnamed.ApiClient;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback {
    private String actualPrice;
    private LinearLayout addressLayout;
    private TextView actualPriceText;
    private TextView extraExchangeText;
    private TextView serviceNameText;
    private TextView priceText;
    private TextView phoneText;
    private TextView paymentHintView;
    private LoadingStatusView loadingStatusView;
    /**
     * Holds the values createOrder sends: fillUserInfo fills it first, and onActivityResult later
     * overwrites single fields.
     */
    private CreateOrderParams orderParams;
    private boolean needAddress;
    private int paymentType;
    private String serviceId;
    /**
     * These codes must match the literals 1 and 2 passed to startActivityForResult in onClick, or
     * onActivityResult will route the answer to no branch.
     */
    private final int phoneRequestCode = 1;
    private final int addressRequestCode = 2;

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.order_title_confirm);
        extraExchangeText = (TextView) findViewById(R.id.order_change_info_text);
        actualPriceText = (TextView) findViewById(R.id.actual_money_text);
        serviceNameText = (TextView) findViewById(R.id.order_product_text);
        priceText = (TextView) findViewById(R.id.order_actual_money_text);
        paymentHintView = (TextView) findViewById(R.id.order_payment_hint_text);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_status);
        loadingStatusView.setCallback(this);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.submit_order_btn).setOnClickListener(this);
        findViewById(R.id.fill_in_tel_btn).setOnClickListener(this);
        findViewById(R.id.fill_in_address_layout).setOnClickListener(this);

        // The launch extras are required, because a null bundle fails on the next line; when the
        // keys are absent, need_address falls back to false and payment_type to 0.
        Bundle extraBundle = getIntent().getExtras();
        serviceId = extraBundle.getString("service_id");
        String serviceName = extraBundle.getString("serviceName");
        actualPrice = extraBundle.getString("InfactPrice");
        String extraExchange = extraBundle.getString("extraExchange");
        needAddress = extraBundle.getBoolean("need_address");
        paymentType = extraBundle.getInt("payment_type");

        this.serviceNameText.setText(serviceName);
        this.priceText.setText(actualPrice);
        this.actualPriceText.setText(actualPrice);
        this.extraExchangeText.setText(extraExchange);

        // Only payment type 2 shows the hint; 0, 1 and 3 hide it, and any other value leaves the
        // view as the layout set it.
        switch (paymentType) {
            case 0:
            case 1:
            case 3:
                this.paymentHintView.setVisibility(View.GONE);
                break;
            case 2:
                this.paymentHintView.setVisibility(View.VISIBLE);
                break;
        }
        // The params object exists before the user info request goes out, so bindUserInfo and
        // onActivityResult always have an object to write into.
        orderParams = new CreateOrderParams();
        loadUserInfo();
    }

    private void loadUserInfo() {
        ApiClient.getUserBasicInfo(mContext, new UserInfoCallback(this));
    }

    /** The user info's answer (UserInfoCallback): the form is filled, or null shows the failed state. */
    public static void bindUserInfo(OrderConfirmActivity activity, UserBasicInfo info) {
        if (info == null) {
            activity.loadingStatusView.loadFailed();
        } else {
            activity.loadingStatusView.loadSuccess();
            activity.fillUserInfo(info);
        }
    }

    private void fillUserInfo(UserBasicInfo userBasicInfo) {
        int i;
        LinearLayout linearLayout = this.addressLayout;
        // The address row is shown only for services that need an address; the text inside it is
        // filled either way.
        if (this.needAddress) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        linearLayout.setVisibility(i);
        ((TextView) findViewById(R.id.fill_in_address_text)).setText(userBasicInfo.name + "  " + userBasicInfo.address);
        this.phoneText.setText("" + maskPhone(userBasicInfo.phone));
        // service_id comes from the launch extras rather than the user info; the name, phone and
        // address seed the order, and a later bind result replaces them.
        orderParams.service_id = serviceId;
        orderParams.name = userBasicInfo.name;
        orderParams.phone = userBasicInfo.phone;
        orderParams.need_address = needAddress;
        orderParams.address = userBasicInfo.address;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_btn:
                if (!isFinishing()) {
                    finish();
                    return;
                }
                return;
            case R.id.fill_in_tel_btn:
                // Request code 1 sends the result to the phone branch of onActivityResult.
                startActivityForResult(new Intent(this, OrderBindPhoneActivity.class), 1);
                return;
            case R.id.fill_in_address_layout:
                intent = new Intent(this, OrderBindAddressActivity.class);
                String name = orderParams.name;
                String address = orderParams.address;
                // Empty or null values are passed as empty strings, so the bind screen never
                // receives null for its prefill.
                intent.putExtra("bind_address_name", TextUtils.isEmpty(name) ? "" : name);
                intent.putExtra("bind_address_address", TextUtils.isEmpty(address) ? "" : address);

                // Request code 2 sends the result to the address branch of onActivityResult.
                startActivityForResult(intent, 2);
                return;
            case R.id.submit_order_btn:
                submitOrder();
                return;
        }
    }

    private void submitOrder() {
        // A phone is always required, but an address only when needAddress is true; for example,
        // needAddress false with an empty address still creates the order.
        String phoneString = this.orderParams.phone;
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtil.show(mContext, getString(R.string.order_hint_input_phone));
        } else if (!this.needAddress || !TextUtils.isEmpty(this.orderParams.address)) {
            createOrder();
        } else {
            ToastUtil.show(mContext, getString(R.string.order_hint_input_address));
        }
    }

    public void createOrder() {
        RequestParams params = new RequestParams();
        // Every field is sent whatever needAddress is, including user_address when the service
        // needs none.
        params.put("service_id", orderParams.service_id);
        params.put("user_name", orderParams.name);
        params.put("user_phone", orderParams.phone);
        params.put("user_address", orderParams.address);

        showLD();
        ApiClient.createOrder(mContext, params, new CreateOrderCallback(this));
    }

    private String maskPhone(String phone) {
        // Replaces each digit that has at least three digits on both sides in the original string,
        // so 12345678901 becomes 123*****901; strings of six digits or fewer come back unchanged.
        return phone.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on success, so backing out of a bind screen leaves
        // the current values untouched.
        if (resultCode == RESULT_OK) {
            // On RESULT_OK the result intent and its extras are required; the phone screen
            // supplies them under bind_phone_result.
            Bundle extras = data.getExtras();
            if (requestCode == phoneRequestCode) {
                String phone = extras.getString("bind_phone_result");
                // The masked number is only for display, while the full number is stored for the
                // order request.
                this.phoneText.setText("" + maskPhone(phone));
                this.orderParams.phone = phone;
            } else if (requestCode == addressRequestCode) {
                // The result keys differ from the prefill keys sent in onClick, bind_address_name
                // and bind_address_address, so each direction needs its own pair.
                String name = extras.getString("bind_address_result_name");
                String address = extras.getString("bind_address_result_address");
                ((TextView) findViewById(R.id.fill_in_address_text)).setText(name + "  " + address);
                this.orderParams.name = name;
                this.orderParams.address = address;
            }
        }
    }

    @Override
    public void clickReLoading() {
        // Repeats the same request as initViews, and bindUserInfo again switches between the
        // failed and the filled state.
        loadUserInfo();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initialize() {
        initViews();
    }
}
