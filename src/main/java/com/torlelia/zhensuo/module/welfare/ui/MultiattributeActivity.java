/*
 * Shows a service's attribute choices, prices each chosen combination, and then either adds it to
 * the cart or opens the settlement preview. The service id and the cart flag come from a
 * view-action URI or from intent extras, and the page closes at once without an id. loadDetail
 * fills the title, the prices and the MultiattributeView. Each selection comes back through
 * onRefushPrice as a list of ids, which joinSelection turns into serviceItemKey. loadPrice then
 * fetches that key's price, and bindPrice shows it and is the only place the button is enabled.
 * bindPrice writes into the detail that bindDetail stored, so a detail must load before any price
 * is bound.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.MultiattributeView;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.welfare.bean.MultiAttributeDetail;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeGetPriceBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.ApiClient;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * 多规格活动
 */
@Deprecated
public class MultiattributeActivity extends BaseActivity implements View.OnClickListener, MultiattributeView.OnRefushPriceListener {

	/**
	 * Read from the "service_id" query parameter or extra. When it is empty, initialize finishes
	 * the page before any view is looked up.
	 */
	private String serviceId;
	/**
	 * Ids of the current selection, sorted ascending and joined with "-" by joinSelection, so [12,
	 * 3, 7] gives "3-7-12". Null when nothing is selected. The buy and add-to-cart clicks report
	 * and send this value.
	 */
	private String serviceItemKey;

