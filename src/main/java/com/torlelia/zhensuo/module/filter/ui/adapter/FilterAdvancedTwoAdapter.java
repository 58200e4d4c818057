package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfare;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * The welfare list's "more filters" panel: one row a filter group with its tags to tick, then a
 * price range row. Taps change the panel only; the choice counts once it is read (getMoreFilters
 * on confirm), and closing the menu without that puts the last counted choice back.
 */
public class FilterAdvancedTwoAdapter extends GMRecyclerAdapter<FilterDataWelfare> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_PRICE = 1;

    public String minPrice = "";
    public String maxPrice = "";
    private List<String> confirmedTagIds = new ArrayList<>();
    private String confirmedMinPrice = "";
    private String confirmedMaxPrice = "";
    private boolean newlyAdded;

    public FilterAdvancedTwoAdapter(@NonNull Context context, @NonNull List<FilterDataWelfare> beans) {
        super(context, beans);
    }

    @Override
    public int getItemCount() {
        return mBeans.isEmpty() ? 0 : mBeans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mBeans.size() ? TYPE_PRICE : TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PRICE) {
            return new PriceHolder(View.inflate(mContext, R.layout.listitem_filter_advanced_two_price, null));
        }
        return new GroupHolder(View.inflate(mContext, R.layout.listitem_filter_advanced_two, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PriceHolder) {
            ((PriceHolder) holder).bind();
            return;
        }
        final FilterDataWelfare group = mBeans.get(position);
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.tv_name.setText(group.name);
        final FilterExtraTwoTagAdapter tagAdapter = new FilterExtraTwoTagAdapter(mContext,
                group.tags == null ? new ArrayList<FilterDataWelfareTag>() : group.tags);
        groupHolder.fl_tags.setAdapter(tagAdapter);
        groupHolder.fl_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int tagPosition, Object o) {
                tagAdapter.toggleItem(tagPosition);
                groupHolder.fl_tags.notifyChange();
                group.isSelected = !tagAdapter.getSelectedTagIds().isEmpty();
            }
        });
    }

    /** Null or empty input keeps the current groups. */
    public void updateBeans(List<FilterDataWelfare> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    /** Ticks the tags whose ids the JSON list names, and counts that as the choice. */
    public void initSelected(String json) {
        List<String> ids = JsonUtils.parseList(json, String.class);
        selectTags(ids == null ? new ArrayList<String>() : ids);
        confirm();
        notifyDataSetChanged();
    }

    /** The same as initSelected. */
    public void selectFromJson(String json) {
        initSelected(json);
    }

    /** The ticked tag ids as a JSON list ("" when none); reading it counts the choice. */
    public String getMoreFilters() {
        confirm();
        return confirmedTagIds.isEmpty() ? "" : JsonUtils.toJson(confirmedTagIds);
    }

    public List<FilterDataWelfareTag> getSelectedTags() {
        List<FilterDataWelfareTag> selected = new ArrayList<>();
        for (FilterDataWelfareTag tag : allTags()) {
            if (tag.isSelected) {
                selected.add(tag);
            }
        }
        return selected;
    }

    /** Every tag with its ticked state, for the extra filter row to match. */
    public List<FilterDataWelfareTag> getSelectStatus() {
        return allTags();
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    /** Takes over the ticks made in the extra filter row, for the tags both show. */
    public void setExtraWelfareTags(List<FilterDataWelfareTag> extraTags) {
        if (extraTags == null) {
            return;
        }
        for (FilterDataWelfareTag tag : allTags()) {
            for (FilterDataWelfareTag extra : extraTags) {
                if (TextUtils.equals(tag.tag_id, extra.tag_id)) {
                    tag.isSelected = extra.isSelected;
                }
            }
        }
        updateGroupFlags();
        confirm();
        notifyDataSetChanged();
    }

    /** Unticks one tag, or clears the prices for the price-range id; that counts at once. */
    public void unSelectById(String id) {
        if (TextUtils.equals(FilterWelfareEmptyBean.FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID, id)) {
            minPrice = "";
            maxPrice = "";
        } else {
            for (FilterDataWelfareTag tag : allTags()) {
                if (TextUtils.equals(tag.tag_id, id)) {
                    tag.isSelected = false;
                }
            }
            updateGroupFlags();
        }
        confirm();
        notifyDataSetChanged();
    }

    /** Whether the last change of the counted choice ticked a tag the one before did not have. */
    public boolean isNewlyAdded() {
        return newlyAdded;
    }

    /** Whether any tag is ticked or a price is set. */
    public boolean hasSelectedAdvanced() {
        return !getSelectedTags().isEmpty() || !TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice);
    }

    /** Unticks every tag and clears the prices. */
    public void resetSelection(boolean redraw) {
        selectTags(new ArrayList<String>());
        minPrice = "";
        maxPrice = "";
        if (redraw) {
            notifyDataSetChanged();
        }
    }

    /** The menu closed: taps that were not confirmed are dropped. */
    public void onMenuClosed() {
        selectTags(confirmedTagIds);
        minPrice = confirmedMinPrice;
        maxPrice = confirmedMaxPrice;
        notifyDataSetChanged();
    }

    private void confirm() {
        List<String> previous = confirmedTagIds;
        confirmedTagIds = new ArrayList<>();
        boolean added = false;
        for (FilterDataWelfareTag tag : getSelectedTags()) {
            confirmedTagIds.add(tag.tag_id);
            added |= !previous.contains(tag.tag_id);
        }
        // a read that counts the same tags again keeps what the change before it added
        newlyAdded = confirmedTagIds.equals(previous) ? newlyAdded : added;
        confirmedMinPrice = minPrice;
        confirmedMaxPrice = maxPrice;
    }

    private void selectTags(List<String> ids) {
        for (FilterDataWelfareTag tag : allTags()) {
            tag.isSelected = ids.contains(tag.tag_id);
        }
        updateGroupFlags();
    }

    private void updateGroupFlags() {
        for (FilterDataWelfare group : mBeans) {
            group.isSelected = false;
            if (group.tags != null) {
                for (FilterDataWelfareTag tag : group.tags) {
                    group.isSelected |= tag.isSelected;
                }
            }
        }
    }

    private List<FilterDataWelfareTag> allTags() {
        List<FilterDataWelfareTag> tags = new ArrayList<>();
        for (FilterDataWelfare group : mBeans) {
            if (group.tags != null) {
                tags.addAll(group.tags);
            }
        }
        return tags;
    }

    public class GroupHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.filter_advanced_two_tv_name)
        public TextView tv_name;
        @BindView(R.id.filter_advanced_two_fl_tags)
        public FlowLayout fl_tags;

        public GroupHolder(View root) {
            super(root);
        }
    }

    public class PriceHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.filter_advanced_two_et_min_price)
        public EditText et_min;
        @BindView(R.id.filter_advanced_two_et_max_price)
        public EditText et_max;
        private boolean binding;

        public PriceHolder(View root) {
            super(root);
            et_min.addTextChangedListener(new PriceWatcher(true));
            et_max.addTextChangedListener(new PriceWatcher(false));
        }

        void bind() {
            binding = true;
            et_min.setText(minPrice);
            et_max.setText(maxPrice);
            binding = false;
        }

        private class PriceWatcher implements TextWatcher {
            private final boolean min;

            PriceWatcher(boolean min) {
                this.min = min;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (binding) {
                    return;
                }
                if (min) {
                    minPrice = s.toString();
                } else {
                    maxPrice = s.toString();
                }
            }
        }
    }
}
