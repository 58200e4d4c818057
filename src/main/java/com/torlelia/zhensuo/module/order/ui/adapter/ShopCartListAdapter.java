/*
 * Displays shopping cart items in a RecyclerView and keeps quantity changes in step with the
 * server. bindItemView fills each row from its ShopCartItemBean and wires the select toggle, the
 * count widget, the long press and the detail navigation. Count events reach updateCartNumber
 * through CountChangeListener; it sends the new count, then updates the view, the bean and the
 * stock reminder. Price work goes to listeners set from outside: a select toggle reports a
 * computed price, and a successful count change on a selected item asks for a recount.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.GMActivity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.view.CountChangeView;
import com.torlelia.zhensuo.module.order.bean.ShopCartItemBean;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.view.CountChangeRemindView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ImageLoader2;
import unnamed.ResponseCallback;
import unnamed.UrlParamAppender;

public class ShopCartListAdapter extends GMRecyclerAdapter<ShopCartItemBean> {

    /**
     * Receives the row's truncated price and new selection state after each select toggle on an
     * available item.
     */
    public OnClickListener accountPriceListener;//发送计算价格
    /**
     * Asked to recompute prices after a successful count change on an available, selected item.
     */
    public onCountChangeViewActionListener countChangeListener;

    public OnItemLongClickListener itemLongClickListener;
    /**
     * Shared by every row. It is false from just before a count request is sent until that
     * request's onComplete runs, and while false updateCartNumber returns at once, so taps on any
     * row are dropped.
     */
    public boolean requestEnabled = true;

    public ShopCartListAdapter(@NonNull Context context, @NonNull List<ShopCartItemBean> beans) {
        super(context, beans);
    }

    // 供同包的监听器取得上下文
    public static Context getAdapterContext(ShopCartListAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * @param action 0 精确设置数量       1 加操作   2减操作
     */
    public final void updateCartNumber(final ShopCartListViewHolder holder, final ShopCartItemBean bean, final int number, final int action) {
        // Sends number for the bean's cart id and, on success, applies action to the row's count
        // view. Actions 1 and 2 step the view by one from what it shows when the reply arrives,
        // not from number. Callers pass the stepped value: with 2 shown, action 1 sends 3 and the
        // view becomes 3. The context must be a GMActivity, which also shows and hides the loading
        // state.
        if (!(mContext instanceof GMActivity)) return;
        if (!requestEnabled) return;
        // An exact count above buy_limit shows a toast and returns before anything is sent,
        // leaving view, bean, reminder and price untouched.
        if (action == 0 && number > bean.buy_limit) {
            ToastUtils2.showResMessage(R.string.welfare_detail_countchange_more);
            return;
        }
        requestEnabled = false;
        ((GMActivity) mContext).showLD();
        // number is the full new count, not a delta.
        ApiClient2.getService().shopCartSetNumber(bean.id, number).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int actionId, Object data, GMResponse response) {
                switch (action) {
                    case 0:
                        holder.ccv_countChange.setCurrentCount(number);
                        break;
                    case 1:
                        holder.ccv_countChange.setCurrentCount(holder.ccv_countChange.getCurrentCount() + 1);
                        break;
                    case 2:
                        holder.ccv_countChange.setCurrentCount(holder.ccv_countChange.getCurrentCount() - 1);
                        break;
                }
                // Read back from the view so the bean holds the count the view ended with.
                bean.number = holder.ccv_countChange.getCurrentCount();
                // The reminder is touched only when remaining stock is positive. With stock 3,
                // reaching 3 shows remnant_description and going back to 2 hides it.
                if (bean.remnant_inventory > 0) {
                    int currentCount = holder.ccv_countChange.getCurrentCount();
                    if (currentCount == bean.remnant_inventory) {
                        holder.cart_item_count_change_remind_view.showRemindText(bean.remnant_description);
                    } else {
                        holder.cart_item_count_change_remind_view.hide();
                    }
                }
                //当服务有效且被选中的时候才需要计算价格
                if (bean.status == 0 && bean.selected == 0) {
                    countChangeListener.onCountPrePrice();
                }
            }

            @Override
            public void onError(int actionId, int code, String message) {
                // The count view and bean keep their previous values; only the server message is
                // shown.
                ToastUtils2.showCustomMessage(message);
            }

            @Override
            public void onComplete(int actionId, Call call) {
                // Loading is dismissed and requestEnabled is restored only here, not in onSuccess
                // or onError.
                super.onComplete(actionId, call);
                ((GMActivity) mContext).dismissLD();
                requestEnabled = true;
            }
        });
    }

    /**
     * Fills one row from bean and rewires its listeners. Because holders are recycled, each visual
     * property must be set again on every pass that reaches it. The listeners capture this bean
     * and position.
     */
    public final void bindItemView(final int position, final ShopCartItemBean bean, final ShopCartListViewHolder holder) {
        //不可用
        if (bean.status == 1) {
            holder.iv_statusAvailable.setVisibility(View.GONE);
            holder.iv_statusUnAvailable.setVisibility(View.VISIBLE);
            holder.iv_statusUnAvailable.setImageResource(R.drawable.ic_order_shop_carts_unavailable);
            holder.ccv_countChange.setVisibility(View.GONE);
        }

        //可用且被选中
        if (bean.status == 0 && bean.selected == 0) {
            holder.iv_statusAvailable.setVisibility(View.VISIBLE);
            holder.iv_statusUnAvailable.setVisibility(View.GONE);
            holder.iv_statusAvailable.setImageResource(R.drawable.ic_shop_cart_list_selected);
            holder.ccv_countChange.setVisibility(View.VISIBLE);
        }
        //可用但是未选中
        if (bean.status == 0 && bean.selected == 1) {
            holder.iv_statusAvailable.setVisibility(View.VISIBLE);
            holder.iv_statusUnAvailable.setVisibility(View.GONE);
            holder.iv_statusAvailable.setImageResource(R.drawable.ic_common_unselected);
            holder.ccv_countChange.setVisibility(View.VISIBLE);
        }
        if (bean.is_seckill) {
            holder.iv_seckilll.setVisibility(View.VISIBLE);
        } else {
            holder.iv_seckilll.setVisibility(View.GONE);
        }
        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可用且未选中
                if (bean.selected == 1 && bean.status == 0) {
                    // Toggles between 1 (unselected) and 0 (selected) for available items;
                    // unavailable items return before any refresh or price report.
                    bean.selected = 0;
                } else if (bean.selected == 0 && bean.status == 0) {
                    //可用且选中
                    bean.selected = 1;
                } else if (bean.status == 1) {
                    //不可用
                    return;
                }
                notifyItemChanged(position);
                // 修改后发送消息更新价格
                int price = (int) (Float.parseFloat(bean.pre_payment_price) * bean.number);
                // The price is pre_payment_price times bean.number, cut to an int: "99.5" with 3
                // gives 298.5, reported as 298. The string must parse as a float, or the click
                // throws NumberFormatException.
                accountPriceListener.onAccountPriceAndSelected(position, price, bean.status, bean.selected);
            }
        });
        //数量控制
        holder.ccv_countChange.setMaxCount(bean.buy_limit);//数量控制范围
        // Reloaded from the bean on every bind; updateCartNumber keeps bean.number equal to the
        // widget after each accepted change.
        holder.ccv_countChange.setCurrentCount(bean.number);//现在数量
        holder.cart_item_count_change_remind_view.setTypeStyle(1);
        // Same rule as after a count change. Here the else also hides the reminder when stock is
        // 0, so a recycled row drops a stale one.
        if (bean.remnant_inventory > 0 && holder.ccv_countChange.getCurrentCount() == bean.remnant_inventory) {
            holder.cart_item_count_change_remind_view.showRemindText(bean.remnant_description);
        } else {
            holder.cart_item_count_change_remind_view.hide();
        }
        holder.ccv_countChange.setCanFoucus(false);
        // A new listener per bind ties count events to this holder and bean.
        holder.ccv_countChange.setOnActionListener(new CountChangeListener(this, holder, bean));

        //长按
        holder.ll_other.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemLongClickListener.onLongClickListener(bean.id, position);
                // Returning true consumes the long press, so the click listener below does not
                // fire on release.
                return true;
            }
        });

        holder.ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statistics fields for the detail-page event, sent before navigation in both
                // branches below.
                HashMap<String, Object> map = new HashMap<>();
                map.put("service_id", bean.service_id + "");
                map.put("from", "cart_list_item");
                map.put("position", position);
                map.put("ransaction_type", bean.service_id);
                map.put("order_by", "");
                map.put("in_page_pos", "cart_list");
                map.put("transaction_type", bean.business_type);
                map.put("position_xd", bean.ordering);
                if (bean.is_times_card) {
                    map.put("is_card", "1");
                } else {
                    map.put("is_card", "0");
                }

                StatisticsSDK.onEventNow("goto_welfare_detail", map);

                // With gm_url set, the item opens through an ACTION_VIEW intent on that link, with
                // the tab name added as referrer_tab_name. Without it, the native detail screen
                // gets the ids and the same tab name in a Bundle.
                if (!TextUtils.isEmpty(bean.gm_url)) {
                    try {
                        Context context = getContext();
                        if (context instanceof GMActivity) {
                            ((GMActivity) context).TAB_NAME = "购物车";
                        }
                        String parseTagWithNoUrlDecode = UrlParamAppender.appendParam(bean.gm_url, "referrer_tab_name", "购物车");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseTagWithNoUrlDecode));
                        intent.putExtra("is_cpc", String.valueOf(bean.parseExposure().getIs_cpc()));
                        startActivity(intent, holder.ll_other);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("service_id", bean.service_id + "");
                    bundle.putString("service_item_id", bean.service_item_id + "");
                    bundle.putString("referrer_tab_name", "购物车");
                    bundle.putString("is_cpc", String.valueOf(bean.parseExposure().getIs_cpc()));
                    startActivity(new Intent(mContext, WelfareDetailActivityNative.class).putExtras(bundle), holder.ll_other);
                }
            }
        });

        //其他信息
        if (!TextUtils.isEmpty(bean.image)) {
            ImageLoader2.getInstance().displayRoundImage(mContext, bean.image, holder.iv_image, 3);
        } else {
            holder.iv_image.setImageResource(R.drawable.welfare_item_image_default);
        }
        // Without an options line the name gets two lines, filling the space the options text
        // would use.
        if (TextUtils.isEmpty(bean.options_desc)) {
            holder.tv_options.setVisibility(View.GONE);
            holder.tv_name.setLines(2);
        } else {
            holder.tv_options.setVisibility(View.VISIBLE);
            holder.tv_options.setText(bean.options_desc);
            holder.tv_name.setLines(1);
        }
        holder.tv_name.setText(bean.name);

        // Both branches set the price; the times count shows only for a times card with non-zero
        // times.
        if (bean.is_times_card) {
            holder.priceAndTimesView.setPrice(bean.pre_payment_price);
            if (bean.times == 0) {
                holder.priceAndTimesView.setTimesVisibility(View.GONE);
            } else {
                holder.priceAndTimesView.setTimesVisibility(View.VISIBLE);
                holder.priceAndTimesView.setTimes(bean.times);
            }
        } else {
            holder.priceAndTimesView.setPrice(bean.pre_payment_price);
            holder.priceAndTimesView.setTimesVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.price_change_desc)) {
            holder.tv_priceRange.setVisibility(View.GONE);
        } else {
            holder.tv_priceRange.setVisibility(View.VISIBLE);
            holder.tv_priceRange.setText(bean.price_change_desc);
        }

        // The divider is hidden only on the last row.
        if (position == mBeans.size() - 1) {
            holder.backDivider.setVisibility(View.GONE);
        } else {
            holder.backDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShopCartListViewHolder(View.inflate(mContext, R.layout.listitem_order_cart, null));
    }

    /**
     * Holds a row's views. The ViewBinding constructor assigns these fields and its unbind nulls
     * them.
     */
    public class ShopCartListViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R2.id.cart_item_rl_select)
        public RelativeLayout rl_select;
        @BindView(R2.id.cart_item_ll_to_welfare_detail)
        public LinearLayout ll_other;
        @BindView(R2.id.cart_item_iv_status_available)
        public ImageView iv_statusAvailable;
        @BindView(R2.id.cart_item_iv_status_unavailable)
        public ImageView iv_statusUnAvailable;
        @BindView(R2.id.cart_item_iv_image)
        public ImageView iv_image;
        @BindView(R2.id.cart_item_tv_name)
        public TextView tv_name;
        @BindView(R2.id.cart_item_tv_options)
        public TextView tv_options;
        @BindView(R2.id.cart_item_countChang)
        public CountChangeView ccv_countChange;
        @BindView(R2.id.cart_item_count_change_remind_view)
        public CountChangeRemindView cart_item_count_change_remind_view;
        @BindView(R2.id.cart_item_iv_seckill)
        public ImageView iv_seckilll;
        @BindView(R2.id.cart_item_tv_price_change)
        public TextView tv_priceRange;
        @BindView(R2.id.cart_item_back_divider)
        public View backDivider;

        @BindView(R2.id.cart_item_tv_price_and_times)
        public PriceAndTimesView priceAndTimesView;

        public ShopCartListViewHolder(View inflate) {
            super(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShopCartItemBean bean = mBeans.get(position);
        // onCreateViewHolder only creates ShopCartListViewHolder, so the cast holds.
        ShopCartListViewHolder h = (ShopCartListViewHolder) viewHolder;
        bindItemView(position, bean, h);
    }

    public interface onCountChangeViewActionListener {
        void onCountPrePrice();
    }

    public interface OnItemLongClickListener {
        /**
         * Receives the cart entry id (bean.id) and the row position of a long-pressed item.
         */
        void onLongClickListener(int id, int position);
    }

    public interface OnClickListener {
        /**
         * price is the truncated product from the select toggle. status and selected use the
         * bean's codes: status 0 is available and selected 0 is selected.
         */
        void onAccountPriceAndSelected(int position, int price, int status, int selected);
    }

    /**
     * The three listeners are called without null checks when rows are tapped or a count request
     * succeeds, so they must be set before then.
     */
    public void setAccountPriceListener(OnClickListener accountPriceListener) {
        this.accountPriceListener = accountPriceListener;
    }

    public void setCountChangeListener(onCountChangeViewActionListener countPriceListener) {
        this.countChangeListener = countPriceListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
