/*
 * Shows filter tags as short text chips and reports taps to a listener. onBindViewHolder picks the
 * text for each row. The price-range tag is shown as a min–max range built from string resources.
 * Any other tag shows its name, cut to 8 characters. Each row's click handler passes the bean at
 * that position to clickListener, which may be null.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;

import java.util.List;

public class FilterWelfareEmptyTagAdapter extends GMRecyclerAdapter<FilterWelfareEmptyBean> {

    /**
     * May be null, in which case taps on a tag do nothing.
     */
    public OnFilterWelfareEmptyClickListener clickListener;

    public FilterWelfareEmptyTagAdapter(@NonNull Context context, List<FilterWelfareEmptyBean> beans, String popType, OnFilterWelfareEmptyClickListener clickListener) {
        super(context, beans, popType);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CommonSearchHotViewHolder holder = (CommonSearchHotViewHolder) viewHolder;
        // The price-range tag is recognised by comparing the bean's id with a constant.
        if (TextUtils.equals(FilterWelfareEmptyBean.FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID, mBeans.get(position).id)) {
            // If either price is empty, the text is cleared, so a recycled holder does not keep
            // the text it had before.
            if (!TextUtils.isEmpty(mBeans.get(position).min_price) && !TextUtils.isEmpty(mBeans.get(position).max_price)) {
                // 最高价超过 20000 时显示无上限的价格区间
                String priceText;
                // max_price is parsed as an int, so it must hold only digits or Integer.valueOf
                // throws. For example, min 5000 with max 30000 uses the open-ended format with the
                // max-price label, while max 20000 still uses the closed range.
                if (Integer.valueOf(mBeans.get(position).max_price) > 20000) {
                    priceText = String.format(mContext.getString(R.string.filter_welfare_empty_price_infinite), mBeans.get(position).min_price, mContext.getString(R.string.filter_max_price));
                } else {
                    priceText = String.format(mContext.getString(R.string.filter_welfare_empty_price), mBeans.get(position).min_price, mBeans.get(position).max_price);
                }
                holder.tv_name.setText(priceText);
            } else {
                holder.tv_name.setText("");
            }

        } else {
            String popName = TextUtils.isEmpty(mBeans.get(position).name) ? "" : mBeans.get(position).name;
            // A name longer than 8 characters keeps its first 8 and gains "...". For example, a
            // 10-character name shows as 8 characters followed by "...".
            if (!TextUtils.isEmpty(popName) && popName.length() > 8) {
                popName = popName.substring(0, 8) + "...";
            }
            holder.tv_name.setText(popName);
        }


        // A fresh listener is set on every bind, so a recycled view reports the bean of the
        // position it now shows. The position used is the one passed at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickTag(mBeans.get(position));
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's XML layout parameters
        // and leaves attaching the view to RecyclerView.
        return new CommonSearchHotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_filter_welfare_empty_tag, parent, false));
    }

    public class CommonSearchHotViewHolder extends GMViewHolder {

        @BindView(R.id.filter_welfare_empty_tv_name)
        public TextView tv_name;

        public CommonSearchHotViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnFilterWelfareEmptyClickListener {
        void onClickTag(FilterWelfareEmptyBean bean);
    }
}
