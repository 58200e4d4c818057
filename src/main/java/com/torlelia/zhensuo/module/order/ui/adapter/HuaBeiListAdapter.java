/*
 * Shows a list of HuaBeiBean options, each row with an amount description, a fee description and a
 * selection mark. onCreateViewHolder inflates the row layout into a HuaBeiListViewHolder, and
 * onBindViewHolder reads the bean at the row's position from mBeans. The mark only mirrors
 * is_selected, and nothing here changes that flag, so a new selection shows only after the beans
 * change and the rows are bound again.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.HuaBeiBean;

import java.util.List;

public class HuaBeiListAdapter extends GMRecyclerAdapter<HuaBeiBean> {
    public HuaBeiListAdapter(@NonNull Context context, List<HuaBeiBean> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HuaBeiListViewHolder(View.inflate(mContext, R.layout.item_huabei_type, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HuaBeiListViewHolder holder = (HuaBeiListViewHolder) viewHolder;
        HuaBeiBean huaBeiBean = mBeans.get(position);
        holder.tv_pay_amount_desc.setText(huaBeiBean.pay_amount_desc);
        holder.tv_fee_desc.setText(huaBeiBean.fee_desc);
        // Both branches set a background, so a reused row never keeps the previous item's mark.
        if (huaBeiBean.is_selected) {
            holder.iv_selected.setBackgroundResource(R.drawable.ic_shop_cart_list_selected);
        } else {
            holder.iv_selected.setBackgroundResource(R.drawable.ic_common_unselected);
        }
    }

    /**
     * The three fields are assigned by the matching binding class from the row layout's ids.
     */
    public class HuaBeiListViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.huabei_tv_pay_amount_desc)
        public TextView tv_pay_amount_desc;

        @BindView(R.id.huabei_tv_fee_desc)
        public TextView tv_fee_desc;

        @BindView(R.id.huabei_iv_selected)
        public ImageView iv_selected;


        public HuaBeiListViewHolder(View view) {
            super(view);
        }
    }

}
