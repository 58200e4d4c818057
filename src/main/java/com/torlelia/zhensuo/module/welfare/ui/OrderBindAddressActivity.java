/*
 * Lets the user edit the name and address for an order. The fields are prefilled from intent
 * extras, and the orange finish text in the title bar checks both trimmed values. Only when both
 * are nonempty does it show the loading indicator and send them to the bind-address API.
 * AddressSubmitCallback receives this activity together with the submitted name and address to
 * handle the answer.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.AddressSubmitCallback;
import unnamed.ToastUtil;
import unnamed.ApiClient;

public class OrderBindAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText addressInput;
    private EditText nameInput;

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.order_title_bind_address);
        findViewById(R.id.back_btn).setOnClickListener(this);

        TextView completeText = (TextView) findViewById(R.id.status_text_tv);
        completeText.setTextColor(getResources().getColor(R.color.main_orange));
        completeText.setText(getString(R.string.bind_phone_menu_finish));
        completeText.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.bind_address_name_input);
        addressInput = (EditText) findViewById(R.id.bind_address_input);

        // These keys must match the ones OrderConfirmActivity puts; it sends empty strings in
        // place of null, and a missing extra leaves the field blank.
        nameInput.setText(getIntent().getStringExtra("bind_address_name"));
        addressInput.setText(getIntent().getStringExtra("bind_address_address"));
    }

    private void submitAddress(final String name, final String address) {
        showLD();

        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("address", address);
        // The callback receives the exact trimmed name and address that were posted, so it can act
        // on the values the server saw.
        ApiClient.bindAddress(mContext, params, new AddressSubmitCallback(this, name, address));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The guard avoids calling finish a second time while the activity is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.status_text_tv:
                // Both values are trimmed first, so input made only of spaces counts as empty and
                // stops at the hint toast without sending a request.
                String name = nameInput.getText().toString().trim();
                String addressValue = addressInput.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(addressValue)) {
                    ToastUtil.show(mContext, R.string.order_hint_input_address);
                    return;
                }
                submitAddress(name, addressValue);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_bind_address);
        initViews();
    }

    @Override
    protected int loadLayoutId() {
        return 0;
    }
}
