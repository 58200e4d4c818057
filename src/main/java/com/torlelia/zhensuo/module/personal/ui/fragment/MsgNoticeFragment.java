/*
 * Lists the notices of one category through the shared list base class. For categories 1 and 2 it
 * records the id of the first loaded notice, so the notice screen can send it with its badge
 * request later.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.base.CommonListFragment;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;

import java.util.List;

import unnamed.DisplayOptions;
import unnamed.MsgNoticeAdapterProvider;
import unnamed.MsgNoticeDataProvider;
import unnamed.MsgNoticeLoadListener;
import unnamed.SpHelper;

public class MsgNoticeFragment extends CommonListFragment {
    /**
     * Category set by the host before the list is built: 0, 1 or 2. Only 1 and 2 are recorded by
     * trackFirstItem.
     */
    private int type;

    /**
     * Static bridges expose private state to outside helpers. The four list getters below all
     * return the same items list, and setItems returns the list it stored.
     */
    public static int getType(MsgNoticeFragment fragment) {
        return fragment.type;
    }

    public static List setItems(MsgNoticeFragment fragment, List items) {
        fragment.items = items;
        return items;
    }

    public static void trackFirstItemOf(MsgNoticeFragment fragment) {
        fragment.trackFirstItem();
    }

    public static List getItems(MsgNoticeFragment fragment) {
        return fragment.items;
    }

    public static List getNoticeItems(MsgNoticeFragment fragment) {
        return fragment.items;
    }

    public static List getLoadedItems(MsgNoticeFragment fragment) {
        return fragment.items;
    }

    public static List getCurrentItems(MsgNoticeFragment fragment) {
        return fragment.items;
    }

    public static String getPageName(MsgNoticeFragment fragment) {
        return fragment.pageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initViews() {
        // The providers and the load listener are registered before the base setup runs.
        setProviders(new MsgNoticeAdapterProvider(this), new MsgNoticeDataProvider(this));
        setOnLoadListener(new MsgNoticeLoadListener(this));
        super.initViews();
    }

    /**
     * Saves the id of item 0 under a per-category key that MsgNoticeActivity reads back in
     * loadRedPoints. A null or empty list, or category 0, saves nothing.
     */
    private void trackFirstItem() {
        if (items != null && items.size() != 0) {
            NoticeItem noticeItem = (NoticeItem) items.get(0);
            if (1 == type) {
                //优惠精选
                SpHelper.getInstance(DisplayOptions.PREFERENCE_NAME).put("notice_favorable_selections", noticeItem.id).apply();
            } else if (2 == type) {
                //社区活动
                SpHelper.getInstance(DisplayOptions.PREFERENCE_NAME).put("notice_community_activities", noticeItem.id).apply();
            }
        }
    }
}
