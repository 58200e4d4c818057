/*
 * Shows the shopping cart, keeps a running total of the ticked services, and sends that selection
 * on to settlement. Cart data from loadCartData goes to onCartLoaded, which rebuilds the adapter,
 * the service counters and the selection listeners. Each selection change (select-all, adapter
 * callbacks, delete) updates totalPrice and selectedCount on the activity. It then calls
 * loadDiscount, which posts the current selection and shows the deducted price. Throughout, a
 * service counts as chosen only when its selected field is 0 and its status is 0; status 1 marks
 * it invalid and it is never summed.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.order.bean.CreateErrorInfo;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartItemBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartDiscountPriceBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartTotalBean;
import com.torlelia.zhensuo.module.order.ui.adapter.ShopCartTotalAdapter;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapterBase;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

public class ShopCartListActivity extends BaseActivity implements CardAdapterBase.OnItemClickListener, View.OnClickListener, LoadingStatusView.EmptyBtnCallback, LoadingStatusView.LoadingCallback {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView cartListView, recommendListView;
    private ShopCartTotalAdapter cartAdapter;
    private WelfareAdapter recommendAdapter;
    private List<ShopCartTotalBean> cartItems;
    private List<WelfareItem> interestingItems;
    private LoadingStatusView loadingStatusView;
    private TextView totalPriceText, totalCouponPriceText;
    private Button payButton;
    private int totalPrice = 0; //选中的服务总价
    private int preDeduction = 0; //优惠券优惠的价格
    private LinearLayout selectAllLayout;
    private ImageView selectAllImage;
    private int selectAllState = 1; //0 表示已选中，1表示未选中
    /**
     * Service-level counters: selectedCount is the number of chosen valid services.
     * totalServiceCount and invalidServiceCount are set in onCartLoaded and lowered on delete, so
     * their difference is the number of valid services that select-all compares against.
     */
    private int selectedCount = 0, invalidServiceCount = 0, totalServiceCount;
    private View installmentView;
    private boolean isPayAgain;
    /**
     * service_item_id values passed in by the caller; any cart service whose service_item_id
     * matches one is pre-selected once the cart loads.
     */
    private List<Integer> payAgainSkus;
    private View couponView;
    private TextView couponPriceText,couponDescribeText;
    private String couponValue,couponDesc;
    /**
     * Raised by every loadDiscount call so that only the latest discount response may update
     * preDeduction; older replies arriving late are ignored.
     */
    private int discountRequestSeq;

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Both coupon values must be non-empty for showCouponBanner to show the banner.
        couponValue = uri.getQueryParameter("coupon_value");
        couponDesc = uri.getQueryParameter("coupon_desc");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        String payAgain = intent.getStringExtra("pay_again_skus");
        // A missing or empty extra gives an empty list instead of null, so the size check below
        // and the checks in onCartLoaded are safe to run.
        payAgainSkus = TextUtils.isEmpty(payAgain) ? new ArrayList<>() : JsonUtils.parseList(payAgain, Integer.class);
        isPayAgain = payAgainSkus.size() != 0;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "my_cart";
        refreshLayout = ((SmartRefreshLayout) findViewById(R.id.shop_cart_sv_content));
        cartListView = (RecyclerView) findViewById(R.id.shop_cart_rcl_myShopList);
        // Change animations are turned off so the many notifyItemChanged calls rebind rows in
        // place without a cross-fade.
        cartListView.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator)cartListView.getItemAnimator()).setSupportsChangeAnimations(false);
        cartListView.setLayoutManager(new LinearLayoutManager(mContext));
        recommendListView = (RecyclerView) findViewById(R.id.shop_cart_hl_mayBeInteretingList);
        recommendListView.setNestedScrollingEnabled(false);
        recommendListView.setLayoutManager(new LinearLayoutManager(this));
        loadingStatusView = (LoadingStatusView) findViewById(R.id.cart_loading);
        totalPriceText = (TextView) findViewById(R.id.shop_cart_tv_price);
        totalCouponPriceText = (TextView) findViewById(R.id.shop_cart_tv_price_coupon);
        payButton = (Button) findViewById(R.id.shop_cart_tv_account);
        // Stays disabled until a selection gives a nonzero totalPrice.
        payButton.setEnabled(false);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.order_shop_cart_title);
        selectAllLayout = (LinearLayout) findViewById(R.id.shop_cart_ll_select_all);
        selectAllImage = (ImageView) findViewById(R.id.shop_cart_iv_select_all);
        selectAllImage.setImageResource(R.drawable.ic_common_unselected);
        // Only pull-to-refresh is used; the cart is fetched in one request with no paging.
        refreshLayout.setEnableLoadMore(false);
        installmentView = findViewById(R.id.shop_cart_installment_view);
        couponView =  findViewById(R.id.cart_coupon);
        couponPriceText = (TextView) findViewById(R.id.coupon_price);
        couponDescribeText = (TextView) findViewById(R.id.coupon_describe);
        bindListeners();
        // Listeners are bound before the first fetch, so the refresh and retry callbacks already
        // work when the first result arrives.
        loadCartData();
    }

    private void bindListeners() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The total is zeroed before reloading; onCartLoaded rebuilds the rest of the
                // selection state from the fresh data.
                totalPrice = 0;
                loadCartData();
            }
        });
        selectAllLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        loadingStatusView.setCallback(this);
        loadingStatusView.setEmptyBtnCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips finish() when the activity is already closing.
                if(isFinishing()) return;
                finish();
                break;
            case R.id.shop_cart_ll_select_all://全选
                toggleSelectAll();
                break;
            case R.id.shop_cart_tv_account://去结算
                goToSettlement();
                break;
            default:
                break;
        }
    }

    /**
     * 设置全选或取消全选
     */
    private void toggleSelectAll() {
        //订单如果为空
        if (cartItems == null || cartItems.size() == 0) {
            return;
        } else {
            // State 1 means not everything is selected, so this branch selects every valid
            // service. Only services still unselected (selected 1, status 0) add their price and
            // raise selectedCount, so services already chosen are not counted twice.
            if (selectAllState == 1) {
                for (int i = 0; i < cartItems.size(); i++) {
                    // Invalid groups keep their group flag unchanged.
                    if(cartItems.get(i).is_valid) {
                        cartItems.get(i).selected = true;
                    }
                    for (int j = 0; j < cartItems.get(i).services.size(); j++) {
                        if(cartItems.get(i).services == null || cartItems.get(i).services.size() == 0){
                            return;
                        }
                        if(cartItems.get(i).services.get(j).selected == 1 && cartItems.get(i).services.get(j).status == 0){
                            cartItems.get(i).services.get(j).selected = 0;
                            totalPrice += price(cartItems.get(i).services.get(j));
                            selectedCount++;
                            cartAdapter.notifyItemChanged(i);
                        }
                    }
                }
                // Number of valid services. Example: totalServiceCount 5 with invalidServiceCount
                // 2 gives 3, so the select-all icon is shown as selected. If every service is
                // invalid, leftCount is 0 and the state stays 1.
                int leftCount = totalServiceCount - invalidServiceCount;
                if (leftCount > 0) {
                    // Services priced at 0 can be selected without enabling payment.
                    if(totalPrice != 0) {
                        payButton.setEnabled(true);
                    }
                    selectAllState = 0;
                    selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
                } else {
                    payButton.setEnabled(false);
                    selectAllState = 1;
                }
            } else {
                // Clears every group flag and flips each chosen valid service back to 1. Then the
                // counters and the total are reset outright rather than subtracted one by one.
                for (int i = 0; i < cartItems.size(); i++) {
                    cartItems.get(i).selected = false;
                    for (int j = 0; j < cartItems.get(i).services.size(); j++) {
                        if(cartItems.get(i).services == null || cartItems.get(i).services.size() == 0){
                            return;
                        }
                        if(cartItems.get(i).services.get(j).selected == 0 && cartItems.get(i).services.get(j).status == 0){
                            cartItems.get(i).services.get(j).selected = 1;
                            cartAdapter.notifyItemChanged(i);
                        }
                    }
                }
                selectedCount = 0;
                totalPrice = 0;
                selectAllImage.setImageResource(R.drawable.ic_common_unselected);
                payButton.setEnabled(false);
                selectAllState = 1;
            }
            // Both branches end by asking for the discount on the new selection.
            loadDiscount();
        }
    }

    private void refreshPriceText() {
        totalPriceText.setText(totalPrice + "");
        // Price after the coupon deduction, clamped at zero. Example: totalPrice 500 and
        // preDeduction 120 show 380. A preDeduction of 600 clamps to 0 and hides the coupon line;
        // loadDiscount makes it visible again on the next call.
        int couponPrice = totalPrice - preDeduction;
        if (couponPrice <= 0) {
            couponPrice = 0;
            totalCouponPriceText.setVisibility(View.GONE);
        }
        totalCouponPriceText.setText(getString(R.string.shop_cart_price_coupon_desc, couponPrice + ""));
    }

    /**
     * 点击去结算
     * Stat：统计事件
     */
    private void goToSettlement() {
        if (cartItems == null || cartItems.size() == 0) {
            return;
        }
        // One map per chosen valid service. id and service_item_id are sent as strings and number
        // as it is; this matches the entries built by buildServiceIdsJson.
        List<Map<String, Object>> cartItemInfo = new ArrayList<>();
        for (int i = 0; i < cartItems.size(); i++) {
            for (int j = 0; j < cartItems.get(i).services.size(); j++) {
                if(cartItems.get(i).services == null || cartItems.get(i).services.size() == 0){
                    return;
                }
                if(cartItems.get(i).services.get(j).selected == 0 && cartItems.get(i).services.get(j).status == 0){
                    Map<String, Object> item = new HashMap<>();
                    item.put("id", String.valueOf(cartItems.get(i).services.get(j).id));
                    item.put("service_item_id", String.valueOf(cartItems.get(i).services.get(j).service_item_id));
                    item.put("number", cartItems.get(i).services.get(j).number);
                    cartItemInfo.add(item);
                }
            }
        }
        Map<String, Object> stat = new HashMap<>();
        stat.put("service_ids", JsonUtils.toJson(cartItemInfo));
        StatisticsSDK.onEvent("shopcart_paybutton_click", stat);
        // Request code 7000 is the one onActivityResult checks for settlement errors; the same
        // JSON is both logged and passed to the settlement screen.
        startActivityForResult(new Intent(this, SettlementNewPreviewActivity.class).putExtra("cart_item_info", JsonUtils.toJson(cartItemInfo)), 7000);
    }

    //获取预览商品支付产生的错误信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the settlement screen is handled; other results leave the
        // cart as it is.
        if(resultCode != RESULT_OK) return;
        if(requestCode == 7000){
            String errorArrayStr = data.getStringExtra("settlement_create_error");
            if(cartItems == null || cartItems.size() == 0) return;
            if(TextUtils.isEmpty(errorArrayStr)) return;
            // Each error entry carries a cart service id and a detail text. Every service whose id
            // matches gets that detail, and its group row is rebound so the text appears.
            List<CreateErrorInfo> errorInfos = JsonUtils.parseList(errorArrayStr, CreateErrorInfo.class);
            for (int i = 0; i < cartItems.size(); i++) {
                for (int j = 0; j < cartItems.get(i).services.size(); j++) {
                    if(cartItems.get(i).services == null || cartItems.get(i).services.size() == 0){
                        return;
                    }
                    for (int k = 0; k < errorInfos.size(); k++) {
                        if(errorInfos.get(k).id == cartItems.get(i).services.get(j).id){
                            cartItems.get(i).services.get(j).detail = errorInfos.get(k).detail;
                            cartAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * 之后可能喜欢列表item的点击事件
     * @param position
     * @param view
     *
     * Stat：统计事件
     */
    @Override
    public void onItemClicked(int position, View view) {
        // position -1 or past the end of the recommendation list is ignored before any bean is
        // read.
        if (recommendAdapter.mBeans == null || recommendAdapter.mBeans.size() == 0 || position == -1 || position >= recommendAdapter.mBeans.size())
            return;
        Map<String,Object> map = new HashMap<>();
        map.put("service_id", recommendAdapter.mBeans.get(position).service_id);
        map.put("from","cart_recommend");
        map.put("position",position);
        map.put("order_by", "");
        map.put("is_groupbuy",recommendAdapter.mBeans.get(position).is_groupbuy ? 1 : 0);
        StatisticsSDK.onEvent(
                "goto_welfare_detail",
                map
        );
        String detailUrl = recommendAdapter.mBeans.get(position).gm_url;
        if (!TextUtils.isEmpty(detailUrl)) {
            try {
                //goto webview
                if(detailUrl.contains("?")){
                    detailUrl += "&cpc_referer=5";
                }else{
                    detailUrl += "?cpc_referer=5";
                }
                // Opened as a generic VIEW intent; any exception while starting it is printed and
                // swallowed, so a bad link leaves the cart screen open.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // With no URL, the native detail screen gets the service id and the same referer value
            // as bundle strings.
            Bundle bundle = new Bundle();
            bundle.putString("service_id",String.valueOf(recommendAdapter.mBeans.get(position).service_id));
            bundle.putString("cpc_referer", "5");
            // 跳转到Native 福利详情页
            Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 删除选中item弹窗
     *
     * @param serviceId  服务item id
     * @param groupIndex cartItems索引
     * @param itemIndex  当前cartItems的service索引
     */
    public void showDeleteDialog(final int serviceId, final int groupIndex, final int itemIndex) {

        final WMDialog dialog = new WMDialog(this, R.string.hint, R.string.shop_cart_alert_hint);
        dialog.setItemStrings(new int[]{R.string.shop_cart_alert_delete, R.string.shop_cart_alert_cancel});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Index 1 is the second item, the cancel string, and only dismisses. Any other
                // index starts the delete request with the indexes captured when the dialog
                // opened.
                if(1 == index){
                    dialog.dismiss();
                }else{
                    deleteService(serviceId, groupIndex, itemIndex);
                }
            }
        });
        dialog.show();
    }

    /**
     * 删除服务item
     * @param serviceId 服务id
     * @param groupIndex cartItems 索引
     * @param itemIndex 当前cartItems的service索引
     */
    public void deleteService(int serviceId, final int groupIndex, final int itemIndex) {
        // The cart is changed only after the server confirms. On error, only the message is shown
        // and the local lists stay as they are.
        ApiService.getInstance().shopCartDelete(serviceId).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int retcode, Object data, GMResponse gmResponse) {
                ToastUtils.show(gmResponse.message);
                if (cartItems == null || cartItems.size() == 0) return;
                if(cartItems.get(groupIndex).services == null || cartItems.get(groupIndex).services.size() == 0) return;
                // The price is removed from the total before the service is removed from its list,
                // while the bean can still be read. Only a chosen valid service changes totalPrice
                // and selectedCount.
                if(cartItems.get(groupIndex).services.get(itemIndex).selected == 0 && cartItems.get(groupIndex).services.get(itemIndex).status == 0){
                    totalPrice = totalPrice - price(cartItems.get(groupIndex).services.get(itemIndex));
                    selectedCount--;
                }
                totalServiceCount--;
                if(cartItems.get(groupIndex).services.get(itemIndex).status == 1){
                    invalidServiceCount--;
                }
                // Example: 5 services, 1 invalid, 4 chosen. Deleting a chosen valid one leaves 4
                // total, 1 invalid and 3 chosen, and 3 equals 4 minus 1, so the select-all icon
                // turns on.
                if(selectedCount == totalServiceCount - invalidServiceCount) {
                    selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
                    selectAllState = 0;
                }else{
                    selectAllImage.setImageResource(R.drawable.ic_common_unselected);
                    selectAllState = 1;
                }
                cartItems.get(groupIndex).services.remove(itemIndex);
                // A group left with no services is removed as a whole row.
                if(cartItems.get(groupIndex).services.size() == 0){
                    cartItems.remove(groupIndex);
                    cartAdapter.notifyItemRemoved(groupIndex);
                }
                // Rebinds every row from groupIndex to the end, so later groups pick up their
                // shifted positions for later delete callbacks.
                cartAdapter.notifyItemRangeChanged(groupIndex,cartItems.size()-groupIndex);
                if(totalPrice == 0){
                    payButton.setEnabled(false);
                }else{
                    payButton.setEnabled(true);
                }
                // The empty page is shown only when both the cart and the recommendations are
                // empty.
                if(cartItems.size() == 0 && (interestingItems == null || interestingItems.size() == 0)){
                    loadingStatusView.loadEmptyData();
                }
                loadDiscount();
            }

            @Override
            public void onError(int retcode, int subcode, String message) {
                ToastUtils.show(message);
            }

        });
    }

    private void loadCartData() {
        // The string argument is sent to shopCartList as given.
        ApiService.getInstance().shopCartList("0").enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int retcode, Object data, GMResponse gmResponse) {
                onCartLoaded((ShopCartBean) data);
            }

            @Override
            public void onError(int retcode, int subcode, String message) {
                // A failed request is passed on as null, which onCartLoaded shows as the
                // load-failed state with a retry option.
                onCartLoaded(null);
            }

            @Override
            public void onComplete(int retcode, Call call) {
                super.onComplete(retcode, call);
                // Ends the pull-to-refresh indicator once the request completes.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 展示购物车服务列表
     * @param data
     */
    public void onCartLoaded(ShopCartBean data) {
        // Everything after this replaces the previous cart: the list, the adapter, the counters
        // and the listeners are all rebuilt.
        if (data == null) {
            loadingStatusView.loadFailed();
            return;
        }
        cartItems = data.cart;
        if (cartItems == null) cartItems = new ArrayList<>();
        interestingItems = data.interesting;
        // The installment view is only ever made visible here, never hidden again.
        if(data.is_installment){
            installmentView.setVisibility(View.VISIBLE);
        }
        if ((cartItems == null || cartItems.size() == 0) && (interestingItems == null || interestingItems.size() == 0)) {
            loadingStatusView.loadEmptyData();
            return;
        }
        loadingStatusView.loadSuccess();
        // Group flags from the server are cleared so each load starts with nothing selected at
        // group level.
        for (int i = 0; i < cartItems.size(); i++) {
            cartItems.get(i).selected = false;
        }
        selectAllState = 1;
        selectAllImage.setImageResource(R.drawable.ic_common_unselected);
        // Asks for the discount right away so the price area is refreshed for the new cart.
        loadDiscount();
        selectedCount = 0;
        cartAdapter = new ShopCartTotalAdapter(this, cartItems);
        cartListView.setAdapter(cartAdapter);
        totalServiceCount = 0;
        invalidServiceCount = 0;
        // Recounts services and invalid services from scratch. A group whose services list is null
        // ends the method at that point.
        for(int i = 0; i < cartItems.size(); i++){
            if(cartItems.get(i).services == null) return;
            totalServiceCount += cartItems.get(i).services.size();
            for(int k = 0; k < cartItems.get(i).services.size(); k++){
                if(cartItems.get(i).services.get(k).status == 1){
                    invalidServiceCount++;
                }
            }
        }
        cartAdapter.setSelectionListener(new ShopCartTotalAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(List<ShopCartTotalBean> cartData) {
                // Service-level changes recount everything through recalculateTotals, which also
                // sets selectedCount.
                recalculateTotals(cartData);
            }

            @Override
            public void onValidSelectionChanged(List<ShopCartTotalBean> cartData) {
                // Group-level change. A selected group adds the price of each of its valid
                // services whatever their own flags. An unselected group adds its chosen valid
                // services only in pay-again mode. Unlike recalculateTotals, this leaves
                // selectedCount as it was.
                totalPrice = 0;
                int count = 0, invalidCount = 0;
                for (int i = 0; i < cartData.size(); i++) {
                    if(!cartData.get(i).is_valid){
                        invalidCount++;
                    }
                    if (cartData.get(i).selected) {
                        count++;
                        for (int j = 0; j < cartData.get(i).services.size(); j++) {
                            if(cartData.get(i).services.get(j).status == 0){
                                totalPrice = totalPrice + price(cartData.get(i).services.get(j));
                            }
                        }
                    } else {
                        //支付重支付订单时
                        if(isPayAgain){
                            for (int j = 0; j < cartData.get(i).services.size(); j++) {
                                if(cartData.get(i).services.get(j).selected == 0 && cartData.get(i).services.get(j).status == 0){
                                    totalPrice = totalPrice + price(cartData.get(i).services.get(j));
                                }
                            }
                        }
                    }
                }
                // Select-all is on when every valid group is selected. Example: 3 groups with 1
                // invalid and 2 selected gives 2 == 3 - 1.
                if(count == cartData.size() - invalidCount){
                    selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
                    selectAllState = 0;
                }else{
                    selectAllImage.setImageResource(R.drawable.ic_common_unselected);
                    selectAllState = 1;
                }
                if(totalPrice == 0){
                    payButton.setEnabled(false);
                }else{
                    payButton.setEnabled(true);
                }
                loadDiscount();
            }

        });
        cartAdapter.setTotalListener(new ShopCartTotalAdapter.OnTotalClickListener() {
            @Override
            public void onTotalClick() {
                if (cartItems == null || cartItems.size() == 0) {
                    return;
                } else {
                    // Recomputes totalPrice from chosen valid services only. Unlike the other
                    // listeners, this does not touch the pay button or the select-all icon.
                    totalPrice = 0;
                    for (int i = 0; i < cartItems.size(); i++) {
                        // A group with null or empty services ends the recount at that point, so
                        // groups after it are not summed.
                        if(cartItems.get(i).services == null || cartItems.get(i).services.size() == 0){
                            return;
                        }
                        for (int j = 0; j < cartItems.get(i).services.size(); j++) {
                            if (cartItems.get(i).services.get(j).selected == 0 && cartItems.get(i).services.get(j).status == 0) {
                                totalPrice = totalPrice + price(cartItems.get(i).services.get(j));
                            }
                        }
                    }
                }
                loadDiscount();
            }
        });

        cartAdapter.setServiceListener(new ShopCartTotalAdapter.OnServiceSelectListener() {
            @Override
            public void onDeleteClick(int serviceId, int groupIndex, int itemIndex) {
                showDeleteDialog(serviceId, groupIndex, itemIndex);
            }
        });
        showCouponBanner();
        // The recommendation block and its click listener are set up only when the server sent
        // recommendations.
        if (data.interesting == null || data.interesting.size() == 0) {
            findViewById(R.id.rl_intereting).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_intereting).setVisibility(View.VISIBLE);
            recommendAdapter = new WelfareAdapter(this, data.interesting, false, true, "service_id");
            recommendListView.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(recommendListView, this);
        }
        // Pay-again mode: each service whose service_item_id matches one of the passed SKUs is
        // marked chosen. Then each group flag is set from the adapter's isNoServiceSelected check,
        // and the totals are recomputed.
        if(payAgainSkus != null && payAgainSkus.size() != 0){
            for (int i = 0; i < cartItems.size(); i++) {
                for (int j = 0; j < cartItems.get(i).services.size(); j++) {
                    for (int k = 0; k < payAgainSkus.size(); k++) {
                        if(payAgainSkus.get(k) == cartItems.get(i).services.get(j).service_item_id){
                            cartItems.get(i).services.get(j).selected = 0;
                        }
                    }
                }
                //根据服务item选中情况，设置Brand选中情况
                cartItems.get(i).selected = cartAdapter.isNoServiceSelected(cartItems.get(i));
                cartAdapter.notifyItemChanged(i);
            }
            // Recalculating after the flags change keeps selectedCount, totalPrice and the pay
            // button in step with the pre-selection.
            recalculateTotals(cartItems);
        }

    }

    /**
     * A service's price times its number; the cart sends pre_payment_price as text.
     */
    private static int price(ShopCartItemBean service) {
        // The server sends pre_payment_price as text. It is multiplied by the quantity and cut
        // down to an int, so "99.9" with number 2 gives 199.8, stored as 199. Text that cannot be
        // parsed throws NumberFormatException.
        return (int) (Float.parseFloat(service.pre_payment_price) * service.number);
    }

    /**
     * 重新计算订单总额
     */
    private void recalculateTotals(List<ShopCartTotalBean> cartData) {
        // Full recount over every service. Chosen valid services give selectedCount and
        // totalPrice, status 1 adds to invalidCount, and select-all is on when the chosen count
        // equals the valid count.
        totalPrice = 0;
        int count = 0, itemCount = 0, invalidCount = 0;
        for (int i = 0; i < cartData.size(); i++) {
            for (int j = 0; j < cartData.get(i).services.size(); j++) {
                itemCount++;
                if (cartData.get(i).services.get(j).selected == 0 && cartData.get(i).services.get(j).status == 0) {
                    count++;
                    totalPrice = totalPrice + price(cartData.get(i).services.get(j));
                }
                if (cartData.get(i).services.get(j).status == 1) {
                    invalidCount++;
                }
            }
        }
        selectedCount = count;
        if (count == itemCount - invalidCount) {
            selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
            selectAllState = 0;
        } else {
            selectAllImage.setImageResource(R.drawable.ic_common_unselected);
            selectAllState = 1;
        }
        if (totalPrice == 0) {
            payButton.setEnabled(false);
        } else {
            payButton.setEnabled(true);
        }
        loadDiscount();
    }

    private void showCouponBanner(){
        // The banner appears only when both the value and the description came with the launch
        // URI.
        if(TextUtils.isEmpty(couponValue) || TextUtils.isEmpty(couponDesc)) return;
        couponPriceText.setText(couponValue);
        couponDescribeText.setText(couponDesc);
        couponView.setVisibility(View.VISIBLE);
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping hides the banner and clears both values, so it will not come back on a
                // later cart reload.
                couponView.setVisibility(View.GONE);
                couponValue = "";
                couponDesc = "";
            }
        });

    }

    @Override
    public void clickEmptyBtn() {
        Intent intent = new Intent(this, MainActivity.class);
        // Sends the user to the main screen's welfare tab when the cart is empty.
        intent.putExtra("target_menu", "welfare");
        startActivity(intent);
    }

    @Override
    public void clickReLoading() {
        // Retry from the failed state repeats the same cart request.
        loadCartData();
    }

    /**
     * 获取选中服务的优惠金额
     */

    private void loadDiscount() {
        // The coupon line is shown with its placeholder text and preDeduction is zeroed before the
        // request, so the old deduction is not shown while the new one is loading.
        totalCouponPriceText.setVisibility(View.VISIBLE);
        totalCouponPriceText.setText(getString(R.string.shop_cart_price_coupon));
        preDeduction = 0;
        // This call's sequence number; both callbacks compare it with the field to see if they
        // still belong to the latest request.
        final int seq = ++discountRequestSeq;
        showLD();
        // The body is the JSON array from buildServiceIdsJson, the same selection that settlement
        // receives.
        ApiService.getInstance().getDiscountPrice(buildServiceIdsJson()).enqueue(new ApiCallback(101) {
            @Override
            public void onSuccess(int retcode, Object data, GMResponse gmResponse) {
                onDiscountLoaded(retcode,(ShopCartDiscountPriceBean) data,gmResponse);
            }


            public void onDiscountLoaded(int retcode, ShopCartDiscountPriceBean data, GMResponse<ShopCartDiscountPriceBean> gmResponse) {
                // dismissLD is called before the stale check, so each showLD is paired with one
                // dismissLD even when the response is ignored.
                dismissLD();
                if (seq != discountRequestSeq) return;
                // An empty pre_deduction counts as no deduction. Otherwise the text is parsed as a
                // whole number.
                preDeduction = TextUtils.isEmpty(data.pre_deduction) ?  0 : Integer.valueOf(data.pre_deduction);
                refreshPriceText();
            }

            @Override
            public void onError(int retcode, int subcode, String message) {
                // On failure the latest request redraws the prices with preDeduction still 0, so
                // the total is shown without any deduction.
                if (seq == discountRequestSeq) refreshPriceText();
                dismissLD();
            }
        });
    }

    /**
     * Same selection rule as settlement: only services with selected 0 and status 0 are added. A
     * cart with no groups gives an empty JSON array.
     */
    private String buildServiceIdsJson() {
        JsonArray ids = new JsonArray();
        if (cartItems == null || cartItems.size() == 0) {
            return ids.toJson();
        } else {
            for (int i = 0; i < cartItems.size(); i++) {
                for (int j = 0; j < cartItems.get(i).services.size(); j++) {
                    // A group with a null or empty services list stops the scan and returns the
                    // ids gathered so far.
                    if(cartItems.get(i).services == null || cartItems.get(i).services.size() == 0){
                        return ids.toJson();
                    }
                    if (cartItems.get(i).services.get(j).selected == 0 && cartItems.get(i).services.get(j).status == 0) {
                        JsonObject idInfo = new JsonObject();
                        idInfo.put("id", String.valueOf(cartItems.get(i).services.get(j).id));
                        idInfo.put("service_item_id", String.valueOf(cartItems.get(i).services.get(j).service_item_id));
                        idInfo.put("number", cartItems.get(i).services.get(j).number);
                        ids.add(idInfo);
                    }
                }
            }
            return ids.toJson();
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_order_shop_cart;
    }
}
