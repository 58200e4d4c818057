/*
 * Runs the shopping cart screen. It loads the cart, then a first page of recommendations, and once
 * that second request ends bindCartData fills a two-column staggered grid with cart groups, an
 * optional instalment row, a recommendation title and recommended services. Taps on groups,
 * services or select-all change selection flags on the shared cartList. The selected count,
 * select-all state and totalPrice are then recomputed, and refreshPrice asks the server for a
 * deduction, using only the newest reply. Deletion adjusts those counters in place, and settlement
 * passes the chosen valid services to SettlementNewPreviewActivity, whose returned errors are
 * written onto matching items.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.order.bean.CreateErrorInfo;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartDiscountPriceBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartInstalmentBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartRecommendTitleBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartTotalBean;
import com.torlelia.zhensuo.module.order.ui.adapter.ShopCartMultiAdapterNew;
import com.torlelia.zhensuo.module.order.ui.adapter.ShopCartProviderNew;
import com.torlelia.zhensuo.module.welfare.bean.LikeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.EventArray;
import unnamed.JsonObjectWrapper;
import unnamed.ApiClient2;

/**
 * Router path registration lets this screen be started by its path string. It handles its own
 * click, empty-button and reload callbacks, and each of them leads back into the loading and
 * selection methods below.
 */
