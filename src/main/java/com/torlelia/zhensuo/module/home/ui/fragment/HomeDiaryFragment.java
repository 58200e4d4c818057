/*
 * Diary tab of the home list. loadDiaries fills or extends the backing list, which a
 * DiaryListAdapter renders, and onItemClick opens the chosen entry and sends a statistics event.
 * Entries with type 0 open DiaryDetailActivity by diary_id; any other type opens its url with a
 * VIEW intent. The fragment also acts as the adapter's TabSource, returning its tab type and name.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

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

import unnamed.ListMerger;
import unnamed.ToastUtils;

public class HomeDiaryFragment extends BaseHomeListFragment implements DiaryListAdapter.TabSource {

    /**
     * Cleared and appended in place; each refresh hands this same list object to a new adapter.
     */
    private List<DiaryItem> diaries = new ArrayList<>();

    private DiaryListAdapter adapter;

    public void loadDiaries(List<DiaryItem> diaryList, boolean refresh) {
        // A refresh clears both the list and positionMap before merging, so earlier pages don't
        // take part in ListMerger's check. It then builds a new adapter, which is attached only if
        // listView is already set.
        if (refresh) {
            diaries.clear();
            positionMap.clear();
            diaries.addAll(ListMerger.filterDuplicates(positionMap, diaryList, DiaryItem.class, "diary_id"));
            adapter = new DiaryListAdapter(getActivity(), diaries);
            adapter.setTabSource(this);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            // Paging path: the adapter exists only after a refresh call, so the first load must
            // pass refresh=true.
            diaries.addAll(ListMerger.filterDuplicates(positionMap, diaryList, DiaryItem.class, "diary_id"));
            adapter.notifyDataSetChanged();
        }

        // The toast depends on the whole list after merging, not on whether this one page was
        // empty.
        if (diaries.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }

    }

    @Override
    public int getItemCount() {
        return diaries == null ? 0 : diaries.size();
    }

    @Override
    protected boolean isEmpty() {
        return !(diaries != null && diaries.size() > 0);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size are ignored.
        if (diaries != null && position < diaries.size()) {
            DiaryItem item = diaries.get(position);
            if (item != null && !TextUtils.isEmpty(item.diary_id)) {
                // Type 0 opens the diary screen by id; every other type goes through item.url.
                if (item.type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("diary_id", item.diary_id);
                    startActivity(new Intent(getActivity(), DiaryDetailActivity.class).putExtras(bundle));
                    HashMap<String, Object> eventValue = new HashMap<>();
                    eventValue.put("business_id", item.diary_id);
                    eventValue.put("tab", getTabType());
                    eventValue.put("tab_name", getTabName());
                    eventValue.put("type", "diary");
                    eventValue.put("position", position);
                    StatisticsSDK.onEvent("home_click_item", eventValue);

                } else {
                    if (TextUtils.isEmpty(item.url)) {
                        return;
                    }
                    // If no activity handles the url, the method returns before the event, so only
                    // links that actually opened are tracked.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("banner_id", item.banner_id);
                    // page is position divided by 12 in integer arithmetic, so position 25 reports
                    // page 2.
                    eventValue.put("page", position / 12);
                    eventValue.put("type", item.type);
                    eventValue.put("position", position);
                    StatisticsSDK.onEvent("diary_item_click_banner", eventValue);
                }
            }
        }
    }

    /**
     * These TabSource callbacks give the adapter this tab's type and name.
     */
    @Override
    public String getPageName() {
        return getTabType();
    }

    @Override
    public String getTabName2() {
        return getTabName();
    }
}
