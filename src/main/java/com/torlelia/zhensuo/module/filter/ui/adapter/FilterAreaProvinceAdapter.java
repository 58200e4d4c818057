/*
 * Renders FilterDataAreaChild beans as single-text rows, drawing the bean whose isSelected flag is
 * set in the main colour and the rest in the title colour. setSelectedItem keeps one flag set
 * across the list, getSelectedPosition finds the first set flag, and updateBeans replaces the
 * contents. Both setSelectedItem and updateBeans trigger a full notifyDataSetChanged.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAreaChild;

import java.util.List;

public class FilterAreaProvinceAdapter extends GMRecyclerAdapter<FilterDataAreaChild> {
    public FilterAreaProvinceAdapter(@NonNull Context context, @NonNull List<FilterDataAreaChild> beans) {
        super(context, beans);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parameter named position actually receives the view type, and it is not used here.
        return new FilterAreaProvinceAdapter.FilterAreaChildViewHolder(View.inflate(mContext, R.layout.listitem_filter, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterAreaChildViewHolder itemHolder = (FilterAreaChildViewHolder) holder;
        itemHolder.tv_name.setText(mBeans.get(position).name);
        // Both branches set the colour because holders are reused between rows.
        if (mBeans.get(position).isSelected) {
            itemHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main));
        } else {
            itemHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.f_title));
        }
    }

    public int getSelectedPosition() {
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).isSelected) {
                return i;
            }
        }
        // With no flagged bean, including an empty list, the first index 0 is returned.
        return 0;
    }

    /**
     * 选中某一个
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelected = false;
        }
        // A position outside the list throws, though the loop above has already cleared every
        // flag.
        mBeans.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public void updateBeans(List<FilterDataAreaChild> beans) {
        mBeans.clear();
        mBeans.addAll(beans);
        this.notifyDataSetChanged();
    }

    public class FilterAreaChildViewHolder extends ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tv_name;

        public FilterAreaChildViewHolder(View itemView) {
            super(itemView);
        }
    }


}
