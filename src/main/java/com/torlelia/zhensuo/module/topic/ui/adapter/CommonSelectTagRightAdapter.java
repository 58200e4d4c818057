package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;

/**
 * Right-hand list in which each row is an OperationSubType: an optional header showing the
 * subtype's own name, followed by a FlowLayout holding one chip per subtag. Clicking the header or
 * a chip builds a CommonTag from that entry's name, tag_id and isSelected and passes it to
 * OnOperationItemClickListener. setSubTypeList replaces all rows through the base adapter's
 * setData.
 */
public class CommonSelectTagRightAdapter extends BaseRecyclerAdapter<OperationSubType> {

    /**
     * Called directly from header and chip clicks, so it must be set before any row can be tapped.
     */
    public OnOperationItemClickListener listener;

    public CommonSelectTagRightAdapter(@NonNull Context context, @NonNull List<OperationSubType> models,
                                       OnOperationItemClickListener listener) {
        super(context, models);
        this.listener = listener;
    }

    //创建item的ViewHolder
    @Override
    public BaseViewHolder onCreateItemViewHolder(int pos, int viewType, View view, ViewGroup parentView) {
        return new CommonSelectTagRightViewHolder(View.inflate(context, R.layout.listitem_topic_operation_items_right, null));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position, OperationSubType item, int viewType) {
        bindItem(position, item, (CommonSelectTagRightViewHolder) baseViewHolder);
    }

    private void bindItem(int position, OperationSubType item,
                          CommonSelectTagRightViewHolder viewHolder) {
        // 设置Item水平间距
        viewHolder.fl_content.setHorizontalSpacing(DensityUtils.dp2px(12.0F));
        // 设置Item竖直间距
        viewHolder.fl_content.setVerticalSpacing(DensityUtils.dp2px(20.0F));

        // A subtype with an empty name gets no visible header, so only its chips can be clicked.
        if (TextUtils.isEmpty(item.name)) {
            viewHolder.rl_header.setVisibility(View.GONE);
        } else {
            viewHolder.rl_header.setVisibility(View.VISIBLE);
            viewHolder.tv_header.setText(item.name);
            if (item.isSelected) {
                viewHolder.tv_header.setTextColor(context.getResources().getColor(R.color.c_4ABAB4));
            } else {
                viewHolder.tv_header.setTextColor(context.getResources().getColor(R.color.f_content));
                viewHolder.iv_header.setImageResource(R.drawable.icon_to_operation_circle_arrow);
            }
        }

        // The divider is hidden only under the last row; for example, with 3 rows, row 2 has none
        // while rows 0 and 1 keep theirs.
        viewHolder.bottom_divider.setVisibility(
                position == data.size() - 1 ? View.GONE : View.VISIBLE
        );
        // 清除所有view
        viewHolder.fl_content.removeAllViews();
        // The FlowLayout was just emptied, so a null or empty subtag list leaves the row with no
        // chips.
        if (item.subtags != null && item.subtags.size() > 0) {
            for (int i = 0; i < item.subtags.size(); i++) {
                // Each chip gets a new CommonTag copied from the subtag, so the listener receives
                // that copy rather than the subtag object itself.
                CommonTag tag = new CommonTag();
                tag.isSelected = item.subtags.get(i).isSelected;
                tag.tag_id = item.subtags.get(i).tag_id;
                tag.name = item.subtags.get(i).name;
                CheckedTextView view = createTagView(tag);
                viewHolder.fl_content.addView(view);
            }
        }
        // The header's name, tag_id and isSelected are copied from the subtype when the click
        // happens, not when the row is bound.
        viewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTag tag = new CommonTag();
                tag.name = item.name;
                tag.tag_id = item.tag_id;
                tag.isSelected = item.isSelected;
                listener.onOperationItemClick(tag);
            }
        });

    }

    /**
     * Inflates one chip and sets its text, selected state and text color from tag.isSelected:
     * white text when selected, f_content color otherwise.
     */
    public final CheckedTextView createTagView(final CommonTag tag) {
        CheckedTextView view = (CheckedTextView) View.inflate(context,
                R.layout.listitem_create_diary_selected_items_right, null);
        view.setText(tag.name);
        if (tag.isSelected) {
            view.setSelected(true);
            view.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            view.setSelected(false);
            view.setTextColor(context.getResources().getColor(R.color.f_content));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same CommonTag that was used to build the chip.
                listener.onOperationItemClick(tag);
            }
        });
        return view;
    }

    public class CommonSelectTagRightViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_header)
        public RelativeLayout rl_header;
        @BindView(R.id.tv_header)
        public TextView tv_header;
        @BindView(R.id.iv_header)
        public ImageView iv_header;
        @BindView(R.id.fl_content)
        public FlowLayout fl_content;
        @BindView(R.id.bottom_divider)
        public View bottom_divider;


        public CommonSelectTagRightViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            // Returns the rootView kept by the base holder.
            return rootView;
        }
    }

    public interface OnOperationItemClickListener {
        void onOperationItemClick(CommonTag tag);
    }

    /*
     * 提供修改右侧List的数据方法
     */
    public void setSubTypeList(List<OperationSubType> mBeans) {
        // Hands the new list to the base adapter's setData, which replaces the rows shown.
        setData(mBeans);
    }

}
