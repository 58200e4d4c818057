/*
 * Diary tab of the home page: it keeps a list of diary items, fills it from setDiaryItems and
 * shows it through a DiaryListAdapter that takes this fragment as its tab source. A refresh
 * replaces the list and builds a new adapter; otherwise items are appended. Both paths pass the
 * new items through DedupUtil.filterDuplicates with positionMap and the key diary_id. Clicks on
 * type 0 items open the diary detail screen, other types open their url, and each successful open
 * logs a statistics event.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DedupUtil;
import unnamed.ToastUtil;

public class HomeDiaryFragment extends BaseHomeListFragment implements DiaryListAdapter.TabSource {

    private DiaryListAdapter adapter;
    private List<DiaryItem> diaryItems = new ArrayList<>();

    /**
     * A non-refresh call needs an earlier refresh call, since only the refresh path creates the
     * adapter.
     */
    public void setDiaryItems(List<DiaryItem> arrayList, boolean refresh) {
        if (refresh) {
            diaryItems.clear();
            // The id map is cleared with the list so both start empty for the dedup pass.
            positionMap.clear();
            List<DiaryItem> list = DedupUtil.filterDuplicates(
                    positionMap, arrayList, DiaryItem.class, "diary_id");
            diaryItems.addAll(list);
            adapter = new DiaryListAdapter(getActivity(), diaryItems);
            adapter.setTabSource(this);
            // Before initViews has set listView, the new adapter is built but not attached here.
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            diaryItems.addAll(DedupUtil.filterDuplicates(
                    positionMap, arrayList, DiaryItem.class, "diary_id"));
            adapter.notifyDataSetChanged();
        }

        // Checked after both paths, so an append that leaves the list empty also shows the toast.
        if (diaryItems.size() == 0) {
            ToastUtil.show(R.string.no_data_now);
        }
    }


    @Override
    public int getItemCount2() {
        return diaryItems == null ? 0 : diaryItems.size();
    }

    @Override
    protected boolean isDataEmpty() {
        return !(diaryItems != null && diaryItems.size() > 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size are ignored.
        if (!(diaryItems != null && position < diaryItems.size())) {
            return;
        }
        DiaryItem item = diaryItems.get(position);
        // A diary_id is required even for url items in the other branch.
        if (item == null || TextUtils.isEmpty(item.diary_id)) {
            return;
        }
        if (item.type == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", item.diary_id);
            startActivity(new Intent(getActivity(), DiaryDetailActivity.class).putExtras(bundle));

            HashMap<String, Object> map = new HashMap<>();
            map.put("business_id", item.diary_id);
            map.put("tab", getTab());
            map.put("tab_name", getTabName());
            map.put("type",  "diary");
            StatisticsSDK.onEvent("home_click_item", map);
        } else {
            if (TextUtils.isEmpty(item.url)) {
                return;
            }
            // With no app to handle the url, the click returns before logging, so failed opens are
            // not counted.
            try {
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
            } catch (ActivityNotFoundException e) {
                return;
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("banner_id", item.banner_id);
            // Integer division: position 25 gives page 2.
            map.put("page", position / 12);
            map.put("type", item.type);
            map.put("position", position);
            StatisticsSDK.onEvent("diary_item_click_banner", map);
        }
    }

    @Override
    public String getPageName() {
        return getTab();
    }

    @Override
    public String getTabName2() {
        return getTabName();
    }
}
