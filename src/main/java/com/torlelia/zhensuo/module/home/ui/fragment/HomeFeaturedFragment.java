/*
 * Featured tab of the home list, mixing diary and live cards in a HomeFeaturedListAdapter whose
 * items list is the only store of rows. loadFeatured replaces or extends that adapter, and the
 * item-count and emptiness checks read its items directly. onItemClick switches on the row's type
 * string: "0" handles a diary the same way the diary tab does, while "1" and "2" handle the two
 * live bean shapes. The adapter can also call trackEvent through StatisticsCallback to open and
 * track a live card from loose values. Every live path reports through trackLiveCard.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.FeaturedListBean;
import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.home.bean.HomeLiveV1Bean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.PageNameResolver;
import unnamed.UriUtils;
import unnamed.ToastUtils;

public class HomeFeaturedFragment extends BaseHomeListFragment implements HomeFeaturedListAdapter.StatisticsCallback {

    /**
     * Null until the first refresh load; the count, emptiness and click code all check for that.
     */
    private HomeFeaturedListAdapter adapter;

    /**
     * refresh=true replaces the adapter with one over featuredList; false passes the page to
     * addData on the existing adapter. A refresh must therefore come first.
     */
    public void loadFeatured(List<FeaturedListBean> featuredList, boolean refresh) {
        if (refresh) {
            adapter = new HomeFeaturedListAdapter(getActivity(), featuredList, "id");
            adapter.setCallback(this);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            adapter.addData(featuredList);
        }

        // This checks the adapter's full item list after the load, so the toast means the whole
        // tab is empty, not just this page.
        if (adapter == null || adapter.items == null || adapter.items.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }
    }

    @Override
    public int getItemCount() {
        return adapter == null || adapter.items == null ? 0 : adapter.items.size();
    }

    @Override
    protected boolean isEmpty() {
        return !(adapter != null && adapter.items != null && adapter.items.size() > 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing adapter and out-of-range positions end the click quietly.
        if (adapter == null || adapter.items == null || position >= adapter.items.size()) {
            return;
        }
        FeaturedListBean featured = adapter.items.get(position);
        if (featured == null) {
            return;
        }
        // Switching on a String needs a non-null type; values other than "0", "1" and "2" reach
        // default and do nothing.
        switch (featured.type) {
            case "0":// 日记
                DiaryItem diary = featured.diary;
                if (diary != null) {
                    // Type 0 matches HomeDiaryFragment: it opens DiaryDetailActivity only when
                    // diary_id is set, then logs home_click_item.
                    if (diary.type == 0) {
                        if (!TextUtils.isEmpty(diary.diary_id)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("diary_id", diary.diary_id);
                            startActivity(new Intent(getActivity(), DiaryDetailActivity.class).putExtras(bundle));
                            HashMap<String, Object> eventValue = new HashMap<>();
                            eventValue.put("business_id", diary.diary_id);
                            eventValue.put("tab", getTabType());
                            eventValue.put("tab_name", getTabName());
                            eventValue.put("type", "diary");
                            eventValue.put("position", position);
                            StatisticsSDK.onEvent("home_click_item", eventValue);
                        }
                    } else {
                        // Unlike the diary tab, a failed launch is caught and execution continues,
                        // so the banner event below is sent even when nothing opened.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(diary.url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HashMap<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("banner_id", diary.banner_id);
                        // This is the same integer paging as the diary tab, so position 13 gives
                        // page 1.
                        eventValue.put("page", position / 12);
                        eventValue.put("type", diary.type);
                        eventValue.put("position", position);
                        StatisticsSDK.onEvent("diary_item_click_banner", eventValue);
                    }
                }
                break;
            case "1":
                HomeLiveBean live = featured.live;
                // Only cards with a positive id react. Status "1" opens the live player through a
                // selledex live_player scheme uri, and "2" opens the card's url. Any other status
                // opens nothing, but the card click is still tracked.
                if (live != null && live.id > 0) {
                    if (TextUtils.equals("1", live.status)) {// 直播中
                        // A raw HashMap carries channel_id and a from value into UriUtils.build.
                        // from joins the resolved page name and the tab type with an underscore,
                        // so "home" and "featured" give "home_featured".
                        HashMap liveMap = new HashMap<>();
                        liveMap.put("channel_id", live.channel_id);
                        liveMap.put("from", PageNameResolver.resolve(view) + "_" + getTabType());
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", liveMap)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("2", live.status)) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(live.url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The first argument is the gray_type value and matches the case label; case
                    // "2" sends "2".
                    trackLiveCard("1", live.channel_id, live.status);
                }
                break;
            case "2":// 新直播
                HomeLiveV1Bean live_new = featured.live_new;
                // Same flow as case "1", applied to the newer live bean.
                if (live_new != null && live_new.id > 0) {
                    if (TextUtils.equals("1", live_new.status)) {// 直播中
                        HashMap liveMap = new HashMap<>();
                        liveMap.put("channel_id", live_new.channel_id);
                        liveMap.put("from", PageNameResolver.resolve(view) + "_" + getTabType());
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", liveMap)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("2", live_new.status)) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(live_new.url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    trackLiveCard("2", live_new.channel_id, live_new.status);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The adapter calls this with loose fields instead of a bean: liveType plays the role of
     * status, and grayType goes straight into the event. There is no id check here, so every call
     * goes through the status branches and is then tracked.
     */
    @Override
    public void trackEvent(String liveType, String channel_id, String url, View view, String grayType) {
        if (TextUtils.equals("1", liveType)) {// 直播中
            HashMap liveMap = new HashMap<>();
            liveMap.put("channel_id", channel_id);
            liveMap.put("from", PageNameResolver.resolve(view) + "_" + getTabType());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", liveMap)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("2", liveType)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The argument order differs from this method's own: grayType comes first, then
        // channel_id, and liveType is reported as the status.
        trackLiveCard(grayType, channel_id, liveType);
    }

    /**
     * Callback getters that return this tab's type and name.
     */
    @Override
    public String getPageName() {
        return getTabType();
    }

    @Override
    public String getTabName2() {
        return getTabName();
    }

    /**
     * Builds the home_choice_click_live_card event used by both the click switch and trackEvent;
     * null values go into the map as given.
     */
    private void trackLiveCard(String grayType, String channel_id, String status) {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("gray_type", grayType);
        eventValue.put("channel_id", channel_id);
        eventValue.put("status", status);
        StatisticsSDK.onEvent("home_choice_click_live_card", eventValue);
    }

}
