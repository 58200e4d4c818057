/*
 * Shows one order's details. They are loaded by the id in the "info" extra each time the activity
 * resumes and can be refreshed with a pull. The result is stored in order through the static
 * setOrder, and refreshViews then hides or fills each section according to status_code and to
 * which fields are empty. Confirm mode is set by any non-empty "is_confirm" extra. It removes the
 * link to the service page and the call section, and makes leaving reopen OrderActivity on a tab
 * chosen from status_code. Taps dial the order phone, open a call dialog, open the service or send
 * a cancel request.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.Order;
import com.torlelia.zhensuo.view.LoadingStatusView;
import com.torlelia.zhensuo.view.WMDialog;

import unnamed.ApiClient;
import unnamed.CallDialogItemListener;
import unnamed.CancelOrderCallback;
import unnamed.ClickTracker;
import unnamed.DataCallback;
import unnamed.DetailDataCallback;
import unnamed.DetailHandler;
import unnamed.LoadOrderThread;
import unnamed.OrderLoadCallback;
import unnamed.PullRefreshListener;
import unnamed.RequestParams;
import unnamed.ToastUtil;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private final int refreshCode = 1;

	private PullToRefreshScrollView scrollView = null;
	private LoadingStatusView loadingView = null;
	private ImageView backButton = null;
	private TextView titleView = null;

	private LinearLayout serviceLayout = null;
	private ImageView arrowIcon = null;
	private TextView orderNameView = null;
	private TextView orderIdView = null;
	private TextView passwordView = null;
	private TextView statusView = null;
	private TextView paymentView = null;
	private TextView expiredDateView = null;

	private TextView phoneView = null;
	private TextView userNameView = null;
	private TextView userAddressView = null;
	private TextView userPhoneView = null;
	private TextView postscriptView = null;

	private TextView statusHintView;
	private TextView payButton = null;

	private boolean isConfirm;

	/**
	 * Both are built with this activity when the fields are initialised and are handed out through
	 * static getters; loadCallback is also the callback that onResume passes to loadOrderDetail.
	 */
	private DataCallback loadCallback = new DetailDataCallback(this);
	private Handler handler = new DetailHandler(this);

	private String infoId;
	private TextView addressView;
	private TextView pointsView;
	/**
	 * Null until the first load result is set. cancelOrder and loadOrder read order.order_id, so
	 * both need it non-null; exitToOrders checks it for null.
	 */
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_detail);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_order_detail);
		loadingView = (LoadingStatusView) findViewById(R.id.lcv_order_detail);

		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.page_name_order_detail);
		serviceLayout = (LinearLayout) findViewById(R.id.ll_order_detail_service_name);
		arrowIcon = (ImageView) findViewById(R.id.iv_order_detail_arrow);
		orderNameView = (TextView) findViewById(R.id.tv_order_detail_service_name);
		orderIdView = (TextView) findViewById(R.id.tv_order_detail_order_id);
		passwordView = (TextView) findViewById(R.id.tv_order_detail_pwd);
		statusView = (TextView) findViewById(R.id.tv_order_detail_status);
		paymentView = (TextView) findViewById(R.id.tv_order_detail_paymnt);
		expiredDateView = (TextView) findViewById(R.id.tv_order_detail_expr_date);
		phoneView = (TextView) findViewById(R.id.tv_order_detail_phone);
		payButton = (TextView) findViewById(R.id.tv_order_detail_pay);
		addressView = (TextView) findViewById(R.id.tv_order_detail_address);
		pointsView = (TextView) findViewById(R.id.tv_order_detail_points);
		statusHintView = (TextView) findViewById(R.id.tv_order_detail_status_hint);
		userNameView = (TextView) findViewById(R.id.tv_order_detail_user_name);
		userAddressView = (TextView) findViewById(R.id.tv_order_detail_user_address);
		userPhoneView = (TextView) findViewById(R.id.tv_order_detail_user_phone);
		postscriptView = (TextView) findViewById(R.id.tv_order_detail_postscript);

		payButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		findViewById(R.id.iv_order_detail_phone).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		infoId = extras.getString("info");
		String confirm = extras.getString("is_confirm");
		// Any non-empty value counts as confirm mode; an absent or empty extra leaves the service
		// row clickable with its arrow shown.
		isConfirm = !TextUtils.isEmpty(confirm);
		if (!isConfirm) {
			arrowIcon.setVisibility(View.VISIBLE);
			serviceLayout.setOnClickListener(this);
		} else {
			arrowIcon.setVisibility(View.GONE);
		}

		scrollView.setOnRefreshListener(new PullRefreshListener(this));
	}

	/**
	 * The request carries only the loaded order's id, so order must be set; ClickTracker.track
	 * runs before the request is sent.
	 */
	private void cancelOrder() {
		RequestParams params = new RequestParams();
		params.put("order_id", order.order_id);
		ClickTracker.track(this);
		ApiClient.cancelOrder(params, new CancelOrderCallback(this));
	}

	/**
	 * Reloads by order.order_id rather than infoId, so it needs an order that has already loaded.
	 */
	private void loadOrder() {
		ApiClient.loadOrder(order.order_id, new OrderLoadCallback(this));
	}

	private void showCallDialog() {
		WMDialog dialog = new WMDialog(this, R.string.order_dialog_title, R.string.order_dialog_content);
		// Two items in this order, call and then cancel; CallDialogItemListener receives both this
		// activity and the dialog.
		dialog.setItemStrings(new int[]{R.string.call_phone, R.string.cancel});
		dialog.setItemClickListener(new CallDialogItemListener(this, dialog));
		dialog.show();
	}

	/**
	 * Finishes first. In confirm mode it then opens the order list with status_code as its page
	 * selector: 0 gives the first tab, anything else the second; before the order has loaded it
	 * opens the first tab.
	 */
	private void exitToOrders() {
		finish();
		if (isConfirm) {
			startActivity(new Intent(this, OrderActivity.class).putExtra("info", order == null ? 0 : order.status_code));
		}
	}

	private void refreshViews() {
		// The pull spinner is stopped first, so it stops even when order is null or carries an
		// error.
		scrollView.onRefreshComplete();
		if (order != null) {
			// A non-zero error shows the server message and leaves every section as it was.
			if (order.error != 0) {
				ToastUtil.show(this, order.message);
			} else {
				// The pay button is hidden first, and only status_code 0 shows it again; tapping
				// it runs cancelOrder.
				payButton.setVisibility(View.GONE);
				// Example: status_code 0 shows the button and hides payment, password, address and
				// phone; 1 shows those four; any other value hides the call section. The
				// empty-field checks below run after this, so with status 1 an empty password or
				// phone still hides its section.
				switch (order.status_code) {
				case 0:
					payButton.setVisibility(View.VISIBLE);
					findViewById(R.id.layout_order_detail_paymit).setVisibility(View.GONE);
					findViewById(R.id.bt_order_detail_password).setVisibility(View.GONE);
					findViewById(R.id.layout_order_detail_address).setVisibility(View.GONE);
					findViewById(R.id.layout_order_detail_phone).setVisibility(View.GONE);
					break;
				case 1:
					findViewById(R.id.layout_order_detail_paymit).setVisibility(View.VISIBLE);
					findViewById(R.id.bt_order_detail_password).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_order_detail_address).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_order_detail_phone).setVisibility(View.VISIBLE);
					break;
				default:
					findViewById(R.id.layout_order_detail_call).setVisibility(View.GONE);
					break;
				}
				if (!TextUtils.isEmpty(order.status_hint)) {
					statusHintView.setText(order.status_hint);
				}
				// Each field below hides its section when empty. Apart from the four sections that
				// status 1 turns on, nothing here makes a section visible again, so a hidden
				// section stays hidden on later refreshes.
				if (TextUtils.isEmpty(order.order_name)) {
					findViewById(R.id.ll_order_detail_service_name).setVisibility(View.GONE);
				} else {
					orderNameView.setText(order.order_name);
				}
				if (TextUtils.isEmpty(order.order_id)) {
					findViewById(R.id.bt_order_detail_order_id).setVisibility(View.GONE);
				} else {
					orderIdView.setText(order.order_id);
				}
				if (TextUtils.isEmpty(order.password)) {
					findViewById(R.id.bt_order_detail_password).setVisibility(View.GONE);
				} else {
					passwordView.setText(order.password);
				}
				if (TextUtils.isEmpty(order.status)) {
					findViewById(R.id.layout_order_detail_status).setVisibility(View.GONE);
				} else {
					statusView.setText(order.status);
				}
				if (TextUtils.isEmpty(order.phone)) {
					findViewById(R.id.layout_order_detail_phone).setVisibility(View.GONE);
				} else {
					phoneView.setText(order.phone);
				}
				if (TextUtils.isEmpty(order.payment_str)) {
					findViewById(R.id.layout_order_detail_paytyp).setVisibility(View.GONE);
				} else {
					paymentView.setText(order.payment_str);
				}
				// An empty expired_date hides layout_order_detail_status, the same section that an
				// empty status hides.
				if (TextUtils.isEmpty(order.expired_date)) {
					findViewById(R.id.layout_order_detail_status).setVisibility(View.GONE);
				} else {
					expiredDateView.setText(order.expired_date);
				}
				if (TextUtils.isEmpty(order.points)) {
					findViewById(R.id.layout_order_detail_points).setVisibility(View.GONE);
				} else {
					pointsView.setText(order.points);
				}
				if (TextUtils.isEmpty(order.address)) {
					findViewById(R.id.layout_order_detail_address).setVisibility(View.GONE);
				} else {
					addressView.setText(order.address);
				}
				// the server may send the literal text "(null)" for a missing address
				if (TextUtils.isEmpty(order.user_address)||"(null)".equals(order.user_address)) {
					findViewById(R.id.layout_order_detail_user_address).setVisibility(View.GONE);
				} else {
					userAddressView.setText(order.user_address);
				}
				if (!TextUtils.isEmpty(order.user_name)) {
					userNameView.setText(order.user_name);
				} else {
					findViewById(R.id.layout_order_detail_user_name).setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.user_phone)) {
					userPhoneView.setText(order.user_phone);
				} else {
					findViewById(R.id.layout_order_detail_user_phone).setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.postscript)) {
					postscriptView.setText(order.postscript);
				} else {
					findViewById(R.id.layout_order_detail_postscript).setVisibility(View.GONE);
				}
				// Runs last, so confirm mode removes the call section whatever the status.
				if (isConfirm) {
					findViewById(R.id.layout_order_detail_call).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * These static methods hand private state and private steps to code that holds a reference to
	 * the activity; reloadOrder redraws from the stored order and does not fetch.
	 */
	public static LoadingStatusView getLoadingView(OrderDetailActivity activity) {
		return activity.loadingView;
	}

	public static void setOrder(OrderDetailActivity activity, Order order) {
		activity.order = order;
	}

	public static Handler getHandler(OrderDetailActivity activity) {
		return activity.handler;
	}

	public static void reloadOrder(OrderDetailActivity activity) {
		activity.refreshViews();
	}

	public static String getInfoId(OrderDetailActivity activity) {
		return activity.infoId;
	}

	public static DataCallback getLoadCallback(OrderDetailActivity activity) {
		return activity.loadCallback;
	}

	public static Order getOrder(OrderDetailActivity activity) {
		return activity.order;
	}

	public static void loadOrderFor(OrderDetailActivity activity) {
		activity.loadOrder();
	}

	public static void startLoadThreadFor(OrderDetailActivity activity) {
		activity.startLoadThread();
	}

	/**
	 * Each call starts a new LoadOrderThread with this activity.
	 */
	private void startLoadThread() {
		LoadOrderThread thread = new LoadOrderThread(this);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_detail_pay:
			cancelOrder();
			break;
		case R.id.tv_order_detail_phone:
			// Dials the number as currently displayed, so before a load it uses whatever text the
			// layout holds; ACTION_DIAL opens the dialer without placing the call.
			Uri uri = Uri.parse("tel:" + phoneView.getText().toString());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		case R.id.iv_order_detail_phone:
			showCallDialog();
			break;
		case R.id.ll_order_detail_service_name:
			if (order != null) {
				startActivity(new Intent(this, ServiceDetailActivity.class).putExtra("serviceId", order.service_id));
			}
			break;
		case R.id.title_back:
			exitToOrders();
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isAccept = false;
		// Back returns true without calling the superclass, so exitToOrders alone decides what
		// happens; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isAccept = true;
			exitToOrders();
		} else {
			isAccept = super.onKeyDown(keyCode, event);
		}
		return isAccept;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate and returns from the dialer
		// or the service page, so the details are fetched again each time.
		ApiClient.loadOrderDetail(infoId, loadCallback);
	}
}
