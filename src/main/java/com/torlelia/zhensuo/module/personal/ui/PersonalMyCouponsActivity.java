/*
 * Lists the user's coupons in a pull-to-refresh list and works in two modes set by the
 * select_coupon extra. Outside select mode, the user can redeem an exchange code. In select mode,
 * the user picks a coupon to hand back to the caller. parseIntent reads the mode and filter
 * extras, and initialize wires the views and starts the first load. Each request sends the current
 * page offset, and results come back in through the static showCoupons accessor. Choosing a coupon
 * or the "no coupon" row ends the activity with RESULT_OK and JSON extras.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.ClearEditText;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.ui.adapter.CouponAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.CouponsRetryCallback;
import unnamed.CouponListCallback;
import unnamed.ExchangeCallback;
import unnamed.JsonUtil;
import unnamed.ToastUtil;

/**
 * 我的优惠券
 */
public class PersonalMyCouponsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>, CouponAdapter.OnCouponSelectListener {
	private LoadingStatusView loadingStatusView;
	private PullToRefreshListView listView;
	private LinearLayout nonUseLayout;
	private CouponAdapter couponAdapter;
	private List<Coupon> coupons;
	private ClearEditText exchangeCodeInput;
	private TextView exchangeButton;
	/**
	 * Offset sent as the page parameter. At 0, the fetched list replaces what is shown; any other
	 * value appends to it.
	 */
	private int page;

	// 为true时为选择优惠券模式
	private boolean selectCoupon;

