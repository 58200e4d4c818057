/*
 * Lets the user edit a name and an address, prefilled from the "bind_address_name" and
 * "bind_address_address" extras, and submits them to the server. The save text in the title bar
 * checks both trimmed fields. When both are non-empty it calls saveAddress; otherwise it shows a
 * notice asking for a complete address.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.ApiClient;
import unnamed.BindAddressCallback;
import unnamed.ToastUtil;

public class OrderBindAddressActivity extends BaseActivity implements View.OnClickListener {


    private EditText nameEdit;
    private EditText addressEdit;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_order_bindaddress;
    }

    @Override
    protected void initialize() {
        TextView titleText = (TextView)this.findViewById(R.id.titlebarNormal_tv_title);
        titleText.setText(R.string.bindaddress_title);

        this.findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        TextView saveText = (TextView)this.findViewById(R.id.titlebarNormal_tv_rightText);
        // The right-hand title text serves as the save button here, styled in the main color.
        saveText.setTextColor(getResources().getColor(R.color.main));
        saveText.setText(getString(R.string.bindaddress_title_btn_save));
        saveText.setOnClickListener(this);

        nameEdit = (EditText)this.findViewById(R.id.bindAddress_et_name);
        addressEdit = (EditText)this.findViewById(R.id.bindAddress_et_address);
        // The preview screen sends empty strings rather than null for missing values, so in that
        // case these fields start blank.
        nameEdit.setText(getIntent().getStringExtra("bind_address_name"));
        addressEdit.setText(getIntent().getStringExtra("bind_address_address"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebarNormal_iv_leftBtn:
                if(!this.isFinishing()){
                    this.finish();
                }
                break;
            case R.id.titlebarNormal_tv_rightText://保存 address
                String nameStr = nameEdit.getText().toString().trim();
                String addressStr = addressEdit.getText().toString().trim();
                // Whitespace-only input trims to empty, so "  " counts as missing and shows the
                // notice.
                if(!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(addressStr)){
                    saveAddress(nameStr, addressStr);
                }else {
                    ToastUtil.toastNoticeRes(R.string.bindaddress_noti_complate_address);
                }
                break;
            default:
                break;
        }

    }

    private void saveAddress(String nameStr, String addressStr){
        showLD();
        // The trimmed values go both to the request and to BindAddressCallback. The loading dialog
        // shown here is left to that callback, as nothing in this class dismisses it.
        ApiClient.getService().bindAddress(nameStr, addressStr).enqueue(new BindAddressCallback(this, 0, nameStr, addressStr));
    }

}
