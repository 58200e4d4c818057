/*
 * Recycler adapter that renders each program action as one rounded button, colored from the
 * action's own font and background values. Every button shares the plan passed at construction,
 * and a tap reports the action together with that plan to the listener set through setListener.
 * Button widths are recomputed on each bind from the screen width and the number of actions, so
 * the buttons and their margins add up to the screen width whatever the count.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.ProductListPlan;
import com.torlelia.zhensuo.module.msg.bean.ProgramAction;

import java.util.List;

import unnamed.ColorUtils;
import unnamed.DensityUtils4;
import unnamed.ScreenUtils;

public class ActionAdapter extends GMRecyclerAdapter<ProgramAction> {

    public interface OnActionClickListener {
        void onActionClick(ProgramAction action, ProductListPlan planItem);
    }

    /**
     * Read when a button is tapped rather than at bind time, so a listener set after binding still
     * takes effect; while it is null, taps do nothing.
     */
    public OnActionClickListener listener;
    public ProductListPlan productListPlan;

    public ActionAdapter(@NonNull Context context, List<ProgramAction> mBeans, ProductListPlan productListPlan) {
        super(context, mBeans);
        this.productListPlan = productListPlan;
    }

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_production_action, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderParam, int position) {
        ActionViewHolder holder = (ActionViewHolder) holderParam;
        final ProgramAction item = mBeans.get(position);
            holder.tvProductAction.setText(item.action);
            holder.tvProductAction.setTextColor(ColorUtils.parseColor(item.font_color));
            holder.tvProductAction.getDelegate().setBackgroundColor(ColorUtils.parseColor(item.background_color));
            holder.tvProductAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onActionClick(item, productListPlan);
                    }
                }
            });

        // Assumes the button's parent in the item layout is a RelativeLayout, since the params are
        // cast to that type.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tvProductAction.getLayoutParams();
        int actionCnt = mBeans.size();
        // A single action spans the screen minus a 20dp margin on each side.
        if(actionCnt == 1) {
            lp.width = ScreenUtils.getScreenWidth() - DensityUtils4.dip2px(mContext, 20f) * 2;
            lp.setMargins(DensityUtils4.dip2px(mContext, 20f),0,DensityUtils4.dip2px(mContext, 20f), 0);
        } else { //actionCnt大于1
            // With n actions the outer margins are 20dp and each inner gap is 10dp plus 10dp, so
            // margins total 20dp times (n+1) and the rest is split evenly. For a 1080px screen
            // where 20dp is 60px and n is 3, the width is (1080 - 240) / 3 = 280px; integer
            // division drops any remainder.
            lp.width = (ScreenUtils.getScreenWidth() - DensityUtils4.dip2px(mContext, 20f) * (actionCnt +1)) / actionCnt;
            if(position == 0) { //第一个按钮
                lp.setMargins(DensityUtils4.dip2px(mContext, 20f),0,DensityUtils4.dip2px(mContext, 10f), 0);
            } else if(position == actionCnt - 1) {//最后一个
                lp.setMargins(DensityUtils4.dip2px(mContext, 10f),0,DensityUtils4.dip2px(mContext, 20f), 0);
            } else {
                lp.setMargins(DensityUtils4.dip2px(mContext, 10f),0,DensityUtils4.dip2px(mContext, 10f), 0);
            }
        }
        // Setting the params back applies the new width and margins, which must be recomputed on
        // every bind because holders are reused.
        holder.tvProductAction.setLayoutParams(lp);

    }

    public class ActionViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.tv_product_action)
        public RoundTextView tvProductAction;

        public ActionViewHolder(View inflate) {
            super(inflate);
        }
    }
}
