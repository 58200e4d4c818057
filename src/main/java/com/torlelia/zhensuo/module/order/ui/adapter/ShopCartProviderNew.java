/*
 * Renders one shop group of the shopping cart: a header with a select toggle, the shop title with
 * a hospital or doctor icon, an arrow link, and a nested list of the group's services run by a
 * ShopCartListAdapter. Each bind builds a new nested adapter and wires its callbacks back here.
 * This keeps the group's selected flag in step with the services' selected values and relays
 * events to the listeners installed through the three setters, skipping any that are null. Tapping
 * the header toggle rewrites every service flag and asks the ShopCartMultiAdapterNew to rebind the
 * row.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ShopCartTotalBean;

import java.util.List;

import unnamed.BaseCardAdapter;
import unnamed.SchemeUtils;

public class ShopCartProviderNew extends BaseCardAdapter<ShopCartTotalBean, ShopCartProviderNew.ShopCarViewHolder> {
    /**
     * Reassigned on every bind, so it refers to the nested adapter of whichever row was bound
     * last.
     */
    public ShopCartListAdapter cartListAdapter;
    public Context context;
    public OnClickListener clickListener;
    /**
     * The outer list adapter. A header toggle calls notifyItemChanged on it so the row is bound
     * again with the new flags.
     */
    public ShopCartMultiAdapterNew recyclerAdapter;
    public OnItemLongClickListener longClickListener;
    public onCountChangeViewActionListener countChangeListener;


    /**
     * Keeps the outer adapter and the context that every later bind uses for resources, layout
     * managers and scheme opening.
     */
    public ShopCartProviderNew(ShopCartMultiAdapterNew recyclerAdapter, @NonNull Context context, List<ShopCartTotalBean> cartBean) {
        this.context = context;
        this.recyclerAdapter = recyclerAdapter;
    }

    @Override
    @NonNull
    public ShopCarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the returned row itself.
        View root = inflater.inflate(R.layout.listitem_shop_cart, parent, false);
        return new ShopCarViewHolder(root);
    }

    @Override
    public void onCardItemClick(View view, ShopCartTotalBean dataBean, int position) {

    }

    /*此商家下的服务是否全部选中*/
    public boolean hasNoSelectedService(ShopCartTotalBean shopCartTotalBean) {
        //遍历当前请求到的所有服务,如果有一个未被选中,则购物车全选按钮不被选种
        for (int i = 0; i < shopCartTotalBean.services.size(); i++) {
            // Returns false at the first service whose selected value is 1. For example, values
            // [1, 0] give false and [0, 0] give true.
            if (shopCartTotalBean.services.get(i).selected == 1) {
                return false;
            }
        }
        // Reached when no service holds 1, including when services is empty, which also yields
        // true.
        return true;
    }

    /**
     * Every listener created here captures this position. Their callbacks report it until the row
     * is bound again.
     */
    public final void bindShopCart(final ShopCarViewHolder holder, final ShopCartTotalBean bean, final int position) {
        // An invalid group hides the toggle, name and arrow and shows its title in tv_invalid. The
        // service list below is bound either way.
        if (bean.is_valid) {
            holder.rl_select.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_invalid.setVisibility(View.GONE);
            holder.tv_name.setText(bean.title);
            holder.iv_arrow.setVisibility(View.VISIBLE);
            if (bean.is_hospital) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_shop_cart_item_hospital_portrait);
                holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_shop_cart_item_doctor_portrait);
                holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // The icon reflects bean.selected as stored. It is recomputed from the services only
            // after a child change.
            if (bean.selected) {
                holder.iv_select.setImageResource(R.drawable.ic_shop_cart_list_selected);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_common_unselected);
            }

        } else {
            holder.rl_select.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            holder.tv_invalid.setVisibility(View.VISIBLE);
            holder.tv_invalid.setText(bean.title);
            holder.iv_arrow.setVisibility(View.GONE);
        }


        // With nested scrolling off, the inner list leaves scrolling to the outer list. The next
        // line turns off change animations, so a changed service row is redrawn in place instead
        // of cross-fading.
        holder.lv_service.setNestedScrollingEnabled(false);
        ((androidx.recyclerview.widget.SimpleItemAnimator) holder.lv_service.getItemAnimator()).setSupportsChangeAnimations(false);
        holder.lv_service.setLayoutManager(new LinearLayoutManager(context));
        // A new inner adapter is created for each bind, over this group's services list.
        cartListAdapter = new ShopCartListAdapter(context, bean.services);
        holder.lv_service.setAdapter(cartListAdapter);
        cartListAdapter.setAccountPriceListener(new ShopCartListAdapter.OnClickListener() {
            @Override
            public void onAccountPriceAndSelected(int groupPosition, int servicePosition, int originPrice, int discountPrice) {
                // The group flag is recomputed from the services after any child change. For
                // example, if one service now holds 1, bean.selected becomes false and the icon
                // switches to unselected.
                bean.selected = hasNoSelectedService(bean);
                if (bean.selected) {
                    holder.iv_select.setImageResource(R.drawable.ic_shop_cart_list_selected);
                } else {
                    holder.iv_select.setImageResource(R.drawable.ic_common_unselected);
                }
                if (clickListener != null) {
                    // Sends this row's position, and the inner adapter's groupPosition as
                    // childPosition.
                    clickListener.onChildItemClick(bean, position, groupPosition);
                }
            }
        });

        cartListAdapter.setCountChangeListener(new ShopCartListAdapter.onCountChangeViewActionListener() {
            @Override
            public void onCountPrePrice() {
                if (countChangeListener != null) {
                    // Passes the inner count-change event on to the listener installed with
                    // setCountChangeListener.
                    countChangeListener.onAccountPrePrice();
                }
            }
        });


        cartListAdapter.setItemLongClickListener(new ShopCartListAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClickListener(int groupPosition, int servicePosition) {
                if (longClickListener != null) {
                    // Argument order: the inner groupPosition first, then this row's position as
                    // shopPosition, then servicePosition as childPosition.
                    longClickListener.onLongClick(groupPosition, position, servicePosition);
                }
            }
        });
        holder.iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow opens the group's url through SchemeUtils.
                SchemeUtils.openScheme(context, bean.url);
            }
        });

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the group flag and writes the matching value into every service: true sets
                // each to 0 and false sets each to 1. With a non-empty list, hasNoSelectedService
                // then returns the same value as the flag.
                bean.selected = !bean.selected;
                if (bean.selected) {
                    for (int i = 0; i < bean.services.size(); i++) {
                        //将此商家下的项目,全部置为选种
                        bean.services.get(i).selected = 0;
                    }
                } else {
                    for (int i = 0; i < bean.services.size(); i++) {
                        //将此商家下的项目,全部置为不选种
                        bean.services.get(i).selected = 1;
                    }
                }
                // Rebinding builds a new nested adapter, so the services show their new flags.
                // This happens before the parent listener is told.
                recyclerAdapter.notifyItemChanged(position);
                if (clickListener != null) {
                    clickListener.onParentItemClick(bean, position);
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull ShopCarViewHolder holder, @NonNull ShopCartTotalBean dataBean, int position) {
        bindShopCart(holder, dataBean, position);
    }

    /**
     * Its view fields are filled by the matching _ViewBinding class from the listitem_shop_cart
     * layout.
     */
    public static class ShopCarViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.shop_cart_item_rl_select)
        public RelativeLayout rl_select;
        @BindView(R.id.shop_cart_item_iv_select)
        public ImageView iv_select;
        @BindView(R.id.shop_cart_item_tv_doctor_name)
        public TextView tv_name;
        @BindView(R.id.shop_cart_item_iv_arrow)
        public ImageView iv_arrow;
        @BindView(R.id.shop_cart_item_tv_invalid)
        public TextView tv_invalid;
        @BindView(R.id.shop_cart_rl_item_service)
        public RecyclerView lv_service;

        public ShopCarViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes effect for callbacks fired after it is set, since each callback reads the field when
     * it fires. Null turns the callbacks off.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onParentItemClick fires after a header toggle, and onChildItemClick after a service reports
     * a change.
     */
    public interface OnClickListener {
        void onParentItemClick(ShopCartTotalBean bean, int position);

        void onChildItemClick(ShopCartTotalBean bean, int position, int childPosition);
    }

    /**
     * Read when a long click fires. Null means long clicks on services are not relayed.
     */
    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * The first argument is the inner adapter's group position, and the second is this shop row's
     * position.
     */
    public interface OnItemLongClickListener {
        void onLongClick(int position, int shopPosition, int childPosition);
    }

    /**
     * Read each time a service reports a count change. Null turns that relay off.
     */
    public void setCountChangeListener(onCountChangeViewActionListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    public interface onCountChangeViewActionListener {
        void onAccountPrePrice();
    }
}
