/*
 * Shows each operation sub type as a right-hand row, with an optional header for the sub type's
 * name above a flow of tag chips, one per CommonTag in its subtags. bindViewHolder rebuilds the
 * chips on every bind, so each chip's selected look mirrors the tag's isSelected flag at that
 * moment. Header clicks send the sub type itself to the TagClickListener, which receives it as a
 * CommonTag, and chip clicks send the chip's tag; the adapter changes no state on click.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.BaseListAdapter;

public class TopicOperationItemRightAdapter extends BaseListAdapter<OperationSubType> {

    private TagClickListener listener;

    public TopicOperationItemRightAdapter(@NonNull Context context, @NonNull List<OperationSubType> types, TagClickListener listener) {
        super(context, types);
        this.listener = listener;
    }

    @Override
    protected BaseListAdapter.ViewHolder createViewHolder(int groupPosition,final int position, View convertView, ViewGroup parent) {
        return new TopicOperationItemRightViewHolder(View.inflate(context, R.layout.listitem_topic_operation_items_right,null));
    }

    @Override
    protected void bindViewHolder(BaseListAdapter.ViewHolder holder, int groupPosition,final OperationSubType type, int position) {
        final TopicOperationItemRightViewHolder viewHolder= (TopicOperationItemRightViewHolder)holder;
        // 15 dp of spacing on both axes, converted to pixels for this device.
        viewHolder.fl_content.setHorizontalSpacing(DisplayUtils.dpToPx(15));
        viewHolder.fl_content.setVerticalSpacing(DisplayUtils.dpToPx(15));
        // A null or empty name hides the whole header, and with it the header's click target.
        if(TextUtils.isEmpty(type.name)) {
            viewHolder.rl_header.setVisibility(View.GONE);
        } else {
            viewHolder.rl_header.setVisibility(View.VISIBLE);
            viewHolder.tv_header.setText(type.name);
        }
        // Only the last group hides its divider: with three items, group 2 has none while groups 0
        // and 1 show one.
        viewHolder.bottom_divider.setVisibility(groupPosition==items.size()-1?View.GONE:View.VISIBLE);
        // Clears chips left from any earlier bind of this holder; without it the new chips would
        // be appended after the old ones.
        viewHolder.fl_content.removeAllViews();
        //tag
        if (type.subtags!=null&& type.subtags.size()>0){
            // Runs only when subtags is non-null and non-empty; otherwise the flow stays empty.
            for (int i=0;i<type.subtags.size();++i){
                CheckedTextView checkedTextView = createTagView(type.subtags.get(i));
                viewHolder.fl_content.addView(checkedTextView);
            }
        }

        viewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onTagClick(type);
                }
            }
        });
    }

    private CheckedTextView createTagView(final CommonTag tag) {
        // The inflated layout's root must be a CheckedTextView, or this cast throws.
        CheckedTextView view = (CheckedTextView) View.inflate(context,R.layout.topic_create_right_items,null);
        view.setText(tag.name);
        // Shows the tag's flag through the selected state, not the checked state.
        if (tag.isSelected){
            view.setSelected(true);
        }else{
            view.setSelected(false);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed, and clicks are then ignored.
                if (listener != null){
                    listener.onTagClick(tag);
                }
            }
        });
        return view;
    }

    /**
     * Swaps the list without redrawing; rows change only after notifyDataSetChanged is called.
     */
    public void setItems(List<OperationSubType> items){
        this.items = items;

    }

    public class TopicOperationItemRightViewHolder extends BaseListAdapter.ViewHolder{

        @Bind(R.id.bottom_divider)
        public View bottom_divider;
        @Bind(R.id.tv_header)
        public TextView tv_header;
        @Bind(R.id.fl_content)
        public FlowLayout fl_content;
        @Bind(R.id.rl_header)
        public RelativeLayout rl_header;

        public TopicOperationItemRightViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public interface TagClickListener{
        void onTagClick(CommonTag tag);
    }
}
