/*
 * Shows a horizontal strip of welfare categories above a tag panel that opens over a dimming
 * backdrop, with reset and confirm buttons. Selections are stored per category name in
 * mSelectedWelfareExtras. The adapter reads that map through applyFilterSelection and
 * updateSelectionExcept to draw each item's state. A category with more than one tag opens the
 * panel with a new tag adapter. A category with exactly one tag toggles in place and reports at
 * once. Confirm stores the panel's ids for the current category and passes the ids of every
 * category to OnAdvancedClickListener. setAdapter must run before any strip selection, because
 * most methods read mAdapter.mBeans without a null check.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfare;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterExtraTwoAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterExtraTwoTagAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExtraWelfareView extends RelativeLayout {
    private HorizontalFilterView mExtrasTwoView;
    private FilterExtraTwoAdapter mAdapter;
    /**
     * Replaced each time a category with more than one tag is chosen, so it holds the tags of the
     * category opened most recently.
     */
    private FilterExtraTwoTagAdapter mTagAdapter;

    private FlowLayout mTagFlowLayout;
    private TextView mTvReset, mTvConfirm;
    private View mBlackView;
    /**
     * Index into mAdapter.mBeans of the strip item chosen last. addSelectedWelfareExtras,
     * closeExtraView and resetFilter use it to find the current category's name.
     */
    private int mPosition;
    private LinearLayout mExtraTagLL;

    /**
     * Maps a category name to its confirmed tag ids, so two categories with the same name share
     * one entry. Panel taps do not change it; only confirm, a single-tag toggle, reset, sync and
     * setUnSelectedById do.
     */
    private Map<String, List<String>> mSelectedWelfareExtras = new HashMap<>();
    private OnAdvancedClickListener onAdvancedClickListener;
    private Context mContext;

    public ExtraWelfareView(Context context) {
        this(context, null);
    }

    public ExtraWelfareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraWelfareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated with no root and then added, so the layout attributes on the inflated root are
        // ignored and default parameters are used.
        View view = View.inflate(mContext, R.layout.layout_filter_extra_welfare, null);
        addView(view);

        mExtrasTwoView = view.findViewById(R.id.filter_extra_two_hftv);
        mExtraTagLL = view.findViewById(R.id.filter_extra_two_ll_tags);

        mTagFlowLayout = view.findViewById(R.id.filter_extra_two_fl_tags);

        mTagFlowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                // A tag tap changes only the panel adapter's pending selection; the map is updated
                // when confirm is pressed.
                mTagAdapter.toggleItem(position);
                mTagFlowLayout.notifyChange();
                FilterWelfareEmptyBean.addTags(mTagAdapter.mBeans.get(position));

            }
        });

        mTvReset = view.findViewById(R.id.filter_extra_two_tv_reset);
        mTvConfirm = view.findViewById(R.id.filter_extra_two_tv_confirm);
        mBlackView = view.findViewById(R.id.filter_extra_two_black);

        mExtrasTwoView.setOnHorizontalSelectedListener(new HorizontalFilterView.OnHorizontalSelectedListener() {
            @Override
            public void onHorizontalSelected(int horizontalPosition) {

                // A negative position means nothing is chosen, so the tap is ignored.
                if (horizontalPosition < 0) {
                    return;
                }

                mPosition = horizontalPosition;
                if (null != mAdapter && mAdapter.mBeans.size() > 0) {
                    // The position is used directly as an index, so it must be below
                    // mBeans.size().
                    FilterDataWelfare dataWelfare = mAdapter.mBeans.get(horizontalPosition);
                    if (null != dataWelfare && null != dataWelfare.tags && dataWelfare.tags.size() > 1) {
                        mTagAdapter = new FilterExtraTwoTagAdapter(mContext, dataWelfare.tags);
                        mTagFlowLayout.setAdapter(mTagAdapter);
                        showExtraView(horizontalPosition);
                    } else if (null != dataWelfare && null != dataWelfare.tags && dataWelfare.tags.size() == 1) {

                        // With exactly one tag there is no panel, and the category item itself
                        // acts as the toggle.
                        mAdapter.setSelectedItem(horizontalPosition);
                        if (null != mTagAdapter) {
                            // Reloads the existing tag adapter's selection from the ids stored
                            // under this category's name.
                            mTagAdapter.setSelectedTags(mSelectedWelfareExtras.get(mAdapter.mBeans.get(horizontalPosition).name));
                            mTagFlowLayout.notifyChange();
                        }
                        mAdapter.updateSelectionExcept(horizontalPosition, mSelectedWelfareExtras);
                        mExtraTagLL.setVisibility(GONE);
                        mBlackView.setVisibility(GONE);
                        if (null != onAdvancedClickListener && null != mAdapter) {
                            List<String> selectedTagIds = new ArrayList<>();
                            selectedTagIds.add(dataWelfare.tags.get(0).tag_id);
                            // For example, category "A" with tag "t1" stores A=[t1] when selected.
                            // When unselected, resetFilter(false, true) empties A's list, and its
                            // key stays.
                            if (dataWelfare.isSelected) {
                                addSelectedWelfareExtras(selectedTagIds);

                            } else {
                                resetFilter(false, true);
                            }
                            // Copies the category's flag and name onto its only tag before passing
                            // that tag to FilterWelfareEmptyBean.addTags.
                            dataWelfare.tags.get(0).isSelected = dataWelfare.isSelected;
                            dataWelfare.tags.get(0).name = dataWelfare.name;
                            FilterWelfareEmptyBean.addTags(dataWelfare.tags.get(0));
                            // Reports the ids of all categories right away, with no confirm step.
                            onAdvancedClickListener.onConfirm(getSelectExtraTagIds());

                        }
                    }
                }
            }
        });

        mTvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both flags false the loop in resetFilter does nothing, so reset clears only
                // the panel's pending selection and keeps the stored ids.
                resetFilter(false, false);
            }
        });

        mTvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the panel ids under the current category, reports them, then closes
                // without reverting the panel.
                addSelectedWelfareExtras(mTagAdapter.getSelectedTagIds());
                if (null != onAdvancedClickListener) {
                    onAdvancedClickListener.onConfirm(getSelectExtraTagIds());
                }
                closeExtraView(false);
            }
        });

        mBlackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A backdrop tap closes the panel and discards unconfirmed taps.
                closeExtraView(true);
            }
        });
    }

    /**
     * Acts only while the panel or backdrop is visible. With isClearSelection true, it reloads the
     * stored ids into the tag adapter so that pending taps are dropped.
     */
    public void closeExtraView(boolean isClearSelection) {
        if (mExtraTagLL.getVisibility() == VISIBLE || mBlackView.getVisibility() == VISIBLE) {
            mExtraTagLL.setVisibility(GONE);
            mBlackView.setVisibility(GONE);
            if (isClearSelection) {
                mTagAdapter.setSelectedTags(mSelectedWelfareExtras.get(mAdapter.mBeans.get(mPosition).name));
                mTagFlowLayout.notifyChange();
            }
            mAdapter.applyFilterSelection(mSelectedWelfareExtras, false);
        }
    }

    /**
     * Marks the strip item selected only when ids are present, but always stores the list. An
     * empty confirm therefore keeps the key with [], which adds nothing to getSelectExtraTagIds.
     */
    private void addSelectedWelfareExtras(List<String> extraTagIds) {
        if (extraTagIds.size() > 0) {
            mAdapter.selectItem(mPosition);
        }
        mSelectedWelfareExtras.put(mAdapter.mBeans.get(mPosition).name, extraTagIds);
    }

    /**
     * Works as a toggle. If this item is already being edited (isSelecting), the panel closes and
     * reverts. Otherwise it opens, loads the stored ids into the panel, and refreshes the other
     * items.
     */
    public void showExtraView(int position) {
        if (mAdapter.mBeans.get(position).isSelecting) {
            closeExtraView(true);
        } else {
            mExtraTagLL.setVisibility(VISIBLE);
            mBlackView.setVisibility(VISIBLE);
            mAdapter.setSelectingItem(position);
            mTagAdapter.setSelectedTags(mSelectedWelfareExtras.get(mAdapter.mBeans.get(position).name));
            mTagFlowLayout.notifyChange();
            mAdapter.updateSelectionExcept(position, mSelectedWelfareExtras);
        }
    }

    /**
     * Flattens the tags of all categories and sets each tag's isSelected from whether its id
     * appears in any stored list, changing the beans themselves. For example, stored {A:[t1]} with
     * A(t1,t2) and B(t3) returns t1 true, t2 false, t3 false.
     */
    public List<FilterDataWelfareTag> getExtraWelfareTags() {
        List<FilterDataWelfareTag> tags = new ArrayList<>();
        List<String> list = getSelectExtraTagIds();
        for (int i = 0; i < mAdapter.mBeans.size(); i++) {
            if (null != mAdapter.mBeans.get(i) && null != mAdapter.mBeans.get(i).tags && mAdapter.mBeans.get(i).tags.size() > 0) {
                for (int j = 0; j < mAdapter.mBeans.get(i).tags.size(); j++) {
                    mAdapter.mBeans.get(i).tags.get(j).isSelected = list != null && list.size() > 0 && list.contains(mAdapter.mBeans.get(i).tags.get(j).tag_id);
                    tags.add(mAdapter.mBeans.get(i).tags.get(j));
                }
            }
        }
        return tags;
    }

    /**
     * Concatenates lists in HashMap iteration order, so the order across categories is not fixed,
     * and duplicate ids are kept.
     */
    public List<String> getSelectExtraTagIds() {
        List<String> list = new ArrayList<>();
        Iterator iter = mSelectedWelfareExtras.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            list.addAll((List<String>) val);
        }
        return list;
    }

    /**
     * isSetUnSelected empties every stored list whose name matches a bean. Otherwise, when
     * isCloseExtraView is set, only the current category's list is emptied, after it is passed to
     * FilterWelfareEmptyBean.resetTags. Lists are emptied in place, so the key set is not changed
     * during the loop.
     */
    public void resetFilter(boolean isSetUnSelected, boolean isCloseExtraView) {
        for (String name : mSelectedWelfareExtras.keySet()) {
            if (isSetUnSelected) {
                for (FilterDataWelfare data : mAdapter.mBeans) {
                    if (TextUtils.equals(name, data.name)) {
                        mSelectedWelfareExtras.get(name).clear();
                    }
                }
            } else if (isCloseExtraView && TextUtils.equals(name, mAdapter.mBeans.get(mPosition).name)) {
                FilterWelfareEmptyBean.resetTags(mSelectedWelfareExtras.get(name));
                mSelectedWelfareExtras.get(name).clear();
            }
        }

        if (null != mTagAdapter && mAdapter.mBeans != null) {
            mTagAdapter.clearSelection();
            mTagFlowLayout.notifyChange();
        }
        mAdapter.applyFilterSelection(mSelectedWelfareExtras, true);
    }

    /**
     * Rebuilds the map from an outside tag list. Each category that has tags gets the ids of its
     * matched tags marked selected, and each matched bean tag takes the input's flag. For example,
     * input [t1 on, t2 off] with A(t1,t2,t5) gives A=[t1] and leaves t5's flag as it was. A null
     * input changes nothing.
     */
    public void synchronizeSelectStatus(List<FilterDataWelfareTag> tags) {
        if (null != mAdapter && mAdapter.mBeans != null && null != tags) {
            mSelectedWelfareExtras.clear();

            for (int i = 0; i < mAdapter.mBeans.size(); i++) {
                List<String> ids = new ArrayList<>();
                if (null != mAdapter.mBeans.get(i) && mAdapter.mBeans.get(i).tags != null && mAdapter.mBeans.get(i).tags.size() != 0) {
                    for (int j = 0; j < mAdapter.mBeans.get(i).tags.size(); j++) {
                        for (FilterDataWelfareTag filterWelfareEmptyBean : tags) {
                            if (TextUtils.equals(mAdapter.mBeans.get(i).tags.get(j).tag_id, filterWelfareEmptyBean.tag_id)) {
                                if (filterWelfareEmptyBean.isSelected) {
                                    ids.add(mAdapter.mBeans.get(i).tags.get(j).tag_id);
                                }
                                mAdapter.mBeans.get(i).tags.get(j).isSelected = filterWelfareEmptyBean.isSelected;
                            }
                        }
                    }
                    mSelectedWelfareExtras.put(mAdapter.mBeans.get(i).name, ids);
                }
            }
            mAdapter.applyFilterSelection(mSelectedWelfareExtras, false);

        }
    }

    /**
     * Inverts, rather than clears, the flag of each tag with this id. It removes the first
     * occurrence of the id from that category's stored list and redraws after each match.
     */
    public void setUnSelectedById(String tagId) {
        if (mAdapter != null && mAdapter.mBeans != null) {
            for (int i = 0; i < mAdapter.mBeans.size(); i++) {
                if (null != mAdapter.mBeans.get(i) && mAdapter.mBeans.get(i).tags != null && mAdapter.mBeans.get(i).tags.size() != 0) {
                    for (int j = 0; j < mAdapter.mBeans.get(i).tags.size(); j++) {
                        if (TextUtils.equals(mAdapter.mBeans.get(i).tags.get(j).tag_id, tagId)) {
                            mAdapter.mBeans.get(i).tags.get(j).isSelected = !mAdapter.mBeans.get(i).tags.get(j).isSelected;
                            if (null != mSelectedWelfareExtras.get(mAdapter.mBeans.get(i).name)) {
                                mSelectedWelfareExtras.get(mAdapter.mBeans.get(i).name).remove(tagId);
                            }
                            mAdapter.applyFilterSelection(mSelectedWelfareExtras, false);
                        }
                    }
                }
            }
        }
    }

    public void setAdapter(FilterExtraTwoAdapter adapter) {
        // A null adapter is ignored and the previous one is kept.
        if (null == adapter) {
            return;
        }
        mAdapter = adapter;
        mExtrasTwoView.setAdapter(mAdapter);
    }

    public void setOnAdvancedClickListener(OnAdvancedClickListener listener) {
        this.onAdvancedClickListener = listener;
    }

    public interface OnAdvancedClickListener {
        void onConfirm(List<String> selectedIds);
    }
}
