/*
 * Lays out FilterDataWelfare groups as fixed-width cells and keeps two flags per item: isSelecting
 * marks a cell drawn as active, with a solid background and an up arrow, and isSelected marks a
 * cell that carries chosen values. Each mutator rewrites these flags on the adapter's list and
 * then calls notifyDataSetChanged, and onBindViewHolder derives every visual from them. Two
 * methods rebuild isSelected from a map whose keys are matched against item names and whose
 * non-empty value lists count as a choice.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfare;

import java.util.List;
import java.util.Map;

import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class FilterExtraTwoAdapter extends GMRecyclerAdapter<FilterDataWelfare> {
    /**
     * Cell width in pixels, computed once in the constructor and forced onto every row's container
     * at bind time. Example: on a 1080-pixel screen where 15dp converts to 45 px and 8dp to 24 px,
     * (1080 - 90 - 72) / 4 = 918 / 4 = 229 by integer division.
     */
    public int itemWidth;

    /**
     * Rebuilds isSelected for every item except the one at position, whose flag is left as it is.
     * isSelecting is not touched.
     */
    public void updateSelectionExcept(int position, Map<String, List<String>> checked) {
        for (int i = 0; i < mBeans.size(); i++) {
            if (i != position) {
                mBeans.get(i).isSelected = false;
            }
        }
        for (int i = 0; i < mBeans.size(); i++) {
            if (i != position) {
                // A null or empty map leaves all of those other items unselected.
                if (checked != null && checked.size() > 0) {
                    for (Map.Entry<String, List<String>> entry : checked.entrySet()) {
                        if (TextUtils.equals(mBeans.get(i).name, entry.getKey())) {
                            // An item matching a key is selected only when that key's list is
                            // non-empty. An item whose name matches no key stays unselected.
                            mBeans.get(i).isSelected = entry.getValue().size() > 0;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes every isSelected from the map alone: items named in it with a non-empty list
     * become selected, and all others are cleared.
     */
    public void applyFilterSelection(Map<String, List<String>> checked, boolean butCompatibleItem) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelected = false;
            // With butCompatibleItem true, active cells keep their isSelecting flag. With false,
            // every cell is drawn inactive.
            if (!butCompatibleItem) {
                mBeans.get(i).isSelecting = false;
            }
        }
        for (int i = 0; i < mBeans.size(); i++) {
            if (checked != null && checked.size() > 0) {
                for (Map.Entry<String, List<String>> entry : checked.entrySet()) {
                    if (TextUtils.equals(mBeans.get(i).name, entry.getKey())) {
                        mBeans.get(i).isSelected = entry.getValue().size() > 0;
                    }
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Marks the item selected without ever unselecting it, and makes every cell inactive,
     * including this one. Positions at or past the end are ignored.
     */
    public void selectItem(int position) {
        if (position >= mBeans.size()) {
            return;
        }
        mBeans.get(position).isSelected = true;
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelecting = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Makes the item at position the only active cell and leaves its isSelected flag unchanged.
     */
    public void setSelectingItem(int position) {
        if (position >= mBeans.size()) {
            return;
        }

        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelecting = false;
        }
        mBeans.get(position).isSelecting = true;

        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterExtraHolder viewHolder = (FilterExtraHolder) holder;
        viewHolder.rl_content.getLayoutParams().width = itemWidth;
        viewHolder.tv_name.setText(mBeans.get(position).name);
        // Text color, background and arrow image all switch on isSelecting alone.
        viewHolder.tv_name.setTextColor(ColorUtil.getColor(mContext, mBeans.get(position).isSelecting?R.color.white:R.color.main));
        viewHolder.tv_name.setBackgroundResource(mBeans.get(position).isSelecting ?
                R.drawable.gm_btn_rect_corners_solid_green : R.drawable.gm_btn_rect_corners_stroke_green);
        // An item with exactly one tag hides the arrow and centers its name. A null tag list or
        // any other count shows the arrow and left-aligns the name with 8dp of padding.
        if (mBeans.get(position).tags != null && mBeans.get(position).tags.size() == 1) {
            viewHolder.iv_status.setVisibility(View.GONE);
            viewHolder.tv_name.setGravity(Gravity.CENTER);
            viewHolder.tv_name.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.iv_status.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setGravity(Gravity.CENTER_VERTICAL);
            viewHolder.tv_name.setPadding(DensityUtils.dp2px(8.0F), 0, 0, 0);
        }
        viewHolder.iv_status.setImageResource(mBeans.get(position).isSelecting ? R.drawable.gm_filter_extra_arrow_up_white : R.drawable.gm_filter_extra_arrow_down_green);
        // The selected mark appears only on an inactive cell that is selected, so an active cell
        // never shows it.
        viewHolder.iv_selected.setVisibility(!mBeans.get(position).isSelecting &&
                mBeans.get(position).isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike selectItem, this flips isSelected, so a second call on the same position unselects
     * it. Both methods make every cell inactive.
     */
    public void setSelectedItem(int position) {
        if (position >= mBeans.size()) {
            return;
        }
        mBeans.get(position).isSelected = !mBeans.get(position).isSelected;
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelecting = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterExtraHolder(View.inflate(mContext, R.layout.listitem_filter_extra_two, null));
    }

    public void updateBeans(List<FilterDataWelfare> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }

        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public class FilterExtraHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.filter_extra_two_rl)
        public RelativeLayout rl_content;
        @BindView(R.id.filter_extra_two_tv_name)
        public TextView tv_name;
        @BindView(R.id.filter_extra_two_iv_selected)
        public ImageView iv_selected;
        @BindView(R.id.filter_extra_two_iv_status)
        public ImageView iv_status;
        public FilterExtraHolder(View root) {
            super(root);
        }
    }

    public FilterExtraTwoAdapter(@NonNull Context mContext, @NonNull List<FilterDataWelfare> beans) {
        super(mContext, beans);
        // four items per row, minus side margins and gaps
        itemWidth = (ScreenUtils.getScreenWidth() - (int) DensityUtils.dp2pxFloat(15.0F) * 2 - 3 * (int) DensityUtils.dp2pxFloat(8.0F)) / 4;
    }
}
