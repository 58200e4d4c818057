/*
 * Shows the advanced filter groups as rows that are either a single checkable option or, when the
 * group has values, a grid of toggleable value buttons. Selection lives in the beans themselves:
 * isCheckSelected for the row checkbox, isGroupSelected for each value, and isSelected on the
 * group, set when either is on. buildSelectedParams turns those flags into a JSON map and
 * snapshots the beans; selectFromJson and selectItems restore flags from saved ids; clearSelection
 * resets them. The methods that change flags call notifyDataSetChanged so rows rebind.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAdvanced;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAdvancedValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.EventArray;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;

/**
 * 筛选 - 高级筛选
 */
public class FilterAdvancedAdapter extends GMRecyclerAdapter<FilterDataAdvanced> {
    /**
     * Deep copy of mBeans made by buildSelectedParams through a JSON round trip, so later toggles
     * do not change it.
     */
    public List<FilterDataAdvanced> selectedBeans = new ArrayList<>();
    /**
     * Width in pixels of one value button, fixed at construction.
     */
    public int itemWidth;

    /**
     * itemWidth is the screen width less two pairs of 15dp margins, split into three columns; e.g.
     * a 1080px screen where 15dp is 45px gives (1080 - 90 - 90) / 3 = 300px.
     */
    public FilterAdvancedAdapter(Context mContext, List<FilterDataAdvanced> mBeans) {
        super(mContext, mBeans);
        // 三列，去掉左右边距和列间距
        itemWidth = (ScreenUtils.getScreenWidth() - (int)DensityUtils.dpToPxFloat(15)*2 - (int)DensityUtils.dpToPxFloat(15)*2) / 3;
    }

