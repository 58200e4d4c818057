/*
 * Collects the buyer's name, phone, optional address and a remark, and returns them to the caller
 * as a RESULT_OK result. The "info" extra decides whether the address section is shown. A config
 * request is sent through ApiClient.loadConfig once the views are bound. Static getters expose
 * three of the input views to code outside the class.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.view.PhoneView;

import unnamed.ConfigCallback;
import unnamed.ApiClient;
import unnamed.ToastUtil;

public class OrderSupplymentActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView = null;
	private TextView submitButton = null;

	private EditText nameInput = null;
	private PhoneView phoneView;
	private EditText addressInput = null;
	private EditText postscriptInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_supplyment);

		initViews();
		// An absent "info" extra means false, and the address section then keeps the visibility
		// set in the layout.
		boolean need = getIntent().getBooleanExtra("info", false);
		if (need){
			findViewById(R.id.layout_order_supplyment_address).setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		findViewById(R.id.title_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.page_name_order_supplyment);
		submitButton = (TextView) findViewById(R.id.title_right);
		submitButton.setText(R.string.confirm);
		nameInput = (EditText) findViewById(R.id.et_order_supplyment_name);
		phoneView = (PhoneView) findViewById(R.id.pv_order_supplyment_phone);
		addressInput = (EditText) findViewById(R.id.et_order_supplyment_address);
		postscriptInput = (EditText) findViewById(R.id.et_order_supplyment_remark);

		findViewById(R.id.title_right).setOnClickListener(this);
		loadConfig();
	}

	private void loadConfig() {
		ApiClient.loadConfig(new ConfigCallback(this));
	}

	/**
	 * Validation stops at the first failure and shows a toast: first an empty name, then a phone
	 * whose text is not exactly 11 characters, for example 10 digits.
	 */
	private void submit() {
		String name = nameInput.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.submit_name_hint);
			return;
		}
		String phone = phoneView.getPhone();
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			ToastUtil.show(this, R.string.phone_number_length_11);
			return;
		}
		// Address and remark are not checked and may be empty; both are returned even when the
		// address section is hidden.
		String address = addressInput.getText().toString();
		String postscript = postscriptInput.getText().toString();
		// The intent only carries the result through setResult, so its target class is never
		// started; the caller reads the four extras.
		Intent it = new Intent(this, SettlementNewPreviewActivity.class);
		it.putExtra("name", name);
		it.putExtra("phone", phone);
		it.putExtra("address", address);
		it.putExtra("postscript", postscript);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (!isFinishing()) {
				finish();
			}
			break;
		case R.id.title_right:
			submit();
			break;
		default:
			break;
		}
	}

	public static EditText getNameInput(OrderSupplymentActivity activity) {
		return activity.nameInput;
	}

	public static PhoneView getPhoneView(OrderSupplymentActivity activity) {
		return activity.phoneView;
	}

	public static EditText getAddressInput(OrderSupplymentActivity activity) {
		return activity.addressInput;
	}
}
