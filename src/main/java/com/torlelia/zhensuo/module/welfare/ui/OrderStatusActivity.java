/*
 * Shows one order's status page and routes to the next step. setupViews starts the load from the
 * "info" extra. The static showOrder, reload and cancel methods let the separate callback classes
 * reach this instance. bindOrder fills the views, then switches on status_code to style the action
 * area. Clicks open payment, refund or product detail pages, or a dialog whose choice can lead to
 * cancelRequest. The detail and refund pages it opens are imported from the order module package,
 * not the welfare classes of the same name.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.HeightFixedGridView;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.WMDialog;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.order.ui.OrderRefundActivity;
import com.torlelia.zhensuo.module.order.ui.adapter.OrderStatusSupportAdapter;
import com.torlelia.zhensuo.module.welfare.bean.Order;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusLoadingCallback;
import unnamed.OrderDetailCallback;
import unnamed.StatusDialogItemListener;
import unnamed.CancelRequestCallback;
import unnamed.DensityUtil;
import unnamed.ApiClient;

public class OrderStatusActivity extends BaseActivity implements View.OnClickListener {

	private LoadingStatusView loadingView;
	private RelativeLayout detailContainer;
	private HeightFixedGridView refundHintGrid; // 限制提醒列表容器
	private ImageView imageView;
	private ImageView soldMark;
	private TextView limitHintView;
	private TextView titleView;
	private ImageView backView;
	private TextView actionTextView;
	private TextView descriptionView;
	private TextView doctorView;

	private RelativeLayout paymentTypeContainer; // 支付方式
	private TextView paymentView;

	private TextView summaryView, orderIdView, phoneView, paymentDateView,
			passwordView;
	private LinearLayout actionLayout; // 待预约、待就诊、已就诊、已退款等状态时，支付方式、订单信息的容器
	private Button actionButton;

	/**
	 * Replaced by the order's refund_hint list on each bind.
	 */
	private List<String> refundHints = new ArrayList<String>(); // 退款限制提醒
	private DisplayImageOptions imageOptions;

	private String orderInfo;
	private Order order;

	/**
	 * Bridges for the separate callback classes: the loaded order (null when it failed), a reload,
	 * and the cancel that the action dialog asks for.
	 */
	public static void showOrder(OrderStatusActivity activity, Order order) {
		// On failure only the loading view changes; any previously bound order and views are kept.
		if (order == null) {
			activity.loadingView.loadFailed();
			return;
		}
		activity.loadingView.loadSuccess();
		activity.order = order;
		activity.bindOrder();
	}

	public static void reload(OrderStatusActivity activity) {
		activity.loadOrderStatus();
	}

	public static void cancel(OrderStatusActivity activity) {
		activity.cancelRequest();
	}

	/** 0: the base sets no content view; onCreate sets this page's own. */
	@Override
	protected int loadLayoutId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903062);
		initViews();
		setupViews();
	}

	private void initViews() {
		loadingView = (LoadingStatusView) findViewById(R.id.welfare_status_status_view);

		detailContainer = (RelativeLayout) findViewById(R.id.order_list_item_container);
		refundHintGrid = (HeightFixedGridView) findViewById(R.id.welfare_refund_hint_grid);
		imageView = (ImageView) findViewById(R.id.order_list_item_image);
		soldMark = (ImageView) findViewById(R.id.order_list_sold_truncnated);
		titleView = (TextView) findViewById(R.id.title_text);
		backView = (ImageView) findViewById(R.id.icon_custombar_back_img);
		actionTextView = (TextView) findViewById(R.id.title_btn);
		limitHintView = (TextView) findViewById(R.id.order_list_item_can_be_buy_count);
		descriptionView = (TextView) findViewById(R.id.order_list_item_title);
		doctorView = (TextView) findViewById(R.id.order_list_item_doctor);
		paymentView = (TextView) findViewById(R.id.order_list_item_payment);
		summaryView = (TextView) findViewById(R.id.order_list_item_desc);
		orderIdView = (TextView) findViewById(R.id.order_list_item_payment_seq_no);
		phoneView = (TextView) findViewById(R.id.order_info_phone);
		paymentDateView = (TextView) findViewById(R.id.order_info_payment_date);
		actionButton = (Button) findViewById(R.id.welfare_order_status_action_button);
		paymentTypeContainer = (RelativeLayout) findViewById(R.id.welfare_payment_type_container);
		actionLayout = (LinearLayout) findViewById(R.id.welfare_status_action_layout);
		passwordView = (TextView) findViewById(R.id.order_list_password);
	}

	private void setupViews() {
		orderInfo = getIntent().getStringExtra("info");
		// UIL's Builder keeps one displayer, so the second call replaces the first: images fade in
		// with corners of 2.5dp converted to pixels. RGB_565 stores no alpha and uses half the
		// memory of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.displayer(
						new RoundedFadeInBitmapDisplayer(DensityUtil.dip2px(mContext, 2.5F)))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadOrderStatus();
		titleView.setText(2131165438);
		actionTextView.setText(2131165421);
		actionTextView.setTextColor(getResources().getColor(2131034155));
		// Hidden by default. Only status 0, or status 1 with payment_type 2, shows it and attaches
		// the click listener. No code path hides it again after a later reload.
		actionTextView.setVisibility(View.GONE);
		actionButton.setOnClickListener(this);
		detailContainer.setOnClickListener(this);
		backView.setOnClickListener(this);
		loadingView.setCallback(new StatusLoadingCallback(this));
	}

	/**
	 * 加载订单状态
	 */
	private void loadOrderStatus() {
		ApiClient.getOrderDetail(mContext, orderInfo, new OrderDetailCallback(this));
	}

	/**
	 * 填充订券单信息
	 */
	private void bindOrder() {
		descriptionView.setText("" + order.short_description);
		limitHintView.setText("" + order.limit_hint);
		// If the doctor text equals that string resource, it is shown without the extra resource
		// text; otherwise that text is inserted between doctor and hospital.
		if (("" + order.doctor).equals(mContext.getString(2131165250))){
			doctorView.setText("" + order.doctor + "  " + order.hospital);
		}else{
			doctorView.setText("" + order.doctor
					+ mContext.getString(2131165249)+ "  " + order.hospital);
		}
		// The sold-out mark shows only when is_can_be_sold is false.
		soldMark.setVisibility(order.is_can_be_sold ? View.INVISIBLE : View.VISIBLE);
		paymentView.setText("" + order.payment);
		summaryView.setText("" + order.short_description);
		orderIdView.setText("" + order.order_id);
		phoneView.setText("" + order.user_phone);
		paymentDateView.setText("" + order.payment_date);
		passwordView.setText("" + order.password);
		ImageLoader.getInstance().displayImage(order.image, imageView,
				imageOptions);
		// 退款限制提醒
		refundHints = order.refund_hint;
		// A new adapter is built on every bind, so a reload shows the new hint list.
		OrderStatusSupportAdapter hAdapter = new OrderStatusSupportAdapter(mContext,
				refundHints);
		refundHintGrid.setAdapter(hAdapter);
		// 状态，可支持值：[0.待支付，1.待确定，2.待预约，3.待就诊，5.已退款，6.已取消]
		switch (order.status_code) {
		case 0:
			showStateZero();
			break;
		case 1:
			showStateOne();
			break;
		case 2:
			showStateOther();
			actionButton.setText(2131165446);
			break;
		case 3:
			showStateOther();
			actionButton.setText(2131165447);
			break;
		case 5:
			showStateOther();
			actionButton.setText(2131165448);
			break;
		case 6:
			showStateOther();
			actionButton.setText(2131165449);
			break;
		default:
			showStateOther();
			actionButton.setText(2131165446);
			break;
		}
	}

	/**
	 * 显示的状态为 待支付时
	 */
	private void showStateZero() {
		actionTextView.setVisibility(View.VISIBLE);
		actionTextView.setOnClickListener(this);
		// While the order is awaiting payment, the payment and order info block is hidden.
		actionLayout.setVisibility(View.GONE);
		actionButton.setBackgroundResource(2130837883);
		actionButton.setText(2131165444);
	}

	/**
	 * 显示的状态为 待确定时
	 */
	private void showStateOne() {
		// Types 0, 1 and 3 show the payment-type row. Type 2 hides it and reveals the title action
		// instead. Other types leave the row as it was.
		switch (order.payment_type) {
		case 0:
		case 1:
		case 3:
			paymentTypeContainer.setVisibility(View.VISIBLE);
			break;
		case 2:
			paymentTypeContainer.setVisibility(View.GONE);
			actionTextView.setVisibility(View.VISIBLE);
			actionTextView.setOnClickListener(this);
			break;
		default:
			break;
		}
		actionLayout.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(2130837882);
		actionButton.setText(2131165445);
	}

	/**
	 * 显示的状态为其他时（待预约、待就诊、已就诊、已退款、已取消）
	 */
	private void showStateOther() {
		actionLayout.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(2130837881);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_btn:
			showActionDialog();
			break;
		case R.id.welfare_order_status_action_button:
			// The order must have loaded before this tap. Only codes 0 and 1 act; other statuses
			// make the button do nothing.
			switch (order.status_code) {
			case 0:
				// 待支付时，订单状态按钮跳转到支付页（OrderDetailActivity)
				Bundle bundle = new Bundle();
				bundle.putString("info", order.order_id);
				// true makes the payment page finish on back instead of opening the order list.
				bundle.putBoolean("isStartWithMyOrder", true);
				startActivity(new Intent(this, OrderDetailActivity.class)
						.putExtras(bundle));
				break;
			case 1:
				// 待确定时，退款订单跳转到订单退款页（OrderRefundActivity）
				bundle = new Bundle();
				bundle.putString("refund_order_no", order.order_id);
				// payment is passed with putString, so it is carried as a String.
				bundle.putString("refund_content_money", order.payment);
				startActivity(new Intent(this, OrderRefundActivity.class)
						.putExtras(bundle));
				break;
			default:
				break;

			}
			break;
		// WelfareDetailActivity is in this package, so it needs no import. It receives only
		// service_id.
		case R.id.order_list_item_container:
			// 跳转到商品详情页
			Bundle bundle = new Bundle();
			bundle.putString("service_id", order.service_id);
			startActivity(new Intent(this, WelfareDetailActivity.class)
					.putExtras(bundle));
			break;
		case R.id.icon_custombar_back_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示退款类型选择对话框
	 */
	private void showActionDialog() {
		WMDialog mDialog = new WMDialog(this, 2131165227, 2131165423);
		// Two items are offered. StatusDialogItemListener receives both the activity and the
		// dialog, and the static cancel bridge gives it a way to call cancelRequest.
		mDialog.setItemStrings(new int[]{2131165244, 2131165238});
		mDialog.setOnItemClickListener(new StatusDialogItemListener(this, mDialog));
		mDialog.show();
	}
	
	/**
	 * 提交取消订单请求
	 */
	private void cancelRequest(){
		// order must be loaded, because its order_id keys the request. The response goes to
		// CancelRequestCallback.
		showLD();
		ApiClient.cancelOrder(mContext, order.order_id, new CancelRequestCallback(this));
	}
}