    /**
     * Builds one value button, itemWidth by 35dp, selected when value.isGroupSelected is set. A
     * click flips the view and the value flag, then sets group.isSelected to true if any value in
     * the group is selected: the loop stops at the first selected value and otherwise ends on
     * false.
     */
    public final CheckedTextView createValueView(final FilterDataAdvancedValues value, final FilterDataAdvanced group) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, DensityUtils.dpToPx(35));
        final CheckedTextView checkedTextView = (CheckedTextView)View.inflate(mContext, R.layout.filter_advanced_item_values, null);
        checkedTextView.setLayoutParams(params);
        checkedTextView.setBackgroundResource(R.drawable.sel_filter_advanced_item_bg);
        checkedTextView.setText(value.name);
        if (value.isGroupSelected) {
            checkedTextView.setSelected(true);
        } else {
            checkedTextView.setSelected(false);
        }
        checkedTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                checkedTextView.setSelected(!checkedTextView.isSelected());
                value.isGroupSelected = checkedTextView.isSelected();
                for (int i = 0; i < group.values.size(); i++) {
                    if (group.values.get(i).isGroupSelected) {
                        group.isSelected = true;
                        break;
                    } else {
                        group.isSelected = false;
                    }
                }
            }
        });
        return checkedTextView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FilterAdvancedViewHolder filterHolder = (FilterAdvancedViewHolder)holder;
        final FilterDataAdvanced group = mBeans.get(position);
        // Hides the divider under the last row only.
        if (position == mBeans.size() - 1) {
            filterHolder.filterDivider.setVisibility(View.GONE);
        } else {
            filterHolder.filterDivider.setVisibility(View.VISIBLE);
        }
        filterHolder.tv_name.setText(group.name);
        filterHolder.iv_selected.setImageResource(group.isCheckSelected ? R.drawable.ic_common_selected : R.drawable.ic_common_unselected);
        // A group without values is a plain checkbox row; one with values shows the flow grid and
        // hides the check image.
        if (group.values == null || group.values.size() == 0) {
            filterHolder.rl_content.setVisibility(View.GONE);
            filterHolder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            filterHolder.rl_content.setVisibility(View.VISIBLE);
            filterHolder.iv_selected.setVisibility(View.GONE);
            filterHolder.fl_content.setHorizontalSpacing(DensityUtils.dpToPx(15));
            filterHolder.fl_content.setVerticalSpacing(DensityUtils.dpToPx(15));
            // A recycled holder may still hold buttons from another group, so the grid is emptied
            // before it is rebuilt.
            filterHolder.fl_content.removeAllViews();
            for (int i = 0; i < group.values.size(); i++) {
                CheckedTextView textView = createValueView(group.values.get(i), group);
                filterHolder.fl_content.addView(textView);
            }
        }
        // Toggling the row checkbox also sets group.isSelected to the same value, overwriting what
        // the value buttons computed.
        filterHolder.rl_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                group.isCheckSelected = !group.isCheckSelected;
                filterHolder.iv_selected.setImageResource(group.isCheckSelected ? R.drawable.ic_common_selected : R.drawable.ic_common_unselected);
                group.isSelected = group.isCheckSelected;
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(mContext, R.layout.listitem_filter_adavanced, null);
        return new FilterAdvancedViewHolder(itemView);
    }

    /**
     * Replaces the contents of mBeans in place and redraws all rows.
     */
    public void updateBeans(List<FilterDataAdvanced> newBeans) {
        mBeans.clear();
        mBeans.addAll(newBeans);
        notifyDataSetChanged();
    }


    /**
     * Builds a JSON object keyed by group id: a group with isSelected and values maps to the list
     * of its selected value ids, and otherwise a checked group maps to true. Example: group g1
     * with v1 and v3 selected and checked group g2 give g1 → ["v1","v3"] and g2 → true. A selected
     * group with no selected value adds nothing. Returns an empty string when no key was added.
     */
    public String buildSelectedParams() {
        String groupId;
        List<String> allIds = new ArrayList<String>();
        Map<String, Object> allSelectedValues = new HashMap<String, Object>();
        groupId = "";
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).isSelected && mBeans.get(i).values != null && mBeans.get(i).values.size() != 0) {
                allIds = new ArrayList<String>();
                for (int j = 0; j < mBeans.get(i).values.size(); j++) {
                    if (mBeans.get(i).values.get(j).isGroupSelected) {
                        groupId = mBeans.get(i).id;
                        allIds.add(mBeans.get(i).values.get(j).id);
                    }
                }
                if (!allIds.isEmpty()) {
                    allSelectedValues.put(groupId, allIds);
                }
            } else if (mBeans.get(i).isCheckSelected) {
                groupId = mBeans.get(i).id;
                allSelectedValues.put(groupId, true);
            }
        }
        // Snapshot of every group, selected or not, taken on each call.
        selectedBeans = JsonUtils.parseList(JsonUtils.toJsonString(mBeans), FilterDataAdvanced.class);
        String params = "";
        if (allSelectedValues.size() > 0) {
            params = JsonUtils.toJsonString(allSelectedValues);
        }
        return params;
    }

    /**
     * Resets only groups whose isSelected is set, clearing their checkbox flag and every value
     * flag.
     */
    public void clearSelection() {
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).isSelected) {
                mBeans.get(i).isSelected = false;
                mBeans.get(i).isCheckSelected = false;
                if (mBeans.get(i).values != null) {
                    for (int j = 0; j < mBeans.get(i).values.size(); j++) {
                        mBeans.get(i).values.get(j).isGroupSelected = false;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Expects an object with item_id and price_id string arrays; item ids match group ids and
     * price ids match value ids, and both go to selectItems. Empty json does nothing.
     */
    public void selectFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObjectWrapper jo = JsonUtils.parseObject(json);
        EventArray itemIds = jo.getJsonArray("item_id");
        final String[] selectItemId = new String[itemIds.size()];
        for (int i = 0; i < itemIds.size(); i++) {
            selectItemId[i] = itemIds.getString(i);
        }

        EventArray priceIds = jo.getJsonArray("price_id");
        final String[] selectPriceId = new String[priceIds.size()];
        for (int i = 0; i < priceIds.size(); i++) {
            selectPriceId[i] = priceIds.getString(i);
        }

        selectItems(selectItemId, selectPriceId);
    }

    /**
     * Only sets flags and never clears them, so earlier selections remain. An item id sets
     * isSelected and isCheckSelected on each matching group; a price id sets isGroupSelected on
     * each matching value and isSelected on its group.
     */
    public void selectItems(final String[] selectItemId, final String[] selectPriceId) {
        for (int i = 0; i < selectItemId.length; i++) {
            for (int j = 0; j < mBeans.size(); j++) {
                if (selectItemId[i].equals(mBeans.get(j).id)) {
                    mBeans.get(j).isSelected = true;
                    mBeans.get(j).isCheckSelected = true;
                }
            }
        }

        for (int i = 0; i < selectPriceId.length; i++) {
            for (int j = 0; j < mBeans.size(); j++) {
                for (int k = 0; mBeans.get(j).values != null && k < mBeans.get(j).values.size(); k++) {
                    if (selectPriceId[i].equals(mBeans.get(j).values.get(k).id)) {
                        mBeans.get(j).isSelected = true;
                        mBeans.get(j).values.get(k).isGroupSelected = true;
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Holder whose fields the generated binding class fills from the listed view ids.
     */
    public class FilterAdvancedViewHolder extends BaseViewHolder {

        @BindView(R.id.advancedItem_tv_name)
        public TextView tv_name;

        @BindView(R.id.advancedItem_iv_select)
        public ImageView iv_selected;

        @BindView(R.id.filter_fl_value_content)
        public FlowLayout fl_content;

        @BindView(R.id.filter_rl_value_content)
        public RelativeLayout rl_content;

        @BindView(R.id.advancedItem_rl_select)
        public RelativeLayout rl_select;

        @BindView(R.id.filter_divider)
        public View filterDivider;

        public FilterAdvancedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
