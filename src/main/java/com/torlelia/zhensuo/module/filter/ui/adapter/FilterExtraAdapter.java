/*
 * Shows FilterDataExtra items as buttons whose selected state lives in each bean's isSelected
 * flag. toggleSelection rewrites those flags on the adapter's list and redraws, onBindViewHolder
 * paints each button from its flag, and getSelectedKeys reads the flags back as keys.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataExtra;

import java.util.ArrayList;
import java.util.List;

public class FilterExtraAdapter extends GMRecyclerAdapter<FilterDataExtra> {

    /**
     * Collects the key of every selected bean in list order, or returns an empty list when nothing
     * is selected.
     */
    public List<String> getSelectedKeys() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).isSelected) {
                keys.add(mBeans.get(i).key);
            }
        }
        return keys;
    }

    /**
     * Tapping a selected item clears it, and tapping another item clears all flags first, so after
     * this call at most one item is selected. Example: with item 1 selected, toggling 2 leaves
     * only 2 selected, and toggling 2 again leaves none.
     */
    public void toggleSelection(int position) {
        // Positions at or past the end are ignored.
        if (position >= mBeans.size()) {
            return;
        }
        if (mBeans.get(position).isSelected) {
            mBeans.get(position).isSelected = false;
        } else {
            for (int i = 0; i < mBeans.size(); i++) {
                mBeans.get(i).isSelected = false;
            }
            mBeans.get(position).isSelected = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterExtraHolder viewHolder = (FilterExtraHolder) holder;
        viewHolder.btnExtras.setText(mBeans.get(position).name);
        viewHolder.btnExtras.setSelected(mBeans.get(position).isSelected);

        // Selected buttons get white text and the others the main color, matching the selected
        // state set on the button just above.
        if (mBeans.get(position).isSelected) {
            viewHolder.btnExtras.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.btnExtras.setTextColor(mContext.getResources().getColor(R.color.main));
        }
    }

    @Override
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterExtraHolder(View.inflate(mContext, R.layout.listitem_filter_extra, null));
    }

    public void updateBeans(List<FilterDataExtra> beans) {
        // A null or empty list leaves the current items shown, so this method never clears the
        // adapter.
        if (beans == null || beans.size() == 0) {
            return;
        }
        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public class FilterExtraHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.filter_extra_btn)
        public Button btnExtras;
        public View rootView;

        public FilterExtraHolder(View root) {
            super(root);
            rootView = root;
        }
    }


    public FilterExtraAdapter(@NonNull Context context, @NonNull List<FilterDataExtra> data) {
        super(context, data);
    }
}
