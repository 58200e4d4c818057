package com.torlelia.zhensuo.module.topic.ui.adapter;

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
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

/**
 * Top strip listing the tags already chosen, with a single hint placeholder shown while none are
 * chosen. getItemCount reports at least one item, and onBindViewHolder feeds either the real tag
 * or defaultTag into bindItem. bindItem styles the row as a chosen tag or as the placeholder, and
 * clicking a chosen tag passes a copy of it to OnActionListener.showConfirmDeleteTag.
 */
public class CommonSelectTagTopAdapter extends GMRecyclerAdapter<CommonTag> {

    /**
     * Placeholder whose name is the select-tags hint string; it is only bound when mBeans is
     * empty.
     */
    public CommonTag defaultTag;
    public OnActionListener actionListener;

    public CommonSelectTagTopAdapter(@NonNull Context context, List<CommonTag> mBeans) {
        super(context, mBeans);
        // 设置空数据
        defaultTag = new CommonTag();
        defaultTag.name = context.getResources().getString(R.string.select_tags_item_hint);
        defaultTag.isSelected = false;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public CommonSelectTagTopAdapter setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    //创建item的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonSelectTagTopViewHolder(View.inflate(mContext, R.layout.listitem_topic_operation_items_top, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When mBeans is empty, the single position 0 reported by getItemCount is bound to
        // defaultTag.
        bindItem(mBeans.size() > 0 ? mBeans.get(position) : defaultTag, (CommonSelectTagTopViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        // For example, 3 chosen tags give 3 rows, while 0 give 1 row for the placeholder.
        return mBeans.size() > 0 ? mBeans.size() : 1;
    }

    public final void bindItem(final CommonTag commonTag,
                          CommonSelectTagTopViewHolder viewHolder) {
        viewHolder.tv.setText(commonTag.name);
        // 如果数据为空则添加空数据hint
        if (mBeans == null || mBeans.size() == 0) {
            viewHolder.rl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_create_diary_unselected_item_top));
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.c_464646));
            viewHolder.rl.findViewById(R.id.iv_topic_selecttag_top).setVisibility(View.GONE);
            viewHolder.rl.findViewById(R.id.empty_place_holder).setVisibility(View.VISIBLE);
            // The click listener is cleared because a recycled holder could still hold a listener
            // from an earlier real tag.
            viewHolder.rl.setOnClickListener(null);
            return;
        }
        viewHolder.rl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_create_diary_selected_item_top));
        viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.white));
        viewHolder.rl.findViewById(R.id.iv_topic_selecttag_top).setVisibility(View.VISIBLE);
        viewHolder.rl.findViewById(R.id.empty_place_holder).setVisibility(View.GONE);
        // The row's commonTag is captured at bind time; each click sends a fresh copy of its name,
        // tag_id and isSelected.
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing.
                if (actionListener != null) {
                    CommonTag tag = new CommonTag();
                    tag.isSelected = commonTag.isSelected;
                    tag.name = commonTag.name;
                    tag.tag_id = commonTag.tag_id;
                    actionListener.showConfirmDeleteTag(tag);
                }
            }
        });

    }

    public class CommonSelectTagTopViewHolder extends GMRecyclerAdapter.ItemViewHolder {
        @BindView(R.id.tv_topic_selecttag_top)
        public TextView tv;
        @BindView(R.id.rl_topic_selecttag_top)
        public RelativeLayout rl;

        public CommonSelectTagTopViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Implemented by the host to confirm removal of the tag that was clicked.
     */
    public interface OnActionListener {
        void showConfirmDeleteTag(CommonTag tag);

    }

}
