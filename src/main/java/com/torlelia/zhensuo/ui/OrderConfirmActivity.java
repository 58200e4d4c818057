/*
 * Shows the summary of one service before purchase and lets the user turn points use on or off,
 * which swaps the displayed price. All data arrives in the launching intent's extras. Confirming
 * opens OrderSupplymentActivity with request code 80 and passes whether an address is needed. When
 * that screen returns RESULT_OK with data, the contact fields are stored and submitOrder sends the
 * order through ApiClient.createOrder. usePoints holds the text "0" or "1" and is shared by the
 * toggle, the price text and the request.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.ApiClient;
import unnamed.ClickTracker;
import unnamed.RequestParams;
import unnamed.SubmitOrderCallback;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameView = null;
	private TextView doctorView = null;
	private TextView priceView = null;
	private TextView pointsView = null;
	private TextView remarkView = null;
	private ImageView pointsIcon = null;
	private String serviceId = null;
	private String userPhone = null;
	/**
	 * Text flag, "0" or "1", sent as the use_points request value; it starts at "0", and initViews
	 * sets "1" when the service has points.
	 */
	private String usePoints = "0";
	private String userName = null;
	private String userAddress = null;
	private String postscript = null;
	private int servicePoint;
	private String infactPriceUsePoints;
	private String infactPrice;
	private boolean needAddress;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.page_name_order_confirm);
		remarkView = (TextView) findViewById(R.id.tv_order_confirm);
		pointsView = (TextView) findViewById(R.id.tv_order_confirm_points);
		priceView = (TextView) findViewById(R.id.tv_order_confirm_price);
		nameView = (TextView) findViewById(R.id.tv_order_service_name);
		doctorView = (TextView) findViewById(R.id.tv_order_service_doctor);
		pointsIcon = (ImageView) findViewById(R.id.iv_order_confirm_points);

		findViewById(R.id.btn_order_confirm).setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.rl_order_confirm).setOnClickListener(this);

		// getExtras is used with no null check here, so this screen has to be started with extras.
		extras = getIntent().getExtras();
		serviceId = extras.getString("serviceId");
		String serviceName = extras.getString("serviceName");
		String serviceDoctor = extras.getString("serviceDoctor");
		servicePoint = extras.getInt("servicePoint");
		infactPrice = extras.getString("InfactPrice");
		infactPriceUsePoints = extras.getString("InfactPriceUsePoints");
		needAddress = extras.getBoolean("need_address");
		String extraExchange = extras.getString("extraExchange");

		nameView.setText(serviceName);
		doctorView.setText(serviceDoctor);
		priceView.setText(getString(R.string.money_mark) + infactPrice);
		pointsView.setText(String.valueOf(servicePoint));
		remarkView.setText(extraExchange);
		// Example: servicePoint 0 disables the points row, keeps usePoints at "0" and shows
		// InfactPrice; servicePoint 30 enables the row, preselects points and shows
		// InfactPriceUsePoints instead.
		if (servicePoint == 0) {
			findViewById(R.id.rl_order_confirm).setEnabled(false);
			pointsIcon.setBackgroundResource(R.drawable.order_comfirm_disable);
		} else {
			findViewById(R.id.rl_order_confirm).setEnabled(true);
			usePoints = "1";
			pointsIcon.setBackgroundResource(R.drawable.order_confirm_checked);
			priceView.setText(getString(R.string.money_mark) + infactPriceUsePoints);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_order_confirm:
			// Each tap flips usePoints and sets the icon and price to match, so the flag and the
			// shown price stay in step.
			if ("0".equals(usePoints)) {
				usePoints = "1";
				pointsIcon.setBackgroundResource(R.drawable.order_confirm_checked);
				priceView.setText(getString(R.string.money_mark) + infactPriceUsePoints);
			} else {
				pointsIcon.setBackgroundResource(R.drawable.order_comfirm_uncheck);
				priceView.setText(getString(R.string.money_mark) + infactPrice);
				usePoints = "0";
			}
			break;
		case R.id.btn_order_confirm:
			if (extras!=null){
				extras.putString("use_points", usePoints);
				// needAddress travels as "info" and decides whether the next screen shows its
				// address field; 80 must match the check in onActivityResult.
				startActivityForResult(new Intent(this, OrderSupplymentActivity.class).putExtra("info", needAddress), 80);
			}
			break;
		case R.id.title_back:
			if (!isFinishing()) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 80 is the request code used when asking for the user's contact details
		if (RESULT_OK == resultCode && requestCode == 80 && data != null) {
			userName = data.getStringExtra("name");
			userPhone = data.getStringExtra("phone");
			userAddress = data.getStringExtra("address");
			postscript = data.getStringExtra("postscript");
			submitOrder();
		}
	}
	
	private void submitOrder(){
		// Hiding the confirm button before the request means the order cannot be sent a second
		// time from this screen.
		findViewById(R.id.btn_order_confirm).setVisibility(View.GONE);
		ClickTracker.track(this);
		RequestParams params = new RequestParams();
		params.put("service_id", serviceId);
		params.put("use_points", usePoints);
		// Empty contact values are left out of the request. The address is sent only when the
		// service needs one, even if the user typed one.
		if (!TextUtils.isEmpty(userName)) {
			params.put("user_name", userName);
		}
		if (!TextUtils.isEmpty(userPhone)) {
			params.put("user_phone", userPhone);
		}
		if (needAddress && !TextUtils.isEmpty(userAddress)) {
			params.put("user_address", userAddress);
		}
		if (!TextUtils.isEmpty(postscript)) {
			params.put("postscript", postscript);
		}
		ApiClient.createOrder(params, new SubmitOrderCallback(this));

	}
}
