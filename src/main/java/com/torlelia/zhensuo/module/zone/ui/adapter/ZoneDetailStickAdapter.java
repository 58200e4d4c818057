/*
 * Lists a zone's pinned topics, one content line per row, with a divider between rows and none
 * after the last.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.TopTopicBean;

import java.util.List;

/**
 *
 * @Description 小区置顶的话题
 */
public class ZoneDetailStickAdapter extends GMRecyclerAdapter<TopTopicBean> {

    public ZoneDetailStickAdapter(@NonNull Context context, List<TopTopicBean> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes in the item layout are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.listitem_zone_detail_stick_item, null);
        return new ZoneDetailStickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast assumes each holder came from onCreateViewHolder, which creates only this type.
        ZoneDetailStickViewHolder vh1 = (ZoneDetailStickViewHolder) vh;

        vh1.tvContent.setText(mBeans.get(position).content);

        // The divider is hidden only on the final bean; with three topics, rows 0 and 1 show it
        // and row 2 does not. Visibility is set in both branches because a recycled row keeps its
        // previous state.
        if (position == mBeans.size() - 1) {
            vh1.stickLine.setVisibility(View.GONE);
        } else {
            vh1.stickLine.setVisibility(View.VISIBLE);
        }
    }

    public static class ZoneDetailStickViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.zone_detail_header_tv_content)
        public TextView tvContent;
        @BindView(R.id.zone_detail_stick_line)
        public View stickLine;

        public ZoneDetailStickViewHolder(View view) {
            super(view);
        }
    }
}
