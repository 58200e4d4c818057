/*
 * Lists all home header tabs in an expanded layout. Each cell shows its tab_name. For the tab
 * whose isSelected flag is set, the text is marked selected and an indicator view is shown; for
 * every other tab the indicator is hidden. As with the header tab list, the selected state lives
 * only in the beans, so switching tabs means updating the flags and rebinding.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.R;

import java.util.List;

/**
 * Explain 首页头部Tab
 */

public class HomeTablistShowAllAdapter extends GMRecyclerAdapter<HomeTab> {

    public HomeTablistShowAllAdapter(@NonNull Context context, List<HomeTab> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeTablistShowAllViewholder(View.inflate(mContext, R.layout.listitem_home_tab_all, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeTablistShowAllViewholder viewHolder = (HomeTablistShowAllViewholder) holder;
        viewHolder.mTv.setText(mBeans.get(position).tab_name);

        // Each branch sets both the text state and the indicator, because recycled holders keep
        // whatever they showed last. GONE also removes the indicator from the layout, so
        // unselected cells reserve no space for it.
        if (mBeans.get(position).isSelected) {
            viewHolder.mTv.setSelected(true);
            viewHolder.mView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTv.setSelected(false);
            viewHolder.mView.setVisibility(View.GONE);
        }

    }

    public class HomeTablistShowAllViewholder extends BaseViewHolder {

        @BindView(R.id.listitem_home_tab_all_tv)
        public TextView mTv;
        @BindView(R.id.listitem_home_tab_all_view)
        public View mView;

        public HomeTablistShowAllViewholder(View itemView) {
            super(itemView);
        }
    }
}
