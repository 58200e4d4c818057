package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

/**
 * Left-hand list of OperationMainType categories in which exactly one row, the one at
 * selectedPosition, is drawn as chosen. setSelectedPosition stores the index and rebinds every
 * row, and bindItem then styles each row as either selected or normal. Rows are plain ViewHolders
 * whose fields are filled by the matching _ViewBinding class.
 */
public class CommonSelectTagLeftAdapter extends BaseRecyclerAdapter<OperationMainType> {

    /**
     * Being an int field it starts at 0, so the first row shows as selected until
     * setSelectedPosition is called.
     */
    public int selectedPosition;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // The whole data set is refreshed so that both the previously selected row and the newly
        // selected row are redrawn.
        notifyDataSetChanged();
    }

    public CommonSelectTagLeftAdapter(@NonNull Context context, @NonNull List<OperationMainType> models) {
        super(context, models);
    }

    //创建item的ViewHolder
    @Override
    public BaseViewHolder onCreateItemViewHolder(int pos, int viewType, View view, ViewGroup parentView) {
        // The pos, view and parentView arguments are ignored; each holder gets a freshly inflated
        // row layout.
        return new CommonSelectTagLeftViewHolder(View.inflate(context, R.layout.listitem_topic_operation_items_left, null));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position, OperationMainType item, int viewType) {
        // The cast holds because onCreateItemViewHolder only ever creates this holder type.
        bindItem(position, item, (CommonSelectTagLeftViewHolder) baseViewHolder);
    }

    public final void bindItem(int position, OperationMainType operationMainType,
                          CommonSelectTagLeftViewHolder viewHolder) {
        viewHolder.tv_name.setText(operationMainType.name);
        // Both branches set every styled property, because recycled holders keep whatever the
        // previous row left; for example, with selectedPosition 2, row 2 gets a bold name and a
        // visible left border, while every other row is reset to the normal style.
        if (selectedPosition == position) {
            viewHolder.leftBorder.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.c_4ABAB4));
            viewHolder.rl_left.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.leftBorder.setVisibility(View.GONE);
            viewHolder.tv_name.setTypeface(Typeface.DEFAULT);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.c_464646));
            viewHolder.rl_left.setBackgroundResource(R.drawable.bg_sel_topic_create_left_item);
        }
    }

    public class CommonSelectTagLeftViewHolder extends BaseViewHolder {
        @BindView(R.id.items_rl_left)
        public RelativeLayout rl_left;
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.left_border)
        public View leftBorder;

        public CommonSelectTagLeftViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            // Returns the rootView kept by the base holder.
            return rootView;
        }
    }
}
