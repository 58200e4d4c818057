/*
 * Lists the top-level tag categories in a left column and highlights one of them. selectedIndex is
 * the only state. setSelectedIndex stores it and redraws every row, and bindItem compares each
 * row's position with it to choose the selected or normal style. Because selectedIndex starts at
 * 0, the first row is highlighted until another index is set.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class CreateDiaryTagLeftAdapter extends BaseRecyclerAdapter<OperationMainType> {


    /**
     * Holds a position, not an id; a value outside 0..size-1 leaves every row unhighlighted.
     */
    public int selectedIndex;

    public CreateDiaryTagLeftAdapter(@NonNull Context context, @NonNull List<OperationMainType> beans) {
        super(context, beans);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int position, View parent, ViewGroup container) {

        // Inflating with container and attachToRoot false gives the row layout params from the
        // parent without adding it to the parent yet.
        return new CommonSelectTagLeftViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.listitem_create_diary_selected_items_left, container, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, OperationMainType item, int viewType) {
        final CommonSelectTagLeftViewHolder leftViewHolder = (CommonSelectTagLeftViewHolder) holder;
        bindItem(position, item, leftViewHolder);
    }

    /**
     * 更新item的展示样式
     */
    public final void bindItem(int position, OperationMainType item, CommonSelectTagLeftViewHolder leftViewHolder) {
        // Both branches set every style property, so a recycled row never keeps the highlight of a
        // previous position.
        leftViewHolder.tv_name.setText(item.name);

        if (this.selectedIndex == position) {
            //选中的
            leftViewHolder.leftBorder.setVisibility(View.VISIBLE);
            leftViewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.c_4ABAB4));
            leftViewHolder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
            leftViewHolder.rl_left.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            //没选中的
            leftViewHolder.leftBorder.setVisibility(View.GONE);
            leftViewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.c_464646));
            leftViewHolder.tv_name.setTypeface(Typeface.DEFAULT);
            leftViewHolder.rl_left.setBackgroundResource(R.drawable.bg_sel_topic_create_left_item);
        }
    }

    /**
     * 用于高亮被选中的左侧目录，和设置默认(0)选中item
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // A full refresh is needed because both the old and the new highlighted rows must be
        // rebound.
        notifyDataSetChanged();
    }

    public class CommonSelectTagLeftViewHolder extends BaseViewHolder {
        @BindView(7737)
        public RelativeLayout rl_left;

        @BindView(11034)
        public TextView tv_name;
        @BindView(8103)
        public View leftBorder;

        public CommonSelectTagLeftViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
