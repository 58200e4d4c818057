/*
 * Lists the home header tabs. Each cell shows a HomeTab's tab_name and marks its RelativeLayout as
 * selected when the tab's isSelected flag is set. The selected look comes only from the bean, so
 * to change the active tab you update the flags in the list and rebind the cells.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class HomeTablistAdapter extends GMRecyclerAdapter<HomeTab> {

    public HomeTablistAdapter(@NonNull Context context, List<HomeTab> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeTabListViewHolder(View.inflate(mContext, R.layout.listitem_home_tablist, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HomeTabListViewHolder viewHolder = (HomeTabListViewHolder) holder;
        viewHolder.mTv.setText(mBeans.get(position).tab_name);
        // Both branches are needed because holders are recycled. A holder last bound to the
        // selected tab must be reset to unselected when it shows a different tab.
        if (mBeans.get(position).isSelected) {
            viewHolder.mRl.setSelected(true);
        } else {
            viewHolder.mRl.setSelected(false);
        }
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class HomeTabListViewHolder extends BaseViewHolder {

        @BindView(R.id.listitem_home_tab_tv)
        public TextView mTv;
        @BindView(R.id.listitem_home_tab_rl)
        public RelativeLayout mRl;

        public HomeTabListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
