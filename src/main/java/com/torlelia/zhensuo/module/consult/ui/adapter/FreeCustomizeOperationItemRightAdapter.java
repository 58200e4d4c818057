/*
 * Shows the sub-types of one operation type as toggleable rows and keeps a shared list of chosen
 * sub-types, capped at three. A row tap first updates selectedItems, then flips the row's view and
 * the sub-type's isSelected flag, and finally hands the whole selectedItems list to the listener.
 * selectedItems is the very list passed to the constructor, so the caller sees each change.
 * setItems swaps the rows shown but leaves that list alone.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.CustomizeOperationSubType;

import java.util.HashSet;
import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class FreeCustomizeOperationItemRightAdapter extends BaseRecyclerAdapter<CustomizeOperationSubType> {
    /**
     * Called after every accepted tap with the current selection. The handler calls it directly,
     * so it must be set before rows can be tapped.
     */
    public OnActionClickListener listener;
    /**
     * Chosen sub-types across lists, matched by id rather than by object identity.
     */
    public List<CustomizeOperationSubType> selectedItems;

    /**
     * selectedSubTypes is kept by reference, so it can carry choices across several item lists
     * given to setItems.
     */
    public FreeCustomizeOperationItemRightAdapter(@NonNull Context context, List<CustomizeOperationSubType> items, List<CustomizeOperationSubType> selectedSubTypes) {
        super(context, items);
        this.selectedItems = selectedSubTypes;
    }


    @Override
    public BaseViewHolder onCreateItemHolder(int viewType, final int layoutResId, View view, ViewGroup parent) {
        return new FreeCustomizeOperationItemRightViewHolder(View.inflate(context, R.layout.listitem_free_customize_operation_items_right, null));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, final int position, final CustomizeOperationSubType subType, int layoutResId) {
        final FreeCustomizeOperationItemRightViewHolder viewHolder = (FreeCustomizeOperationItemRightViewHolder) holder;
        // The row's look comes from subType.isSelected, so a recycled holder shows the state of
        // the sub-type it is now bound to.
        if (subType.isSelected) {
            viewHolder.tv_name.setSelected(true);
        } else {
            viewHolder.tv_name.setSelected(false);
        }
        viewHolder.tv_name.setText(subType.name);
        viewHolder.rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselect: entries in selectedItems whose id equals this sub-type's id are
                // removed.
                if (subType.isSelected) {
                    if (selectedItems.size() > 0) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (subType.id.equals(selectedItems.get(i).id)) {
                                selectedItems.remove(i);
                            }
                        }
                    }
                } else {
                    // Select: if three sub-types are already chosen, a warning toast is shown and
                    // the handler returns, leaving the row, its flag and the listener untouched.
                    if (selectedItems.size() >= 3) {
                        ToastUtils2.showResMessage(R.string.consult_free_customize_operation_item_most_warn);
                        return;
                    }
                    // The id set stops a sub-type from being added twice when an entry with the
                    // same id is already in the list.
                    HashSet<String> set = new HashSet<>();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        set.add(selectedItems.get(i).id);
                    }
                    if (!set.contains(subType.id)) {
                        selectedItems.add(subType);
                        set.add(subType.id);
                    }
                }
                // The row's new state is its view state inverted, and subType.isSelected is copied
                // from it so that later binds redraw the same state.
                viewHolder.tv_name.setSelected(!viewHolder.tv_name.isSelected());
                subType.isSelected = viewHolder.tv_name.isSelected();
                // The listener receives the same list object each time, after it has been updated.
                listener.OnSelectConfirm(selectedItems);
            }
        });

    }

    public class FreeCustomizeOperationItemRightViewHolder extends BaseViewHolder {

        @BindView(R.id.operationItem_right_tv_name)
        public TextView tv_name;
        @BindView(R.id.operationItem_right_rl_name)
        public RelativeLayout rl_name;

        public FreeCustomizeOperationItemRightViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

    }

    public interface OnActionClickListener {
        void OnSelectConfirm(List<CustomizeOperationSubType> selectedItems);
    }

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the backing list is swapped here with no refresh, so the rows change on screen only
     * when a redraw is requested.
     */
    public void setItems(List<CustomizeOperationSubType> items) {
        this.dataList = items;
    }

}
