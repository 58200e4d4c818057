/*
 * Binds each shop cart group, shown with a doctor or hospital portrait, to a row that holds a
 * nested RecyclerView of its services driven by a ShopCartListAdapter. Each bind creates a fresh
 * service adapter and wires its callbacks back to that row's bean and to three optional listeners
 * set from outside. A service selection change recomputes the group's selected flag and reports
 * the whole list through onSelectionChanged. The group checkbox rewrites every service flag,
 * redraws the row and reports through onValidSelectionChanged. Long presses and count changes in
 * the nested list are forwarded to OnServiceSelectListener and OnTotalClickListener.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ShopCartTotalBean;

import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.SchemeUtils;

public class ShopCartTotalAdapter extends CardAdapterBase<ShopCartTotalBean> {
    /**
     * Reassigned on every bind, so it refers only to the service adapter of the row bound most
     * recently. The callbacks use their own captured bean and holder instead.
     */
    private ShopCartListAdapter serviceAdapter;
    /**
     * All three listeners are optional, and every call site checks for null first.
     */
    private OnSelectionChangeListener selectionListener;
    private OnServiceSelectListener serviceListener;
    private OnTotalClickListener totalListener;

    public ShopCartTotalAdapter(@NonNull Context context, List<ShopCartTotalBean> scrollBeans) {
        super(context, scrollBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopCartTotalViewHolder(android.view.LayoutInflater.from(mContext).inflate(R.layout.listitem_shop_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // bindItem's callbacks capture this position and pass it out as the group index on a long
        // press.
        bindItem((ShopCartTotalViewHolder)holder, mBeans.get(position), position);
    }


    /**
     * The fields are public because the generated ShopCartTotalViewHolder$$ViewBinder assigns them
     * directly by id.
     */
    public class ShopCartTotalViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.shop_cart_item_rl_select) public RelativeLayout rl_select;
        @Bind(R.id.shop_cart_item_iv_select) public ImageView iv_select;
        @Bind(R.id.shop_cart_item_tv_doctor_name) public TextView tv_name;
        @Bind(R.id.shop_cart_item_iv_arrow) public ImageView iv_arrow;
        @Bind(R.id.shop_cart_item_tv_invalid) public TextView tv_invalid;
        @Bind(R.id.shop_cart_rl_item_service) public RecyclerView lv_service;

        public ShopCartTotalViewHolder(View inflate) {
            super(inflate);
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<ShopCartTotalBean> beans);
        void onValidSelectionChanged(List<ShopCartTotalBean> beans);
    }

    public interface OnServiceSelectListener {
        /**
         * serviceId and itemIndex come from the nested service adapter's long press. groupIndex is
         * the position of the outer row.
         */
        void onDeleteClick(int serviceId, int groupIndex, int itemIndex);
    }

    public interface OnTotalClickListener {
        void onTotalClick();
    }

    public void setSelectionListener(OnSelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setServiceListener(OnServiceSelectListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    public void setTotalListener(OnTotalClickListener totalListener) {
        this.totalListener = totalListener;
    }

    /**
     * Valid groups show the checkbox, the title with a hospital or doctor portrait, and the arrow.
     * Invalid groups hide these and show the title only in tv_invalid. At bind time the checkbox
     * image follows bean.selected.
     */
    private void bindItem(final ShopCartTotalViewHolder holder, final ShopCartTotalBean bean, final int position) {
        if (bean.is_valid) {
            holder.rl_select.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_invalid.setVisibility(View.GONE);

            holder.tv_name.setText(bean.title);
            holder.iv_arrow.setVisibility(View.VISIBLE);

            if (bean.is_hospital) {
                holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.ic_shop_cart_item_hospital_portrait),
                        null, null, null);
            } else {
                holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.ic_shop_cart_item_doctor_portrait),
                        null, null, null);
            }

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

        // Nested scrolling is off so the inner list does not scroll on its own. Change animations
        // are off so refreshed service rows don't flash. The cast assumes the inner list still has
        // a DefaultItemAnimator.
        holder.lv_service.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator)holder.lv_service.getItemAnimator()).setSupportsChangeAnimations(false);
        holder.lv_service.setLayoutManager(new LinearLayoutManager(mContext));
        // Because each bind creates a new adapter, its callbacks always refer to this row's bean,
        // holder and position.
        serviceAdapter = new ShopCartListAdapter(mContext, bean.services);

        holder.lv_service.setAdapter(serviceAdapter);
        serviceAdapter.setAccountPriceListener(new ShopCartListAdapter.OnClickListener() {
            @Override
            public void onAccountPriceAndSelected(int servicePosition, int price, int status, int selected) {
                // bean.selected becomes true exactly when no service has selected == 1. For
                // example, flags 0,0 give true and flags 0,1 give false.
                bean.selected = isNoServiceSelected(bean);

                if (bean.selected) {
                    holder.iv_select.setImageResource(R.drawable.ic_shop_cart_list_selected);
                } else {
                    holder.iv_select.setImageResource(R.drawable.ic_common_unselected);
                }

                // Reports the whole bean list, not just this group.
                if (selectionListener != null)
                    selectionListener.onSelectionChanged(mBeans);
            }
        });

        serviceAdapter.setCountChangeListener(new ShopCartListAdapter.onCountChangeViewActionListener() {
            @Override
            public void onCountPrePrice() {
                if (totalListener != null) {
                    totalListener.onTotalClick();
                }
            }
        });

        serviceAdapter.setItemLongClickListener(new ShopCartListAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClickListener(int serviceId, int servicePosition) {
                if (serviceListener != null) {
                    // position is the outer row's index from bind time, and servicePosition is the
                    // index inside the nested list.
                    serviceListener.onDeleteClick(serviceId, position, servicePosition);
                }
            }
        });

        holder.iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeUtils.openScheme(mContext, bean.url);
            }
        });

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the group rewrites every service flag. After the toggle, a selected
                // group sets each service to 0 and an unselected group sets each service to 1.
                bean.selected = !bean.selected;

                if (bean.selected) {
                    for  (int service_index = 0; service_index < bean.services.size(); service_index ++) {
                        bean.services.get(service_index).selected = 0;
                    }
                } else {
                    for  (int service_index = 0; service_index < bean.services.size(); service_index ++) {
                        bean.services.get(service_index).selected = 1;
                    }
                }

                // Rebinding the row recreates the service adapter, which is how the new service
                // flags reach the inner list.
                notifyItemChanged(position);

                if (selectionListener != null)
                    selectionListener.onValidSelectionChanged(mBeans);
            }
        });
    }

    /**
     * Returns true when no service has selected == 1, including when services is empty. A null
     * services list throws here.
     */
    public boolean isNoServiceSelected(ShopCartTotalBean bean) {
        for (int serviceIndex = 0; serviceIndex < bean.services.size(); serviceIndex ++) {
            if (bean.services.get(serviceIndex).selected == 1) {
                return false;
            }
        }

        return true;
    }
}
