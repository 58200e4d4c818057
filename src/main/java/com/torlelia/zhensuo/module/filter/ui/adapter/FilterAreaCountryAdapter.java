/*
 * Lists FilterDataAreaGroup beans as group rows. The selected one gets a white background, a
 * visible left border and main-coloured text; the others get the background colour, a hidden
 * border and title-coloured text. Selection is held in each bean's isSelected flag:
 * setSelectedItem clears all flags and sets one, getSelectedPosition returns the first flagged
 * index, and updateBeans swaps the contents. Both setSelectedItem and updateBeans redraw every
 * row.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAreaGroup;

import java.util.List;

public class FilterAreaCountryAdapter extends GMRecyclerAdapter<FilterDataAreaGroup> {

    public FilterAreaCountryAdapter(@NonNull Context context, List<FilterDataAreaGroup> beans) {
        super(context, beans);
    }

    @Override
    public FilterAreaGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout params are not taken from the
        // RecyclerView.
        return new FilterAreaGroupViewHolder(View.inflate(mContext, R.layout.listitem_filter_group, null));
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever returns
        // FilterAreaGroupViewHolder.
        bindGroupItem(position, mBeans.get(position), (FilterAreaGroupViewHolder) holder);
    }

    public final void bindGroupItem(int position, FilterDataAreaGroup bean, FilterAreaGroupViewHolder viewHolder) {
        viewHolder.tv_name.setText(bean.name);
        // Both branches set background, border visibility and text colour, since a recycled holder
        // may still carry another row's styling.
        if (bean.isSelected) {
            viewHolder.rl_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.view_left_board.setVisibility(View.VISIBLE);

            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main));
        }
        else {
            viewHolder.rl_content.setBackgroundColor(mContext.getResources().getColor(R.color.background));
            viewHolder.view_left_board.setVisibility(View.GONE);

            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.f_title));
        }
    }

    public int getSelectedPosition(){
        for(int i=0;i<mBeans.size();i++){
            if(mBeans.get(i).isSelected){
                return i;
            }
        }
        // Returns 0 when nothing is selected or the list is empty.
        return 0;
    }

    /**
     * 选中某一个
     */
    public void setSelectedItem(int position){
        for(int i=0;i<mBeans.size();i++){
            mBeans.get(i).isSelected = false;
        }
        // An out-of-range position throws after every flag is already cleared.
        mBeans.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public void updateBeans(List<FilterDataAreaGroup> beans){
        mBeans.clear();
        mBeans.addAll(beans);
        this.notifyDataSetChanged();
    }

    public class FilterAreaGroupViewHolder extends ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.rl_content)
        public RelativeLayout rl_content;
        @BindView(R.id.view_left_board)
        public View view_left_board;

        public FilterAreaGroupViewHolder(View itemView) {
            super(itemView);

        }
    }
}
