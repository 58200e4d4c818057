/*
 * Lists refund flow entries as rows of a vertical chain, each with a title, date and description.
 * onBindItemViewHolder casts the holder and hands off to bindFlowItem, which picks the look of the
 * two connecting line segments and the top divider from the row's position relative to the
 * adapter's item count, then fills the three text fields from the item.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.RefundFlowItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * Des:日志适配器
 */
public class RefundFlowAdapter extends BaseRecyclerAdapter<RefundFlowItem> {
    public RefundFlowAdapter(@NonNull Context context, @NonNull List<RefundFlowItem> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        return new RefundFlowViewHolder(View.inflate(context, R.layout.listitem_refund_flow, null));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder viewHolder, int position, RefundFlowItem item, int viewType) {
        RefundFlowViewHolder holder = (RefundFlowViewHolder) viewHolder;
        bindFlowItem(position, item, holder);
    }

    public final void bindFlowItem(int position, RefundFlowItem item, RefundFlowViewHolder holder) {
        // 只有一个元素
        int count = getCount();
        // The single-item test must come first, since with one item position 0 is both first and
        // last; every branch sets the divider and both segments, so nothing is left over from an
        // earlier bind of the holder.
        if (count == 1) {
            holder.topDivider.setVisibility(View.GONE);
            holder.lineTop.setBackgroundColor(Color.TRANSPARENT);
            holder.lineBottom.setBackgroundColor(Color.TRANSPARENT);
        } else if (position == 0) {
            // 只是首元素
            holder.topDivider.setVisibility(View.GONE);
            holder.lineTop.setBackgroundColor(Color.TRANSPARENT);
            holder.lineBottom.setBackgroundColor(context.getResources().getColor(R.color.main));
        } else if (position == count - 1) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.lineTop.setBackgroundColor(context.getResources().getColor(R.color.main));
            holder.lineBottom.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.lineTop.setBackgroundColor(context.getResources().getColor(R.color.main));
            holder.lineBottom.setBackgroundColor(context.getResources().getColor(R.color.main));
        }
        holder.tv_title.setText(item.title);
        holder.tv_date.setText(item.operate_at);
        holder.tv_desc.setText(item.content);
    }

    public class RefundFlowViewHolder extends BaseViewHolder {
        @BindView(R.id.refundFlowItem_lineTop)
        public View lineTop;
        @BindView(R.id.refundFlowItem_lineBottom)
        public View lineBottom;
        @BindView(R.id.refundFlowItem_topDivider)
        public View topDivider;
        @BindView(R.id.refundFlowItem_tv_title)
        public TextView tv_title;
        @BindView(R.id.refundFlowItem_tv_date)
        public TextView tv_date;
        @BindView(R.id.refundFlowItem_tv_desc)
        public TextView tv_desc;

        public RefundFlowViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