	/**
	 * True sends the button to addToCart; false sends it to the settlement preview.
	 */
	private boolean isAddToCart;
	/**
	 * 多规格 详情
	 */
	private MultiAttributeDetail detail;
	private TextView tvTitle;//标题
	private TextView tvSelledexPrice;//价格
	private TextView tvAdvancePrice;//预付金
	private MultiattributeView multiattributeView;
	private Button btnBuy;//购买按钮
	private ImageView imgCancel;//关闭
	private RelativeLayout rootView;
	private LoadingStatusView loadingView;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the slide-up transition plays each time the page comes back to
		// the front as well as on first entry.
		overridePendingTransition(R.anim.action_up,R.anim.activity_standby);
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_welfare_multiattribute;
	}

	@Override
	protected void intentWithActionView(Uri referUri) {
		super.intentWithActionView(referUri);
		serviceId = referUri.getQueryParameter("service_id");
		// Only the exact text "1" turns cart mode on. Any other non-empty value turns it off, and
		// a missing or empty parameter leaves the default of false.
		String isAddToCartStr = referUri.getQueryParameter("is_add_to_cart");
		if (!TextUtils.isEmpty(isAddToCartStr)) {
			isAddToCart = isAddToCartStr.equals("1");
		}
	}

	@Override
	protected void intentWithNormal(Intent intent) {
		super.intentWithNormal(intent);
		serviceId = intent.getStringExtra("service_id");
		// Here the flag is a real boolean extra defaulting to false, unlike the text flag in the
		// URI form.
		isAddToCart = intent.getBooleanExtra("is_add_to_cart", false);
	}

	@Override
	protected void initialize() {
		if (TextUtils.isEmpty(serviceId)) {
			finish();
		} else {
			PAGE_NAME = "welfare_attribute";
			BUSINESS_ID = serviceId;
			tvTitle = (TextView) findViewById(R.id.welfare_multiattribute_tv_title);
			imgCancel = (ImageView) findViewById(R.id.welfare_multiattribute_img_cancel);
			imgCancel.setOnClickListener(this);

			tvSelledexPrice = (TextView) findViewById(R.id.welfare_multiattribute_tv_selledex_price);
			tvAdvancePrice = (TextView) findViewById(R.id.welfare_multiattribute_tv_advance);

			multiattributeView = (MultiattributeView) findViewById(R.id.welfare_multiattribute_view);
			multiattributeView.setOnRefushPriceListener(this);

			btnBuy = (Button) findViewById(R.id.welfare_multiattribute_tv_buy);
			btnBuy.setOnClickListener(this);
			// Disabled until bindPrice runs, so nothing can be bought or added before a complete
			// selection has a price.
			btnBuy.setEnabled(false);

			rootView = (RelativeLayout) findViewById(R.id.welfare_multiattribute_root_view);
			// Root clicks go to onClick, which closes the page exactly as the cancel icon does.
			rootView.setOnClickListener(this);

			loadingView = (LoadingStatusView) findViewById(R.id.loading_view);
			loadingView.setVisibility(View.VISIBLE);
			// The reload button in the failed state retries the same detail request.
			loadingView.setCallback(new LoadingStatusView.Callback() {
				@Override
				public void clickReLoading() {
					loadDetail();
				}
			});

			if (isAddToCart) {
				// Set before any price loads so cart mode shows the right label at once. bindPrice
				// sets the label again for both modes.
				btnBuy.setText(R.string.welfare_detail_btn_add_to_cart);
			}

			loadDetail();
		}

	}

	/**
	 * Both outcomes go through bindDetail. An error passes null, which switches the loading view
	 * to its failed state.
	 */
	private void loadDetail() {
		ApiClient.getApi().getMultiAttributeDetail(serviceId).enqueue(new ResponseCallback<MultiAttributeDetail>(0) {
			@Override
			public void onSuccess(int requestCode, MultiAttributeDetail detail, GMResponse<MultiAttributeDetail> response) {
				bindDetail(detail);
			}

			@Override
			public void onError(int requestCode, int errorCode, String error) {
				bindDetail(null);
			}
		});
	}

	/**
	 * Null shows the failure state and leaves detail unset. Otherwise the title, the estimated
	 * total and the prepayment (prefixed with "￥") are filled. The attribute groups go to
	 * multiattributeView, whose selections come back through onRefushPrice.
	 */
	private void bindDetail(MultiAttributeDetail detail) {
		if (null == detail) {
			loadingView.loadFailed();
		} else {
			// Kept for bindPrice, which updates its price.
			this.detail = detail;
			loadingView.loadSuccess();
			tvTitle.setText(detail.service_name);
			//预估总价
			tvSelledexPrice.setText(String.format(getString(R.string.welfare_multiattribute_selledex_price), detail.price.getSelledex_price()));
			//预付金
			tvAdvancePrice.setText("￥" + detail.price.getPre_payment_price());
			multiattributeView.setData(detail.multiattribute);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.welfare_multiattribute_img_cancel:
			case R.id.welfare_multiattribute_root_view:
				if (!isFinishing()) {
					finish();
				}
				break;
			case R.id.welfare_multiattribute_tv_buy:
				// Cart mode reports the click and posts the add request. The page stays open until
				// that request succeeds.
				if (isAddToCart) {
					HashMap<String, Object> params = new HashMap<>();
					params.put("service_id", serviceId);
					params.put("service_item_key", serviceItemKey);
					StatisticsSDK.onEvent("welfare_multiattribute_click_add", params);
					addToCart(serviceId, serviceItemKey);
				} else {
					HashMap<String, Object> params = new HashMap<>();
					params.put("service_id", serviceId);
					params.put("service_item_key", serviceItemKey);
					StatisticsSDK.onEvent("welfare_multiattribute_click_buy", params);
					Bundle bundle = new Bundle();
					bundle.putString("service_id", serviceId);
					// The settlement page gets the selection key under the extra name
					// "welfare_multiattribute_tag", not "service_item_key".
					bundle.putString("welfare_multiattribute_tag", serviceItemKey);
					startActivity(new Intent(this, SettlementNewPreviewActivity.class).putExtras(bundle));
					// Finishing right after the start removes this page from the back stack, so
					// returning from settlement skips it.
					finish();
				}
				break;
		}
	}

	@Override
	public void toGetPageData(boolean isRefresh) {
		super.toGetPageData(isRefresh);
	}

	/**
	 * 选中多规格 后回调 onRefushPrice  返回选中的价格信息
	 *
	 * @param list
	 */
	@Override
	public void onRefushPrice(List<Integer> list) {
		// Null when nothing is selected. No price request is made then. The button stays disabled
		// until a price has loaded for the new selection.
		btnBuy.setEnabled(false);
		// joinSelection sorts the list it is given in place, so the caller's list ends up in
		// ascending order.
		serviceItemKey = joinSelection(list);
		if (!TextUtils.isEmpty(serviceItemKey)) {
			loadPrice(serviceItemKey);
		}
	}

	/**
	 * A blocking loading dialog is shown for the request and dismissed in onComplete. onError
	 * changes nothing, so after an error the old price stays and the button stays disabled.
	 */
	private void loadPrice(String serviceItemKey) {
		showLD();
		ApiClient.getApi().getMultiAttributePrice(serviceItemKey).enqueue(new ResponseCallback<MultiattributeGetPriceBean>(0) {
			@Override
			public void onSuccess(int requestCode, MultiattributeGetPriceBean priceBean, GMResponse<MultiattributeGetPriceBean> response) {
				bindPrice(priceBean);
			}

			@Override
			public void onError(int requestCode, int errorCode, String error) {
			}

			@Override
			public void onComplete(int requestCode, Call<GMResponse<MultiattributeGetPriceBean>> call) {
				dismissLD();
			}
		});
	}

	/**
	 * Precondition: detail was set by bindDetail, because its price object is written here. That
	 * keeps detail.price in step with the shown total.
	 */
	private void bindPrice(MultiattributeGetPriceBean priceBean) {
		/**
		 * 当点击立即购买按钮时 选择规格的价格
		 */
		btnBuy.setEnabled(true);
		// In buy mode this is the first point where the button gets the buy label. Cart mode keeps
		// the label set in initialize.
		if (isAddToCart) {
			btnBuy.setText(R.string.welfare_detail_btn_add_to_cart);
		} else {
			btnBuy.setText(R.string.welfare_multiattribute_buy);
		}
		tvSelledexPrice.setText(String.format(getString(R.string.welfare_multiattribute_selledex_price), priceBean.price));
		detail.price.setSelledex_price(priceBean.price);
		tvAdvancePrice.setText("￥" + priceBean.pre_payment_price);
	}

	/**
	 * ids拼接成的字符串
	 *
	 * @param ids ids数组
	 * @return 拼接成的字符串
	 */
	private String joinSelection(List<Integer> ids) {
		String buffer = null;
		if (null != ids && ids.size() != 0) {
			StringBuffer sb = new StringBuffer();
			// Ascending order makes the key depend only on which ids are chosen, not on the order
			// they were tapped: picks 7, 3, 12 and picks 12, 7, 3 both give "3-7-12".
			Collections.sort(ids, new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					if (o1 > o2)
						return 1;
					else if (o1 < o2)
						return -1;
					else
						return 0;
				}
			});
			// Separators go only before the second and later ids, so a single id 5 gives "5" with
			// no dash.
			for (int x = 0; x < ids.size(); x++) {
				if (x == 0) {
					sb.append(ids.get(x));
				} else {
					sb.append("-");
					sb.append(ids.get(x));
				}
			}
			Logger.logInfo(sb.toString());
			buffer = sb.toString();
		}
		return buffer;
	}
	/*--------------------------以下是加入购物车----------------------------*/
	/**
	 * 加入购物车
	 *
	 * @param  service_id
	 * @param serviceItemKey multiattributeView.onrefush  == serviceItemKey
	 */
	private void addToCart(String service_id, String serviceItemKey) {
		showLD();
		ApiClient.getApi().addToCart(service_id, serviceItemKey).enqueue(new ResponseCallback<String>(0) {
			@Override
			public void onSuccess(int requestCode, String data, GMResponse<String> response) {
				ToastUtils.show(MultiattributeActivity.this, data);
				finish();
			}

			@Override
			public void onError(int requestCode, int errorCode, String error) {
			}

			@Override
			public void onComplete(int requestCode, Call<GMResponse<String>> call) {
				dismissLD();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
