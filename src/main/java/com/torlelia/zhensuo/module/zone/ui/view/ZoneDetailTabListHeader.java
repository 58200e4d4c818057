/*
 * A tab list header that keeps sort options per tab in two maps keyed by tab id. Show-sort options
 * appear as a horizontal selectable list, and inner-sort options are picked from a dialog opened
 * by the inner sort text. setShowSort and setInnerSort copy a tab's options out of the page bean
 * into the maps, and updateShowSortItems and updateInnerSortText render them. setShowSort also
 * records showSortTabId, which the dialog and the clearing logic treat as the current tab. The two
 * sort kinds exclude each other: picking a show-sort item clears the inner-sort selection, and
 * picking an inner-sort item clears the show-sort selection, with each choice forwarded to the
 * listener.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DialogForRcvItems;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabSortBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailShowSortAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneDetailTabListHeader extends RelativeLayout implements View.OnClickListener {
    public TextView innerSortText;
    public RecyclerView showSortRecycler;
    public ZoneDetailShowSortAdapter showSortAdapter;
    public OnZoneDetailHeaderListener listener;
    /**
     * Entries are added or replaced per tab id and never removed here.
     */
    public Map<String, List<ZoneDetailTabSortBean>> showSortMap = new HashMap<>();//分组模块-话题tab
    public Map<String, List<DialogForRcvItems.DialogForRCVItemBean>> innerSortMap = new HashMap<>();//分组模块-话题tab
    public Context context;
    /**
     * Only setShowSort sets this field, yet inner-sort lookups also key on it, so setShowSort must
     * run before inner-sort use.
     */
    public String showSortTabId;
    public String zoneParams;

    public ZoneDetailTabListHeader(Context context) {
        this(context, null);
    }

    public ZoneDetailTabListHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoneDetailTabListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_zone_detail_tab_header, this);
        innerSortText = findViewById(R.id.zone_detail_header_inner_sort_tv);
        showSortRecycler = findViewById(R.id.zone_detail_header_show_sort_rcv);
        LinearLayoutManager showSortLayoutManager = new LinearLayoutManager(context);
        showSortLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        showSortRecycler.setLayoutManager(showSortLayoutManager);

        innerSortText.setOnClickListener(this);
    }

    /**
     * Shows the selected item's name in bold, and when several are selected the last one wins.
     * With none selected it shows the first item's name in normal weight but returns an empty
     * string. A missing or empty list hides the text.
     */
    public String updateInnerSortText(String tabId) {
        List<DialogForRcvItems.DialogForRCVItemBean> listInnerSort = innerSortMap.get(tabId);

        String innerSortItemName = "";
        if (listInnerSort != null && listInnerSort.size() != 0) {
            innerSortText.setVisibility(View.VISIBLE);
            Paint sortTextPaint = innerSortText.getPaint();
            sortTextPaint.setFakeBoldText(false);
            // The text is cleared first so the emptiness check below can detect that nothing was
            // selected.
            innerSortText.setText("");
            for (DialogForRcvItems.DialogForRCVItemBean innerSort : listInnerSort) {
                if (innerSort.is_selected) {
                    sortTextPaint.setFakeBoldText(true);
                    innerSortText.setText(innerSort.name);
                    innerSortItemName = innerSort.name;
                }
            }

            // Because of the trim, a selected item with a blank name also falls back to the first
            // item.
            if (TextUtils.isEmpty(innerSortText.getText().toString().trim())) {//如果没有页面选择，则设置第0个为无页面选择
                innerSortText.setText(listInnerSort.get(0).name);
            }
        } else {
            innerSortText.setVisibility(View.GONE);
        }
        return innerSortItemName;
    }

    /**
     * Builds a new adapter on each call and returns the name of the last selected item, or an
     * empty string.
     */
    public String updateShowSortItems(String tabId) {

        List<ZoneDetailTabSortBean> showSort = showSortMap.get(tabId);//设置展示排序

        String showSortItemName = "";
        if (showSort != null && showSort.size() != 0) {
            showSortRecycler.setVisibility(View.VISIBLE);
            showSortAdapter = new ZoneDetailShowSortAdapter(context, showSort);
            showSortRecycler.setAdapter(showSortAdapter);
            showSortAdapter.setOnItemClickListener(showSortRecycler, new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    // The adapter selection is updated before the listener is notified, and the
                    // inner sort is then cleared so only one sort kind stays active.
                    showSortAdapter.setSelectedItem(position);
                    if (listener != null) {
                        listener.onShowSortItemClick(showSort.get(position));
                    }
                    clearInnerSortSelection();
                }
            });

            for (int i = 0; i < showSort.size(); i++) {
                if (showSort.get(i).is_selected) {
                    showSortItemName = showSort.get(i).name;
                }
            }
        } else {
            showSortRecycler.setVisibility(View.GONE);
        }
        return showSortItemName;
    }

    /**
     * A null bean or null tabs returns without updating showSortTabId. Otherwise the id is
     * recorded even when no tab matches, and the matching tab must have non-null sort_types.
     */
    public void setShowSort(ZoneDetailNewBean bean, String tabId) {
        if (bean == null || bean.tabs == null) {
            return;
        }

        showSortTabId = tabId;
        for (ZoneDetailTabsBean tabs : bean.tabs) {
            if (TextUtils.equals(tabId, tabs.tab_id)) {
                showSortMap.put(tabs.tab_id, tabs.sort_types.show_sort);//设置展示排序
            }
        }
    }

    /**
     * Unlike setShowSort, this leaves showSortTabId unchanged.
     */
    public void setInnerSort(ZoneDetailNewBean bean, String tabId) {

        if (bean == null || bean.tabs == null) {
            return;
        }

        for (ZoneDetailTabsBean tabs : bean.tabs) {
            if (TextUtils.equals(tabId, tabs.tab_id)) {
                innerSortMap.put(tabs.tab_id, tabs.sort_types.inner_sort);//设置tag内排序
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_detail_header_inner_sort_tv:
                final DialogForRcvItems dialog = new DialogForRcvItems(context);
                final List<DialogForRcvItems.DialogForRCVItemBean> innerSortBeanList = innerSortMap.get(showSortTabId);
                dialog.setItems(innerSortBeanList, new DialogForRcvItems.ItemClickListener() {
                    @Override
                    public void clickItem(int whichSelection) {
                        dialog.dismiss();

                        // The label is re-read from the is_selected flags. The listener then gets
                        // the item at whichSelection, which must index into the current tab's
                        // list.
                        updateInnerSortText(showSortTabId);
                        if (listener != null) {
                            listener.onInnerSortClick(innerSortMap.get(showSortTabId).get(whichSelection));
                        }
                        // Clearing the show-sort selection keeps only the inner sort active.
                        if (showSortAdapter != null) showSortAdapter.clearSelection();

                    }
                });
                dialog.show();
                break;
        }
    }

    public void setZoneParams(String zoneParams) {
        this.zoneParams = zoneParams;
    }


    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Returns early when the current tab has no inner-sort items. Otherwise it unselects every
     * item and refreshes, so the label falls back to the first item's name.
     */
    public final void clearInnerSortSelection() {//选择了show sort排序之后，清除inner sort排序选择
        if (innerSortMap.size() == 0 || TextUtils.isEmpty(showSortTabId)
                || innerSortMap.get(showSortTabId) == null || innerSortMap.get(showSortTabId).size() == 0)
            return;
        for (DialogForRcvItems.DialogForRCVItemBean bean : innerSortMap.get(showSortTabId))
            bean.is_selected = false;
        updateInnerSortText(showSortTabId);
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnHomeTabZoneListener(OnZoneDetailHeaderListener listener) {
        this.listener = listener;
    }

    public interface OnZoneDetailHeaderListener {
        void onShowSortItemClick(ZoneDetailTabSortBean item);

        void onInnerSortClick(DialogForRcvItems.DialogForRCVItemBean item);
    }
}
