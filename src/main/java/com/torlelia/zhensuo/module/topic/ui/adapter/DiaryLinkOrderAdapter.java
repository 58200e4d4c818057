/*
 * Lists orders as rows with an image, a title and a check mark, and tracks one selected row by its
 * position. setSelectedPosition stores the new position and redraws every row. bindViewHolder
 * compares each row's position with the stored one, so the previously checked row returns to the
 * normal icon. Callers read the choice back with getSelectedPosition.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.WelfareOrder;

import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseListAdapter;

/**
 * 订单列表Adapter
 */
public class DiaryLinkOrderAdapter extends BaseListAdapter<WelfareOrder> {

    /**
     * Starts at 0, so the first row is shown as checked until another position is set. Nothing
     * checks it against the list size; a position beyond the last row leaves every row unchecked.
     */
    private int selectedPosition;

    public DiaryLinkOrderAdapter(Context context, List<WelfareOrder> orders) {
        super(context, orders);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Marks the row at position as the chosen order and draws the rows again. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createViewHolder(int i, int itemViewType, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching gives the row the layout params of the list.
        return new DiaryLinkOrderViewHolder(LayoutInflater.from(context).inflate(
                R.layout.listitem_diary_link_order, parent, false));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder baseViewHolder, int position, WelfareOrder item, int viewType) {
        DiaryLinkOrderViewHolder viewHolder = (DiaryLinkOrderViewHolder) baseViewHolder;
        // Uses the shared AppConfig options rather than options built in this adapter.
        ImageLoader.getInstance().displayImage(item.image, viewHolder.iv_image, AppConfig.DISPLAY_OPTIONS);
        viewHolder.tv_name.setText(item.title + "");
        // Both branches set an icon, so a recycled row never keeps the check state of the row it
        // showed before.
        if (selectedPosition == position) {
            viewHolder.iv_check.setImageResource(R.drawable.ic_diary_link_order_item_check_selected);
        } else {
            viewHolder.iv_check.setImageResource(R.drawable.ic_diary_link_order_item_check_normal);
        }
    }

    public class DiaryLinkOrderViewHolder extends BaseViewHolder {
        @Bind(R.id.diaryLinkOrder_iv_image)
        public ImageView iv_image;
        @Bind(R.id.diaryLinkOrder_tv_name)
        public TextView tv_name;
        @Bind(R.id.diaryLinkOrder_iv_check)
        public ImageView iv_check;

        public DiaryLinkOrderViewHolder(View v) {
            super(v);
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    protected DiaryLinkOrderAdapter() {
        super(null, null);
    }
}