	private String serviceId; // 服务ID
	private String welfareTag; // 标签 福利
	private String cartItemId; // 购物车条目ID
	/**
	 * JSON coupon list from the caller. When it is non-empty, it replaces the first fetched page
	 * as the list data.
	 */
	private String couponList; // 优惠券列表

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_personal_mycoupons;
	}

	@Override
	protected void parseIntent(Intent intent) {
		super.parseIntent(intent);
		selectCoupon = intent.getBooleanExtra("select_coupon", false);
		serviceId = intent.getStringExtra("service_id");
		welfareTag = intent.getStringExtra("welfare_multiattribute_tag");
		cartItemId = intent.getStringExtra("cart_item_id");
		// Any extra that is missing leaves its string field null, and that null goes to
		// getMyCoupons as is.
		couponList = intent.getStringExtra("coupon_list");
	}

	@Override
	protected void initialize() {
		PAGE_NAME = "my_coupon";
		findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.titlebarNormal_tv_title);
		// In select mode the title reads as available coupons, the exchange row is hidden and the
		// "no coupon" row is shown; otherwise it is the reverse.
		title.setText(selectCoupon ? R.string.personal_my_coupons_title_available : R.string.personal_my_coupons_title_all);

		TextView rightText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
		rightText.setText(R.string.personal_my_coupons_btn_instructions);
		rightText.setOnClickListener(this);

		findViewById(R.id.personalMyCoupons_rl_exchange).setVisibility(selectCoupon ? View.GONE : View.VISIBLE);
		this.exchangeCodeInput = (ClearEditText) findViewById(R.id.personalMyCoupons_et_exchangeCode);
		this.exchangeButton = (TextView) findViewById(R.id.personalMyCoupons_tv_exchange);
		this.exchangeButton.setOnClickListener(this);

		this.listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
		// BOTH lets a pull down reload from offset 0 and a pull up load the next batch.
		this.listView.setMode(PullToRefreshBase.Mode.BOTH);
		this.listView.setOnRefreshListener(this);
		this.listView.getRefreshableView().setOnScrollListener(this);
		View emptyView = View.inflate(mContext, R.layout.layout_mycoupons_empty_view, null);
		emptyView.findViewById(R.id.personalMyCoupons_tv_howToGet).setOnClickListener(this);
		// The empty view's "how to get" link opens the same help page as the title bar's right
		// text.
		this.listView.setEmptyView(emptyView);

		this.nonUseLayout = (LinearLayout) findViewById(R.id.commonList_ll_nonuse);
		this.nonUseLayout.setVisibility(selectCoupon ? View.VISIBLE : View.GONE);
		this.nonUseLayout.setOnClickListener(this);

		findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);

		this.loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
		this.loadingStatusView.setCallback(new CouponsRetryCallback(this));

		// The first load runs with page still 0, so it builds the adapter.
		loadCoupons();
	}

	private void finishWithCoupon(Coupon coupon) {
		// A null coupon does nothing and the activity stays open.
		if (coupon != null) {
			Intent intent = new Intent();
			intent.putExtra("selected_coupon", JsonUtil.toJson(coupon));
			// The whole current list is returned alongside the chosen coupon, both as JSON.
			intent.putExtra("coupon_list", JsonUtil.toJson(this.coupons));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void loadCoupons() {
		// The loading view is shown before every request, paging loads included.
		this.loadingStatusView.setVisibility(View.VISIBLE);

		Call<GMResponse<List<Coupon>>> call;
		call = ApiClient.getApi().getMyCoupons(String.valueOf(this.page), serviceId, welfareTag, cartItemId);

		// The cast through raw Callback passes the callback object as the typed callback without a
		// compile-time generic check.
		call.enqueue((Callback<GMResponse<List<Coupon>>>) (Callback) new CouponListCallback(this, 0));
	}

	private void showCoupons(List<Coupon> coupons) {
		// A null list is treated as a failed request; the coupons already shown are left as they
		// are.
		if (coupons == null) {
			this.loadingStatusView.loadFailed();
		} else {
			if (this.page == 0) {
				// The adapter is created only once, on the first page-0 result; later refreshes
				// reuse it.
				if (this.couponAdapter == null) {
					this.coupons = coupons;
					if (TextUtils.isEmpty(couponList)) {
						couponAdapter = new CouponAdapter(mContext, this.coupons, this, selectCoupon);
					} else {
						// 使用传入的优惠券列表
						this.coupons = JsonUtil.parseList(couponList, Coupon.class);
						couponAdapter = new CouponAdapter(mContext, this.coupons, this, selectCoupon);
					}
					listView.getRefreshableView().setAdapter(couponAdapter);
				} else {
					// A refresh keeps the adapter and swaps the contents of the list it shows.
					this.coupons.clear();
					this.coupons.addAll(coupons);
					couponAdapter.notifyDataSetChanged();
				}
			} else {
				// Example: with 20 coupons held, a pull up sends page "20"; 10 returned coupons
				// make 30.
				this.coupons.addAll(coupons);
				couponAdapter.notifyDataSetChanged();
			}
			this.loadingStatusView.loadSuccess();
		}
	}

	private void exchangeCode(String code) {
		// The progress indicator is shown before the exchange request is sent.
		showLD();

		Call<GMResponse<String>> call = ApiClient.getApi().exchangeCoupon(code);
		call.enqueue((Callback<GMResponse<String>>) (Callback) new ExchangeCallback(this, 0));
	}

	/**
	 * These static accessors let code outside the class reach the private loader, the renderer and
	 * the views.
	 */
	public static void loadCoupons(PersonalMyCouponsActivity activity) {
		activity.loadCoupons();
	}

	public static void showCoupons(PersonalMyCouponsActivity activity, List list) {
		activity.showCoupons(list);
	}

	public static PullToRefreshListView getListView(PersonalMyCouponsActivity activity) {
		return activity.listView;
	}

	public static ClearEditText getExchangeCodeInput(PersonalMyCouponsActivity activity) {
		return activity.exchangeCodeInput;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.page = 0;
		loadCoupons();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset is the number of coupons already held, or 0 if none have loaded yet.
		this.page = this.coupons == null ? 0 : this.coupons.size();
		loadCoupons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarNormal_iv_leftBtn:
				if (!isFinishing()) {
					finish();
				}
				break;
			case R.id.personalMyCoupons_tv_exchange:
				// The code is trimmed, so blank or space-only input shows a toast instead of
				// sending a request.
				String coupon = this.exchangeCodeInput.getText().toString().trim();
				if (TextUtils.isEmpty(coupon)) {
					ToastUtil.show(R.string.personal_my_coupons_toast_input_exchange_code_please);
				} else {
					exchangeCode(coupon);
				}
				break;
			case R.id.commonList_ll_nonuse:
				// The adapter's selection is cleared before returning. coupon_nonuse=true marks
				// that no coupon was chosen, and the list goes back as it does on a selection.
				if (couponAdapter != null) {
					couponAdapter.clearSelection();
				}
				Intent intent = new Intent();
				intent.putExtra("coupon_list", JsonUtil.toJson(this.coupons));
				intent.putExtra("coupon_nonuse", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.commonList_iv_backToTheTop:
				listView.getRefreshableView().smoothScrollToPosition(0);
				break;
			case R.id.personalMyCoupons_tv_howToGet:
			case R.id.titlebarNormal_tv_rightText:
				openCouponHelp();
				break;
		}
	}

	private void openCouponHelp() {
		Intent intent = new Intent(this, CommonWebViewActivity.class);
		// The help URL is the API base URL followed by /csc/coupon.
		intent.putExtra("url", ApiClient.getBaseUrl() + "/csc/coupon");
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The back-to-top button appears once the first visible row's index passes 10, so from row
		// 11 on. It is checked on every scroll callback.
		if (firstVisibleItem > 10) {
			findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCouponSelected(Coupon coupon, List<Coupon> coupons) {
		// Outside select mode a selection is ignored. Inside it, the adapter's list replaces
		// this.coupons before being returned.
		if (selectCoupon) {
			this.coupons = coupons;
			finishWithCoupon(coupon);
		}
	}
}
