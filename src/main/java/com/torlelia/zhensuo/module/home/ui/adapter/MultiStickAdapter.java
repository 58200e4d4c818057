/*
 * Lists pinned topics, one row each with a title and a divider line below it. The data list and
 * compare attribute go to GMRecyclerAdapter. Binding hides the divider on the last row only.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.MultiStickBean;

import java.util.List;

import com.selledex.base.recycler.GMRecyclerAdapter;

public class MultiStickAdapter extends GMRecyclerAdapter<MultiStickBean> {

    public MultiStickAdapter(@NonNull Context context, List<MultiStickBean> mData, String compareAttr) {
        super(context, mData, compareAttr);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so its root gets no layout params from the
        // RecyclerView at this point.
        return new MultiStickViewHolder(View.inflate(mContext, R.layout.listitem_multi_stick, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiStickViewHolder mViewHolder = (MultiStickViewHolder) holder;
        mViewHolder.title_tv.setText(mBeans.get(position).title);
        // Both branches are needed because holders are recycled. With 3 rows, position 2 hides its
        // line and positions 0 and 1 show theirs, even if the holder last showed the final row.
        if (position == getItemCount() - 1) {
            mViewHolder.line_view.setVisibility(View.GONE);
        } else {
            mViewHolder.line_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class MultiStickViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @Bind(R.id.stick_title_tv)
        public TextView title_tv;
        @Bind(R.id.stick_line_view)
        public View line_view;

        public MultiStickViewHolder(View itemView) {
            super(itemView);
        }
    }

}
