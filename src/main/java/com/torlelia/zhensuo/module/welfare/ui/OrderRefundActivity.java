/*
 * Collects refund reasons for one order and submits them. The "refund_order_no" extra keys both
 * the refund-info request and the submit request. Preset reasons fill a list whose adapter and
 * buildComment share the same OrderRefundReason objects. A typed custom reason arrives through
 * onActivityResult and is shown in the list footer. On submit, the chosen presets and the custom
 * reason are sent as one JSON string in the "comment" parameter; with nothing chosen, a toast is
 * shown instead.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.HeightFixedListView;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.WMDialog;
import com.torlelia.zhensuo.module.welfare.bean.OrderRefundInfo;
import com.torlelia.zhensuo.module.welfare.bean.OrderRefundReason;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReasonItemClickListener;
import unnamed.ReasonFooterClickListener;
import unnamed.RefundLoadingCallback;
import unnamed.RefundInfoCallback;
import unnamed.RefundSubmitCallback;
import unnamed.ReasonDialogItemListener;
import unnamed.RefundReasonAdapter;
import unnamed.ToastUtil;
import unnamed.JsonUtils;
import unnamed.ApiClient;

/**
 * 福利中心  订单退款Activity页
 *
 */
public class OrderRefundActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView orderIdView; // 订单ID
	private TextView amountView; // 订单金额
	private TextView reasonView;
	private LoadingStatusView loadingStatusView; // 加载状态视图
	private LinearLayout paymentTypeView;
	private Button submitButton;
	private HeightFixedListView reasonListView;

	private RefundReasonAdapter reasonAdapter;
	private List<OrderRefundReason> reasons;
	private String refundOrderNo;
	/**
	 * This is a final field set from a constant, so it counts as a constant and can be used as a
	 * case label in onActivityResult.
	 */
	private final int requestCodeReason = 1;
	/**
	 * Starts empty, so buildComment adds nothing extra until a custom reason comes back.
	 */
	private String customReason = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903060);
		initViews();
		setupViews();
	}
	/**
	 * 初始化布局
	 */
	private void initViews() {
		orderIdView = (TextView) findViewById(R.id.refund_order_id);
		amountView = (TextView) findViewById(R.id.refund_order_amount);
		reasonListView = (HeightFixedListView) findViewById(R.id.refund_reason_list);
		submitButton = (Button) findViewById(R.id.refund_submit_btn);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.welfare_refund_status_view);
		paymentTypeView = (LinearLayout) findViewById(R.id.refund_payment_type);
	}
	/**
	 * 给View添加 点击监听事件
	 */
	private void setupViews() {
		// The intent must carry extras with refund_order_no; there is no null check.
		refundOrderNo = getIntent().getExtras().getString("refund_order_no");

		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(2131165479);
		submitButton.setOnClickListener(this);
		findViewById(R.id.icon_custombar_back_img).setOnClickListener(this);

		// 初始化ListView
		View footerView = View.inflate(context, 2130903176,
				null);
		reasonView = (TextView) footerView.findViewById(R.id.reason);
		// Passing false makes the footer non-selectable, so list item clicks never reach it and
		// its own click listener handles taps. It is added before setAdapter because older Android
		// versions require footers to be added first.
		reasonListView.addFooterView(footerView, null, false);
		// The same list goes to the adapter. buildComment later reads the isSelect flag of each
		// entry in it.
		reasons = OrderRefundReason.getReasonList(context);
		reasonAdapter = new RefundReasonAdapter(context, reasons);
		reasonListView.setAdapter(reasonAdapter);
		reasonListView.setOnItemClickListener(new ReasonItemClickListener(this));
		footerView.setOnClickListener(new ReasonFooterClickListener(this));
		loadingStatusView.setCallback(new RefundLoadingCallback(this));
		loadRefundInfo();
	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.icon_custombar_back_img:
			finish();
			break;
		case R.id.refund_submit_btn:
			// buildComment returns null when no preset is selected and no custom reason is set.
			String comment = buildComment();
			if (comment == null) {
				ToastUtil.show(context, 2131165481);
			} else {
				submitRefund(comment);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载退款订单信息
	 */
	private void loadRefundInfo() {
		ApiClient.getRefundInfo(context, refundOrderNo, new RefundInfoCallback(this));
	}

	/**
	 * 显示退款订单信息
	 */
	private void showRefundInfo(OrderRefundInfo refundInfo) {
		orderIdView.setText("" + refundInfo.order_id);
		// A currency suffix is appended to the payment value as-is.
		amountView.setText(refundInfo.order_payment + "元");
		// Payment types 0 and 1 hide the payment-type row, and 2 and 3 show it. Any other value
		// keeps whatever visibility the row already had.
		switch (refundInfo.payment_type) {
		case 0:
		case 1:
			paymentTypeView.setVisibility(View.GONE);
			break;
		case 2:
		case 3:
			paymentTypeView.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
	}
	
	/**
	 * 提交退款申请
	 */
	private void submitRefund(String reason) {
		showLoading();
		RequestParams params = new RequestParams();
		params.add("comment", reason);
		ApiClient.submitRefund(context, refundOrderNo , params, new RefundSubmitCallback(this));
	}

	/**
	 * 构建包含退款原因的json格式字符串
	 */
	private String buildComment() {
		// Example: with presets A (selected) and B (not) and a custom reason "X", the list is
		// ["A","X"]. Presets come first in list order and the custom reason comes last, before
		// JsonUtils serialises the list.
		List<String> reasonsList = new ArrayList<String>();
		for (OrderRefundReason r : reasons) {
			if (r.isSelect) {
				reasonsList.add(r.reason);
			}
		}
		if (!TextUtils.isEmpty(customReason)) {
			reasonsList.add(customReason);
		}
		return reasonsList.size() == 0 ? null : JsonUtils.toJson(reasonsList);
	}
	
	/**
	 * 显示选择退款原因对话框
	 */
	private void showReasonDialog() {
		// The dialog offers a single item. ReasonDialogItemListener receives both the activity and
		// the dialog.
		WMDialog dialog = new WMDialog(this, 2131165227,
				2131165482);
		dialog.setItemStrings(new int[]{2131165244});
		dialog.setOnItemClickListener(new ReasonDialogItemListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; requestCode is checked inside it. A null "reason" extra would
		// be shown as the text "null".
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case requestCodeReason:
				customReason = data.getStringExtra("reason");
				reasonView.setText("" + customReason);
				break;
			default:
				break;
			}
		}
	}
}
