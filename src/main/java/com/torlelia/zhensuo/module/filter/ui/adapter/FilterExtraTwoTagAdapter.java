/*
 * Renders FilterDataWelfareTag items as tags that can each be selected independently. toggleItem,
 * setSelectedTags and clearSelection rewrite the isSelected flags on the adapter's list and
 * redraw, onBindItemViewHolder turns each flag and icon into text, image and padding, and
 * getSelectedTagIds reads the selected tag_ids back out.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;

public class FilterExtraTwoTagAdapter extends BaseRecyclerAdapter<FilterDataWelfareTag> {

    /**
     * Returns the tag_id of each selected item in list order, possibly an empty list.
     */
    public List<String> getSelectedTagIds() {
        List<String> tagIds = new ArrayList<>();
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).isSelected) {
                tagIds.add(mBeans.get(i).tag_id);
            }
        }
        return tagIds;
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position, FilterDataWelfareTag item, int viewType) {
        FilterExtraTwoTagViewHolder viewHolder = (FilterExtraTwoTagViewHolder) holder;
        // Names longer than 8 characters are cut to their first 8 plus "...", so a 10-character
        // name becomes its first 8 characters followed by the ellipsis. Names of 8 or fewer
        // characters are kept, and a null or empty name becomes an empty string.
        String tagName = TextUtils.isEmpty(item.name) ? "" :
        item.name.length() > 8 ? (item.name.substring(0, 8) + "...") : item.name;
        viewHolder.tv_name.setText(tagName);
        viewHolder.tv_name.setSelected(item.isSelected);
        // 图片
        int rightPadding = DensityUtils.dp2px(8.0F);
        // The icon view is shown by default and hidden only when an unselected item has no icon
        // URL.
        viewHolder.iv_selected.setVisibility(View.VISIBLE);
        if (item.isSelected) {
            // Cancels any image load still pending for this recycled view, so a late icon cannot
            // replace the checkmark.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_selected);
            viewHolder.iv_selected.setImageResource(R.drawable.ic_filter_extra_two_green_selected);
        } else if (!TextUtils.isEmpty(item.icon)) {
            ImageLoader.getInstance().displayImage(item.icon, viewHolder.iv_selected, Constants.displayOptions);
        } else {
            // Without an icon, the wider 17dp padding replaces the 8dp used when an image is
            // shown.
            rightPadding = DensityUtils.dp2px(17.0F);
            viewHolder.iv_selected.setVisibility(View.GONE);
        }
        // The chosen padding applies to both left and right, with 6dp on top and bottom.
        viewHolder.rl_content.setPadding(rightPadding, DensityUtils.dp2px(6.0F), rightPadding, DensityUtils.dp2px(6.0F));
    }

    public void clearSelection() {
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).isSelected) {
                mBeans.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every flag, then selects each item whose tag_id appears in selectedTags. Null or
     * empty input leaves all items unselected, and ids with no match are ignored.
     */
    public void setSelectedTags(List<String> selectedTags) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelected = false;
        }

        for (int i = 0; i < mBeans.size(); i++) {
            if (selectedTags != null && selectedTags.size() > 0) {
                for (int j = 0; j < selectedTags.size(); j++) {
                    if (TextUtils.equals(mBeans.get(i).tag_id, selectedTags.get(j))) {
                        mBeans.get(i).isSelected = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips only this item, so any number of tags may be selected together. Positions at or past
     * the end are ignored.
     */
    public void toggleItem(int position) {
        if (position >= mBeans.size()) {
            return;
        }
        mBeans.get(position).isSelected = !mBeans.get(position).isSelected;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int viewType, int postion, View itemView, ViewGroup parent) {
        return new FilterExtraTwoTagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.flowitem_filter_extra_two, parent, false));
    }

    public class FilterExtraTwoTagViewHolder extends BaseViewHolder {
        @BindView(R.id.flowitem_filter_extra_two_iv_selected)
        public ImageView iv_selected;
        @BindView(R.id.flowitem_filter_extra_two_tv_name)
        public TextView tv_name;
        @BindView(R.id.flowitem_filter_extra_two_rl)
        public RelativeLayout rl_content;

        public FilterExtraTwoTagViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public FilterExtraTwoTagAdapter(@NonNull Context context, List<FilterDataWelfareTag> data) {
        super(context, data);
    }
}