@Route(path = "/selledex/shop_cart_list")
public class ShopCartActivity extends BaseActivity implements View.OnClickListener,
        LoadingStatusView.EmptyBtnCallback,
        LoadingStatusView.LoadingCallback, GMRecyclerAdapter.OnItemClickListener {
    /**
     * Pull-to-refresh here restarts the whole cart-then-recommendation chain, and load-more
     * fetches the next recommendation page.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Cart groups from the last load, shared by every selection, price and deletion method, and
     * assigned only in bindCartData. On a service, selected 0 means chosen and 1 means not chosen,
     * while status 0 means valid and 1 invalid. A group's own selected flag is a boolean.
     */
    public List<ShopCartTotalBean> cartList;

    public LoadingStatusView loadingView;
    /**
     * Shows totalPrice minus the server deduction, never below zero.
     */
    public TextView priceView;
    /**
     * Shows totalPrice before any deduction.
     */
    public TextView beforeDeductionPriceView;
    // 结算
    public Button accountButton;
    // 全选
    public LinearLayout selectAllLayout;
    public ImageView selectAllImage;
    /**
     * Made visible only by showCoupon, and only when both coupon strings are non-empty.
     */
    public View couponLayout;
    public TextView couponPriceView;
    public TextView couponDescView;
    @BindView(10018)
    public TextView tvShopCartTotal;
    // 选中商品的总价
    public int totalPrice = 0;
    // 优惠金额
    public int deductionPrice = 0;
    // 最近一次优惠请求的序号，只有它的回复更新价格
    public int discountRequestSeq;
    // 是否全部选中；0为全选；1为取消全选
    public int selectAllState = 1;
    // 是否选中商品的数量
    public int selectedCount = 0;
    // 购物车无效商品的数量
    public int invalidCount = 0;
    // 优惠券value
    public String couponValue;
    // 优惠券desc
    public String couponDesc;

    // 购物车所有商品的数量，包含无效商品
    public int cartItemCount = 0;
    /**
     * SKU ids passed in for a repeat purchase. Services whose service_item_id appears here start
     * out chosen when the cart is bound. intentWithNormal stores an empty list when the extra is
     * missing or empty.
     */
    public List<Integer> payAgainSkus;
    public boolean isPayAgain;
    public ShopCartMultiAdapterNew adapter;
    /**
     * Last cart response, or null after a failed cart request. bindCartData treats null as a load
     * failure.
     */
    public ShopCartBean shopCartBean;
    /**
     * Rewritten on every scroll event from the sign of dy, so it reflects only the last movement
     * before the list stops.
     */
    public boolean isScrollingDown = false;

    public PreciseStatisticsHelper cartStatisticsHelper;
    /**
     * Tracks recommendation exposure on the same RecyclerView. loadRecommend feeds it placeholder
     * cards for the rows above the recommendations, plus a matching position offset.
     */
    public PreciseStatisticsHelper recommendStatisticsHelper;

    /**
     * Next recommendation page to request. It starts at 1 and is reset by pull-to-refresh. It
     * advances after the first page succeeds, or after a load-more page that has items.
     */
    public int recommendPage = 1;
    /**
     * Recommendations currently shown. bindCartData sets it to the first page, load-more extends
     * it, and it is null when the first page failed.
     */
    public List<LikeBean.ServicesBean> recommendList;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void initialize() {
        // TAB_NAME is assigned just before each helper is built, so the cart helper and the
        // recommendation helper are each constructed while a different tab name is set.
        PAGE_NAME = "my_cart";

        TAB_NAME = "购物车";
        cartStatisticsHelper = new PreciseStatisticsHelper(this);

        TAB_NAME = "猜你喜欢";
        recommendStatisticsHelper = new PreciseStatisticsHelper(this);

        refreshLayout = findViewById(R.id.shop_cart_sv_content);
        recyclerView = findViewById(R.id.rv_cart);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        setupGridSpacing();
        // Views of type 1 are never kept in the recycled pool, so each one is created anew rather
        // than reused.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        // Starts with no data; bindCartData supplies the full row list later.
        adapter = new ShopCartMultiAdapterNew(ShopCartActivity.this, null, cartStatisticsHelper);
        recyclerView.setAdapter(adapter);

        recommendStatisticsHelper.bindRecyclerView(recyclerView);
        loadingView = findViewById(R.id.cart_loading);
        // The loading state lasts until the recommendation request ends, because that callback
        // chooses between loadSuccess, loadEmptyData and loadFailed.
        loadingView.loading();
        priceView = findViewById(R.id.shop_cart_tv_price);
        beforeDeductionPriceView = findViewById(R.id.shop_cart_tv_price_coupon);
        accountButton = findViewById(R.id.shop_cart_tv_account);
        // Checkout stays disabled until the selection logic finds at least one chosen item.
        accountButton.setEnabled(false);

        TextView tv_title = findViewById(R.id.titlebar_common_tv_title);
        tv_title.setText(R.string.order_shop_cart_title);
        selectAllLayout = findViewById(R.id.shop_cart_ll_select_all);
        selectAllImage = findViewById(R.id.shop_cart_iv_select_all);
        selectAllImage.setImageResource(R.drawable.ic_common_unselected);

        couponLayout = findViewById(R.id.cart_coupon);
        couponPriceView = findViewById(R.id.coupon_price);
        couponDescView = findViewById(R.id.coupon_describe);
        bindListeners();

        loadCart();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Coupon text from a deep link. showCoupon displays it after the cart is bound, and only
        // when both parameters are non-empty.
        couponValue = uri.getQueryParameter("coupon_value");
        couponDesc = uri.getQueryParameter("coupon_desc");
    }

    @Override
    public void intentWithNormal(Intent n) {
        super.intentWithNormal(n);
        String pay_again_skus = n.getStringExtra("pay_again_skus");
        // The extra is a JSON list of integers. A null or empty extra becomes an empty list, so
        // the size checks that follow need no null test.
        payAgainSkus = TextUtils.isEmpty(pay_again_skus) ? new ArrayList<Integer>() : JsonUtils.parseList(pay_again_skus, Integer.class);
        isPayAgain = payAgainSkus.size() != 0;
    }

    /**
     * 请求成功不一定有购物车数据。但只要请求成功，就需要出现数据为空的页面。
     */
    public final void loadCart() {
        // Both outcomes continue to loadRecommend(true): success keeps the response and failure
        // clears shopCartBean. The first recommendation page therefore always decides which state
        // the screen ends in.
        ApiClient2.getService().shopCartListV2("0").enqueue(new ResponseCallback<ShopCartBean>(0) {
            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                // Ends the pull-to-refresh animation once the request completes.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(int requestCode, ShopCartBean bean, GMResponse<ShopCartBean> response) {
                shopCartBean = bean;
                loadRecommend(true);
            }

            @Override
            public void onError(int requestCode, int error_code, String error_message) {
                shopCartBean = null;
                loadRecommend(true);
            }
        });
    }

    public final void bindListeners() {
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts recommendations from page 1 and clears the total and exposure
                // records before reloading. The reload then replaces recommendList with the new
                // first page.
                recommendPage = 1;
                totalPrice = 0;
                recommendStatisticsHelper.reset();
                loadCart();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false makes loadRecommend append to the existing recommendations instead of
                // rebinding the cart.
                loadRecommend(false);
            }
        });
        selectAllLayout.setOnClickListener(this);
        accountButton.setOnClickListener(this);

        loadingView.setCallback(this);
        loadingView.setEmptyBtnCallback(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state. Exposure is reported only when the list comes to rest
                // after moving down.
                if (newState == 0 && isScrollingDown) {
                    adapter.flushStatistics();
                    recommendStatisticsHelper.reportExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isScrollingDown = dy > 0;
            }
        });
    }

    public final void setupGridSpacing() {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only items at or after the first type-2 item get spacing. Cart rows above it,
                // and any list without such an item, get none.
                int recommend = findRecommendPosition();
                if (recommend < 0) {
                    return;
                }
                int index = parent.getChildAdapterPosition(view) - recommend;
                if (index < 0) {
                    return;
                }
                int span_index;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    span_index = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                } else {
                    span_index = -1;
                }
                // -1 also covers views whose layout params are not staggered-grid params.
                if (span_index == -1) {
                    return;
                }
                // With two spans, span 0 is the left column and gets 20dp outside and 4dp inside,
                // while span 1 gets the mirror. Both columns therefore have 20dp outer margins, an
                // 8dp gap between them and 8dp below each cell.
                if (span_index % 2 == 0) {
                    outRect.left = DensityUtils.dpToPx(20.0F);
                    outRect.right = DensityUtils.dpToPx(4.0F);
                } else {
                    outRect.left = DensityUtils.dpToPx(4.0F);
                    outRect.right = DensityUtils.dpToPx(20.0F);
                }
                outRect.bottom = DensityUtils.dpToPx(8.0F);
            }
        });
    }

    public final void loadRecommend(boolean initCart) {
        ApiClient2.getService().getShopCartRecommendWelfareListNew(recommendPage).enqueue(new ResponseCallback<LikeBean>(-1) {
            @Override
            public void onSuccess(int requestCode, LikeBean bean, GMResponse<LikeBean> response) {
                // Number of placeholder cards: one per cart group plus one. With 3 groups, 4
                // placeholders come before the recommendations and the helper's position offset is
                // 4.
                int count = (shopCartBean == null || shopCartBean.cart == null ? 0 : shopCartBean.cart.size()) + 1;
                List<LikeBean.ServicesBean> exposed = new ArrayList<>();
                // On load-more the exposure data covers every page loaded so far, not just the new
                // one. On the first page, earlier recommendations are dropped.
                if (!initCart && recommendList != null) {
                    exposed.addAll(recommendList);
                }
                if (bean.getServices() != null) {
                    exposed.addAll(bean.getServices());
                }
                List<CardBean> cards = buildRecommendCards(count, exposed);
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("in_page_pos", "recommend");
                recommendStatisticsHelper.setData(recyclerView, cards).setExtraParams(recyclerView, extraMap).setPositionOffset(recyclerView, count);
                // The first page goes through bindCartData, which binds the cart and also replaces
                // recommendList with this page.
                if (initCart) {
                    loadingView.loadSuccess();
                    bindCartData(bean);
                    recommendPage++;
                } else {
                    // An empty page ends load-more without advancing recommendPage, so the next
                    // pull asks for the same page again.
                    if (bean.getServices() == null || bean.getServices().isEmpty()) {
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    // recommendList keeps every loaded page; a null list takes this page as its
                    // first.
                    if (recommendList != null) {
                        recommendList.addAll(bean.getServices());
                    } else {
                        recommendList = bean.getServices();
                    }
                    adapter.addData(bean.getServices());
                    recommendPage++;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(int requestCode, int error_code, String error_message) {
                // On failure bindCartData gets no recommendations, so recommendList becomes null.
                // The screen then shows only the cart, or the empty or failed state.
                bindCartData(null);
                if (initCart) {
                    loadingView.loadSuccess();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Builds the list given to the recommendation exposure helper: emptyCount placeholder cards
     * followed by the recommendations in order. recommends must not be null, since addAll on null
     * throws.
     */
    public final List<CardBean> buildRecommendCards(int emptyCount, List<LikeBean.ServicesBean> recommends) {
        List<CardBean> cards = new ArrayList<>();
        for (int i = 0; i < emptyCount; i++) {
            cards.add(new com.torlelia.zhensuo.common.bean.EmptyCardBean());
        }
        cards.addAll(recommends);
        return cards;
    }

    /**
     * Linear search for the first adapter item of type 2. Returns -1 when the adapter is missing,
     * empty or has no such item. The grid decoration calls this for every item offset, so its cost
     * grows with the list length.
     */
    public int findRecommendPosition() {
        if (adapter == null || adapter.getData().isEmpty()) {
            return -1;
        }
        for (int index = 0; index < adapter.getData().size(); index++) {
            if (adapter.getData().get(index).getItemType() == 2) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Does nothing unless both values are non-empty. Tapping the banner hides it and empties both
     * values, so later rebinds, such as after a refresh, no longer show it.
     */
    public final void showCoupon() {
        if (TextUtils.isEmpty(couponValue) || TextUtils.isEmpty(couponDesc)) {
            return;
        }
        couponPriceView.setText(couponValue);
        couponDescView.setText(couponDesc);
        couponLayout.setVisibility(View.VISIBLE);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponLayout.setVisibility(View.GONE);
                couponValue = "";
                couponDesc = "";
            }
        });
    }

    /**
     * Takes the first recommendation page, or null when that request failed, and decides the
     * screen state. The state is failed when there is no cart response, empty when neither the
     * cart nor the recommendations have items, and shown otherwise. On the shown path it clears
     * group selection, recounts items, rebuilds the adapter rows and installs the selection, count
     * and long-press listeners. It then shows any coupon and applies pay-again preselection.
     */
    public void bindCartData(LikeBean recommendBean) {
        if (shopCartBean == null) {
            loadingView.loadFailed();
            return;
        }
        cartList = shopCartBean.cart;
        if (recommendBean != null) {
            recommendList = recommendBean.getServices();
        } else {
            recommendList = null;
        }
        // An empty cart with recommendations still shows the page, using an empty list so the
        // loops below run zero times.
        if (cartList == null || cartList.size() == 0) {
            if (recommendList == null || recommendList.size() == 0) {
                loadingView.loadEmptyData();
                return;
            }
            if (cartList == null) {
                cartList = new ArrayList<>();
            }
        }
        loadingView.loadSuccess();
        // 否则一进来就全选了
        for (int i = 0; i < cartList.size(); i++) {
            cartList.get(i).selected = false;
        }
        selectAllState = 1;
        selectAllImage.setImageResource(R.drawable.ic_common_unselected);
        refreshPrice();
        selectedCount = 0;
        cartItemCount = 0;
        invalidCount = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).services == null) {
                return;
            }
            // These counters are reset above and then add up over the groups.
            cartItemCount += cartList.get(i).services.size();
            for (int ii = 0; ii < cartList.get(i).services.size(); ii++) {
                // status 1 marks an invalid service. Invalid services are left out of the
                // select-all comparison.
                if (cartList.get(i).services.get(ii).status == 1) {
                    invalidCount++;
                }
            }
        }

        // Replaces all adapter data; buildItemList fixes the order of the rows.
        adapter.setNewData(buildItemList(cartList, recommendList, shopCartBean.is_installment));

        adapter.setCartClickListener(new ShopCartProviderNew.OnClickListener() {
            @Override
            public void onParentItemClick(ShopCartTotalBean bean, int position) {
                // 执行计算操作
                totalPrice = 0;
                // These count groups, not services: select is the number of selected groups and
                // invalid the number of groups flagged not valid.
                int select = 0;
                int invalid = 0;
                for (int i = 0; i < cartList.size(); i++) {
                    if (!cartList.get(i).is_valid) {
                        invalid++;
                    }
                    // A selected group adds all of its valid services. An
                    // unselected group adds only its selected valid services.
                    if (cartList.get(i).selected) {
                        select++;
                        for (int ii = 0; ii < cartList.get(i).services.size(); ii++) {
                            if (cartList.get(i).services.get(ii).status == 0) {
                                // Adds number times the integer price string, so 2 units at "150"
                                // add 300. The price must parse as an int, or parseInt throws.
                                totalPrice = totalPrice + cartList.get(i).services.get(ii).number * Integer.parseInt(cartList.get(i).services.get(ii).pre_payment_price);
                            }
                        }
                    } else {
                        for (int il = 0; il < cartList.get(i).services.size(); il++) {
                            if (cartList.get(i).services.get(il).selected == 0 && cartList.get(i).services.get(il).status == 0) {
                                totalPrice = totalPrice + cartList.get(i).services.get(il).number * Integer.parseInt(cartList.get(i).services.get(il).pre_payment_price);
                            }
                        }
                    }
                }
                // Select-all turns on when every valid group is selected. With 4 groups, 1 of them
                // invalid and 3 selected, 3 == 4 - 1.
                if (select == cartList.size() - invalid) {
                    selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
                    selectAllState = 0;
                } else {
                    selectAllImage.setImageResource(R.drawable.ic_common_unselected);
                    selectAllState = 1;
                }
                if (select == 0) {
                    accountButton.setEnabled(false);
                } else {
                    accountButton.setEnabled(true);
                }
                refreshPrice();
            }

            @Override
            public void onChildItemClick(ShopCartTotalBean bean, int parent, int idx) {
                // A service tap recounts everything from the service flags rather than the group
                // flags.
                recalcTotals(cartList);
            }
        });

        adapter.setCountChangeListener(new ShopCartProviderNew.onCountChangeViewActionListener() {
            @Override
            public void onAccountPrePrice() {
                // Runs when a quantity changes. It recomputes totalPrice from chosen valid
                // services only and leaves counts and select-all state unchanged.
                if (cartList == null || cartList.size() == 0) {
                    return;
                }
                // reset the total price
                totalPrice = 0;
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).services == null || cartList.get(i).services.size() == 0) {
                        return;
                    }
                    for (int ii = 0; ii < cartList.get(i).services.size(); ii++) {
                        if (cartList.get(i).services.get(ii).selected == 0 && cartList.get(i).services.get(ii).status == 0) {
                            totalPrice = totalPrice + Integer.parseInt(cartList.get(i).services.get(ii).pre_payment_price) * cartList.get(i).services.get(ii).number;
                        }
                    }
                }
                refreshPrice();
            }
        });
        adapter.setItemLongClickListener(new ShopCartProviderNew.OnItemLongClickListener() {
            @Override
            public void onLongClick(int itemId, int parent, int pos) {
                // A long press asks for confirmation before deleting. parent and pos are the group
                // and service indexes at the time of the press.
                showDeleteDialog(itemId, parent, pos);
            }
        });

        showCoupon();

        // Pay-again preselection runs only when SKUs were passed in.
        if (payAgainSkus == null || payAgainSkus.size() == 0) {
            return;
        }
        for (int i = 0; i < cartList.size(); i++) {
            for (int ii = 0; ii < cartList.get(i).services.size(); ii++) {
                for (int ill = 0; ill < payAgainSkus.size(); ill++) {
                    // Every service whose service_item_id is in the pay-again list is marked
                    // chosen.
                    if (payAgainSkus.get(ill) == cartList.get(i).services.get(ii).service_item_id) {
                        cartList.get(i).services.get(ii).selected = 0;
                    }
                }
            }

            cartList.get(i).selected = adapter.cartProviderNew.hasNoSelectedService(cartList.get(i));
            adapter.notifyItemChanged(i);
        }
        // recalcTotals then derives the count, select-all icon, checkout button and price from the
        // new flags.
        recalcTotals(cartList);
    }

    /**
     * Row order is all cart groups, then an instalment row when isInstallment is set, then a title
     * row when there is at least one recommendation, then the recommendations. With 2 groups, no
     * instalment row and 3 recommendations, the list has 6 items.
     */
    public List<MultiItemEntity> buildItemList(List<ShopCartTotalBean> cart, List<LikeBean.ServicesBean> recommends, boolean isInstallment) {
        List<MultiItemEntity> items = new ArrayList<>();
        if (cart != null) {
            items.addAll(cart);
        }
        if (isInstallment) {
            items.add(new ShopCartInstalmentBean());
        }
        if (recommends != null && recommends.size() > 0) {
            items.add(new ShopCartRecommendTitleBean());
        }
        if (recommends != null) {
            items.addAll(recommends);
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the back button, the select-all row and the checkout button registered in
        // bindListeners.
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                // 自定义回退
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.shop_cart_ll_select_all:
                // 点击全选
                toggleSelectAll();
                break;
            case R.id.shop_cart_tv_account:
                // 去结算
                goToSettlement();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(int position, View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) {
            return;
        }
        // Event type 61 closes this screen through finish, so the back-click statistic is also
        // sent.
        if (event.getType() == 61) {
            finish();
        }
    }

    /**
     * Deletes one service on the server and, only after success, updates local state step by step
     * instead of recounting. The total and selected count drop if the service was chosen and
     * valid, the item and invalid counts drop, and then the item is removed. parent and pos must
     * still point at the same service as when the dialog opened.
     */
    public void deleteCartItem(final int id, final int parent, final int pos) {
        ApiClient2.getService().shopCartDelete(id).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object o, GMResponse response) {
                ToastUtils2.showToast(response.message);
                if (cartList == null || cartList.size() == 0) {
                    return;
                }
                if (cartList.get(parent).services == null || cartList.get(parent).services.size() == 0) {
                    return;
                }
                if (cartList.get(parent).services.get(pos).selected == 0 && cartList.get(parent).services.get(pos).status == 0) {
                    // With totalPrice 500 and a chosen valid item of 2 × "100", the total becomes
                    // 300.
                    totalPrice = totalPrice - Integer.parseInt(cartList.get(parent).services.get(pos).pre_payment_price) * cartList.get(parent).services.get(pos).number;
                    selectedCount--;
                }
                cartItemCount--;
                if (cartList.get(parent).services.get(pos).status == 1) {
                    invalidCount--;
                }
                // The select-all state is judged from the counters without the removed item.
                if (selectedCount == cartItemCount - invalidCount) {
                    selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
                    selectAllState = 0;
                } else {
                    selectAllImage.setImageResource(R.drawable.ic_common_unselected);
                    selectAllState = 1;
                }
                // The service is removed only after the counters are adjusted, because they read
                // its flags.
                cartList.get(parent).services.remove(pos);
                adapter.notifyItemChanged(parent);
                // A group left with no services is removed from both cartList and the adapter. The
                // adapter position equals the group index because cart groups are the first rows.
                if (cartList.get(parent).services.size() == 0) {
                    cartList.remove(parent);
                    adapter.remove(parent);
                }
                if (selectedCount == 0) {
                    accountButton.setEnabled(false);
                } else {
                    accountButton.setEnabled(true);
                }
                // With nothing left in the cart and no recommendations, the empty page is shown.
                if (cartList.size() == 0 && (recommendList == null || recommendList.size() == 0)) {
                    loadingView.loadEmptyData();
                }
                refreshPrice();
            }

            @Override
            public void onError(int requestCode, int error_code, String error_message) {
                ToastUtils2.showToast(error_message);
            }
        });
    }

    /**
     * Acts on selectAllState. At 1 it chooses every valid service and selects valid groups, adding
     * each newly chosen service to totalPrice and selectedCount. At 0 it unchooses every valid
     * service, clears group flags and zeroes both counters. Services that were already chosen are
     * not added again.
     */
    public final void toggleSelectAll() {
        if (cartList == null || cartList.size() == 0) {
            return;
        }
        if (selectAllState == 1) {
            for (int i = 0; i < cartList.size(); i++) {
                if (cartList.get(i).is_valid) {
                    cartList.get(i).selected = true;
                }
                for (int ii = 0; cartList.get(i).services != null && ii < cartList.get(i).services.size(); ii++) {
                    if (cartList.get(i).services == null || cartList.get(i).services.size() == 0) {
                        return;
                    }
                    if (cartList.get(i).services.get(ii).selected == 1 && cartList.get(i).services.get(ii).status == 0) {
                        cartList.get(i).services.get(ii).selected = 0;
                        totalPrice = totalPrice + Integer.parseInt(cartList.get(i).services.get(ii).pre_payment_price) * cartList.get(i).services.get(ii).number;
                        selectedCount++;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
            // Checkout is enabled only when the cart has at least one valid service. If every
            // service is invalid, the state stays at 1.
            if (cartItemCount - invalidCount > 0) {
                accountButton.setEnabled(true);
                selectAllState = 0;
                selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
            } else {
                accountButton.setEnabled(false);
                selectAllState = 1;
            }
        } else {
            for (int i = 0; i < cartList.size(); i++) {
                cartList.get(i).selected = false;
                for (int ii = 0; cartList.get(i).services != null && ii < cartList.get(i).services.size(); ii++) {
                    if (cartList.get(i).services == null || cartList.get(i).services.size() == 0) {
                        return;
                    }
                    if (cartList.get(i).services.get(ii).selected == 0 && cartList.get(i).services.get(ii).status == 0) {
                        // Only chosen valid services are flipped; invalid services keep their
                        // flags.
                        cartList.get(i).services.get(ii).selected = 1;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
            selectedCount = 0;
            totalPrice = 0;
            selectAllImage.setImageResource(R.drawable.ic_common_unselected);
            accountButton.setEnabled(false);
            selectAllState = 1;
        }
        refreshPrice();
    }

    public void showDeleteDialog(final int itemId, final int parent, final int pos) {
        // A two-button confirmation; a delete tap hands over to deleteCartItem, whose toast
        // appears after the server replies.
        final WMDialog dialog = new WMDialog(this, R.string.hint, R.string.shop_cart_alert_hint);
        dialog.setItemStrings(new int[]{R.string.shop_cart_alert_delete, R.string.shop_cart_alert_cancel});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 0是删除
                if (1 == position) {
                    dialog.dismiss();
                } else {
                    deleteCartItem(itemId, parent, pos);
                }
            }
        });
        dialog.show();
    }

    /**
     * Collects every chosen valid service as a map of id, service_item_id, number and, for times
     * cards, times. The same JSON is sent with a click statistic and as the cart_item_info extra.
     * The result returns in onActivityResult under request code 7000.
     */
    public final void goToSettlement() {
        if (cartList == null || cartList.size() == 0) {
            return;
        }
        List<Map<String, Object>> cartItemList = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            for (int ii = 0; cartList.get(i).services != null && ii < cartList.get(i).services.size(); ii++) {
                if (cartList.get(i).services == null || cartList.get(i).services.size() == 0) {
                    return;
                }
                if (cartList.get(i).services.get(ii).selected == 0 && cartList.get(i).services.get(ii).status == 0) {
                    Map<String, Object> cartItems = new HashMap<>();
                    cartItems.put("id", cartList.get(i).services.get(ii).id);
                    cartItems.put("service_item_id", cartList.get(i).services.get(ii).service_item_id);
                    cartItems.put("number", cartList.get(i).services.get(ii).number);
                    if (cartList.get(i).services.get(ii).is_times_card) {
                        cartItems.put("times", cartList.get(i).services.get(ii).times);
                    }
                    cartItemList.add(cartItems);
                }
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("service_ids", JsonUtils.toJson(cartItemList));
        StatisticsSDK.onEvent("shopcart_paybutton_click", map);
        Intent intent = new Intent();
        intent.setClass(this, SettlementNewPreviewActivity.class);
        intent.putExtra("cart_item_info", JsonUtils.toJson(cartItemList));
        startActivityForResult(intent, 7000);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void clickEmptyBtn() {
        // The empty-cart button opens the main screen with the welfare menu as its target.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("target_menu", "welfare");
        startActivity(intent);
    }

    @Override
    public void clickReLoading() {
        // Reloading repeats the full cart-then-recommendation chain.
        loadCart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled, and data is read only after this check.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 7000:
                String createError = data.getStringExtra("settlement_create_error");
                if (cartList == null || cartList.size() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(createError)) {
                    return;
                }
                // Each error entry is matched to cart services by id. A match copies its detail
                // text onto the service and redraws that group's row.
                List<CreateErrorInfo> errorInfoList = JsonUtils.parseList(createError, CreateErrorInfo.class);
                for (int i = 0; i < cartList.size(); i++) {
                    for (int ii = 0; cartList.get(i).services != null && ii < cartList.get(i).services.size(); ii++) {
                        if (cartList.get(i).services == null || cartList.get(i).services.size() == 0) {
                            return;
                        }
                        for (int il = 0; il < errorInfoList.size(); il++) {
                            if (errorInfoList.get(il).id == cartList.get(i).services.get(ii).id) {
                                cartList.get(i).services.get(ii).detail = errorInfoList.get(il).detail;
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, including the back button and event type 61, records a back
        // click before closing.
        StatisticsUtils.trackBackClick(PAGE_NAME, getBusinessId(), REFERRER, REFERRER_ID, "返回");
        super.finish();
    }

    /**
     * Re-prices the current selection. It resets the deduction, takes a new sequence number, shows
     * loading and sends the chosen items to the discount endpoint. When the selection JSON is
     * shorter than three characters, the request is skipped and the plain total is shown. Each
     * reply carries the number it was sent with, and only the newest may update the views, so a
     * slow reply for an older selection cannot overwrite a newer price.
     */
    public final void refreshPrice() {
        beforeDeductionPriceView.setVisibility(View.VISIBLE);
        deductionPrice = 0;
        // For example, two quick taps give sequence numbers 5 and 6. If the reply for 5 arrives
        // last, 5 != 6 and that reply only hides the loading view.
        final int seq = ++discountRequestSeq;
        showLD();

        String json = buildCartJson();

        if (json.length() < 3) {
            updatePriceViews();
            dismissLD();
            return;
        }

        ApiClient2.getService().getDiscountPrice(json).enqueue(new ResponseCallback<ShopCartDiscountPriceBean>(101) {
            @Override
            public void onSuccess(int requestCode, ShopCartDiscountPriceBean bean, GMResponse<ShopCartDiscountPriceBean> response) {
                dismissLD();
                if (seq != discountRequestSeq) return;
                // An empty pre_deduction means no deduction; otherwise it must be an integer
                // string.
                deductionPrice = TextUtils.isEmpty(bean.pre_deduction) ? 0 : Integer.valueOf(bean.pre_deduction);
                updatePriceViews();
            }

            @Override
            public void onError(int requestCode, int error_code, String error_message) {
                // On error the newest request shows the undiscounted total, because deductionPrice
                // was reset to 0 before sending.
                if (seq == discountRequestSeq) updatePriceViews();
                dismissLD();
            }
        });
    }

    /**
     * Serializes chosen valid services like goToSettlement, except that id and service_item_id are
     * sent as strings. Without cart groups it returns the text of an empty array.
     */
    public final String buildCartJson() {
        EventArray result = new EventArray();

        if (cartList == null || cartList.size() == 0) {
            return result.toJSONString();
        }

        for (int i = 0; i < cartList.size(); i++) {
            for (int ii = 0; cartList.get(i).services != null && ii < cartList.get(i).services.size(); ii++) {
                if (cartList.get(i).services == null || cartList.get(i).services.size() == 0) {
                    return result.toJSONString();
                }
                if (cartList.get(i).services.get(ii).selected == 0 && cartList.get(i).services.get(ii).status == 0) {
                    JsonObjectWrapper item = new JsonObjectWrapper();
                    item.put("id", String.valueOf(cartList.get(i).services.get(ii).id));
                    item.put("service_item_id", String.valueOf(cartList.get(i).services.get(ii).service_item_id));
                    item.put("number", cartList.get(i).services.get(ii).number);
                    if (cartList.get(i).services.get(ii).is_times_card) {
                        item.put("times", cartList.get(i).services.get(ii).times);
                    }
                    result.add(item);
                }
            }
        }

        return result.toJSONString();
    }

    /**
     * A full recount over every service in cartDataList. Chosen valid services give selectedCount
     * and totalPrice, and select-all turns on when every valid service is chosen. For 5 services
     * with 1 invalid and 4 chosen, 4 == 5 - 1. If every service is invalid, 0 == 0 also turns
     * select-all on while checkout stays disabled. Each group's services list must be non-null.
     */
    public final void recalcTotals(List<ShopCartTotalBean> cartDataList) {
        totalPrice = 0;
        int select = 0;
        int count = 0;
        int invalid = 0;

        for (int i = 0; i < cartDataList.size(); i++) {
            for (int ii = 0; ii < cartDataList.get(i).services.size(); ii++) {
                count++;
                if (cartDataList.get(i).services.get(ii).selected == 0 && cartDataList.get(i).services.get(ii).status == 0) {
                    select++;
                    totalPrice = totalPrice + cartDataList.get(i).services.get(ii).number * Integer.parseInt(cartDataList.get(i).services.get(ii).pre_payment_price);
                }
                if (cartDataList.get(i).services.get(ii).status == 1) {
                    invalid++;
                }
            }
        }

        selectedCount = select;

        if (select == count - invalid) {
            selectAllImage.setImageResource(R.drawable.ic_shop_cart_list_selected);
            selectAllState = 0;
        } else {
            selectAllImage.setImageResource(R.drawable.ic_common_unselected);
            selectAllState = 1;
        }

        if (select == 0) {
            accountButton.setEnabled(false);
        } else {
            accountButton.setEnabled(true);
        }

        refreshPrice();
    }

    /**
     * Shows totalPrice minus deductionPrice, never below zero. A total of 300 with a 350 deduction
     * shows 0, while the pre-deduction line still shows 300.
     */
    public final void updatePriceViews() {
        int finalPrice = totalPrice - deductionPrice;
        if (finalPrice <= 0) {
            finalPrice = 0;
        }
        priceView.setText("" + finalPrice);
        beforeDeductionPriceView.setText(getString(R.string.shop_cart_before_deduction_price, "" + totalPrice));
    }
}
