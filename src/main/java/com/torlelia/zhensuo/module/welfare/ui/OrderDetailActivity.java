/*
 * Shows one order's payment details and lets the user choose a payment type and pay for it.
 * onCreate reads the "info" and "isStartWithMyOrder" extras, and onResume requests the order from
 * ApiClient through a callback object that holds this activity. A list click sets
 * paymentHandlerClass, which starts as PaymentTypeOnePage. The pay button sends that class and a
 * PaymentRequest built from the loaded order to PaymentManager. Both the back icon and the back
 * key go through navigateBack, which either finishes this page or opens PersonalMyOrderActivity on
 * a chosen tab.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.HeightFixedListView;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyOrderActivity;
import com.torlelia.zhensuo.module.welfare.bean.Order;
import com.torlelia.zhensuo.module.welfare.bean.PaymentTypeItem;

import java.util.List;

import unnamed.DetailLoadingCallback;
import unnamed.DetailLoadCallback;
import unnamed.PaymentCallback;
import unnamed.ButtonEnableTask;
import unnamed.CancelOrderCallback;
import unnamed.PaymentTypeAdapter;
import unnamed.PaymentTypeZeroPage;
import unnamed.TabIndexHelper;
import unnamed.PaymentTypeOnePage;
import unnamed.ToastUtil;
import unnamed.PaymentHandler;
import unnamed.PaymentRequest;
import unnamed.PaymentManager;
import unnamed.ApiClient;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LoadingStatusView loadingStatusView;

	/**
	 * True only when the caller passes isStartWithMyOrder. When true, a plain back press just
	 * finishes this page instead of starting the order list again.
	 */
	private boolean startWithMyOrder;

	private ImageView backView;
	private Button payButton;
	private TextView titleView;
	private TextView orderNameView;
	private TextView statusView;
	private TextView paymentAmountView;
	private TextView paymentTotalView;
	private TextView pointsView, orderIdView;
	private RelativeLayout statusContainer;
	private TextView passwordView;
	private HeightFixedListView paymentListView; // 支付方式容器

	private List<PaymentTypeItem> paymentTypes; // 支持的支付方式数据列表
	private PaymentTypeAdapter paymentAdapter; // 支付方式适配器
	private Order order;
	/**
	 * Order identifier taken from the "info" extra. It is shown as-is in orderIdView and sent as
	 * the key to getOrderDetail.
	 */
	private String orderInfo;
	/**
	 * Handler class that PaymentManager will use. setupViews preselects PaymentTypeOnePage, so it
	 * is non-null unless changed elsewhere. onClick still checks for null before paying.
	 */
	private Class<? extends PaymentHandler> paymentHandlerClass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903059);
		bindViews();
		setupViews();
	}

	/**
	 * 控件实例化
	 */
	private void bindViews() {
		loadingStatusView = (LoadingStatusView) findViewById(R.id.welfare_detail_status_view);
		backView = (ImageView) findViewById(R.id.icon_custombar_back_img);
		payButton = (Button) findViewById(R.id.pay_btn);
		titleView = (TextView) findViewById(R.id.title_text);
		orderNameView = (TextView) findViewById(R.id.order_name);
		statusView = (TextView) findViewById(R.id.order_status);
		paymentAmountView = (TextView) findViewById(R.id.order_amount_text);
		paymentTotalView = (TextView) findViewById(R.id.payment_amount);
		pointsView = (TextView) findViewById(R.id.points_amount);
		orderIdView = (TextView) findViewById(R.id.order_payment_seq_no);
		statusContainer = (RelativeLayout) findViewById(R.id.status_container);
		passwordView = (TextView) findViewById(R.id.order_password);

		paymentListView = (HeightFixedListView) findViewById(R.id.payment_list_view);

		// The launching intent must carry extras, because the bundle is read without a null check.
		// isStartWithMyOrder is false when the extra is absent.
		Bundle bundle = getIntent().getExtras();
		orderInfo = bundle.getString("info");
		startWithMyOrder = bundle.getBoolean("isStartWithMyOrder", false);
	}

	/**
	 * 使用数据，填充控件; 设置监听器
	 */
	private void setupViews() {
		// 监听事件绑定
		backView.setOnClickListener(this);
		payButton.setOnClickListener(this);

		titleView.setText(2131165418);
		// Shows the raw identifier straight away, before the detail request returns.
		orderIdView.setText(orderInfo);
		// 初始化状态加载视图
		loadingStatusView.setCallback(new DetailLoadingCallback(this));

		// 初始化支持支付方式的数据
		paymentTypes = PaymentTypeItem.getDataSource();
		paymentAdapter = new PaymentTypeAdapter(context, paymentTypes);
		paymentListView.setAdapter(paymentAdapter);
		paymentListView.setOnItemClickListener(this);

		// 初始化Handler类
		paymentHandlerClass = PaymentTypeOnePage.class;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The detail is requested on every resume, not only after onCreate, so coming back from
		// another screen fetches the order again.
		loadOrderDetail();
	}

	/**
	 * 加载订单详情
	 */
	private void loadOrderDetail() {
		// Handling of the response is in DetailLoadCallback, which is given this activity.
		ApiClient.getOrderDetail(context, orderInfo, new DetailLoadCallback(this));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.icon_custombar_back_img:
			navigateBack(false);
			break;
		case R.id.pay_btn:
			if (paymentHandlerClass == null) {
				ToastUtil.show(context, 2131165431);
			} else {
				pay();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 支付方式列表点击方法
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes paymentTypes directly, which holds because the list has no header rows.
		// Types other than 0 and 1 leave both the handler and the adapter selection unchanged.
		PaymentTypeItem item = paymentTypes.get(arg2);
		switch (item.type) {
		case 0:
			paymentHandlerClass = PaymentTypeZeroPage.class;
			// The adapter is told the type so it can mark the chosen row; the handler class and
			// the marked row are changed together.
			paymentAdapter.setSelectedType(item.type);
			break;
		case 1:
			paymentHandlerClass = PaymentTypeOnePage.class;
			paymentAdapter.setSelectedType(item.type);
			break;
		default:
			break;
		}
	}

	/**
	 * 支付操作
	 */
	private void pay() {
		PaymentRequest request = new PaymentRequest();
		// Every field is read from order, so pay needs the detail to have loaded and set order
		// first.
		request.orderId = order.order_id;
		request.orderName = order.order_name;
		request.description = order.short_description;
		request.payment = order.payment;
		PaymentManager.getInstance().pay(this, paymentHandlerClass, request,
				new PaymentCallback(this));
		// Taps are blocked right after the payment call starts. new Handler() binds to the calling
		// UI thread's looper, so ButtonEnableTask runs there after 2000 ms.
		payButton.setClickable(false);
		// 2秒后恢复按钮点击响应
		new Handler().postDelayed(new ButtonEnableTask(this), 2 * 1000);
	}
	
	/**
	 * 发起取消订单请求
	 */
	private void requestCancel(){
		showLoading();
		// Only order_id is posted. The loading view is shown first, and the response goes to
		// CancelOrderCallback.
		RequestParams params = new RequestParams();
		params.put("order_id", order.order_id);
		ApiClient.postOrder(context, params , new CancelOrderCallback(this) );
	}

	/**
	 * 显示订单相关金额、状态等参数信息
	 */
	private void showOrderInfo() {
		// The "" + concatenation turns numbers into text, and turns a null field into the word
		// "null".
		statusView.setText("" + order.status);
		paymentTotalView.setText("" + order.payment);
		paymentAmountView.setText("" + order.payment);
		pointsView.setText("" + order.points);
		orderNameView.setText("" + order.order_name);
		passwordView.setText("" + order.password);
		// status_code 0 hides the status block; any other code shows it.
		if (order.status_code == 0) {
			statusContainer.setVisibility(View.GONE);
		} else {
			statusContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) and sent through navigateBack(false), so it acts
		// the same as the title bar back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigateBack(false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 返回订单页时，选中相应的tab按钮
	 * 
	 * @param isCancelFixOrder
	 *            为 true 时选中第二个tab，否则选中第一个tab
	 */
	private void navigateBack(boolean isCancelFixOrder) {
		// Example: startWithMyOrder true with false finishes. startWithMyOrder true with true
		// opens the list with tab info 1. startWithMyOrder false always opens the list, on tab 0
		// for false. This branch starts the list without calling finish().
		if (startWithMyOrder && (!isCancelFixOrder)) {
			finish();
		} else {
			Intent intent = new Intent(this, PersonalMyOrderActivity.class);
			if (isCancelFixOrder) {
				intent.putExtra("info", TabIndexHelper.getTabInfo(1));
			} else {
				intent.putExtra("info", TabIndexHelper.getTabInfo(0));
			}
			startActivity(intent);
			hideLoading();
		}
	}
	
}
