/*
 * Shows the list from getMsgFollowLiveList in a SimpleRecyclerFragment paged by the base class's
 * pageIndex. View type 2 is drawn by MsgLiveCardProvider and type 36 by FooterCardProvider. A
 * BottomLineItem owned by the fragment is moved to the end of the adapter's beans after each page
 * that holds fewer than 10 items.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.MsgLiveCardProvider;
import com.torlelia.zhensuo.module.msg.bean.BottomLineItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.FooterCardProvider;

public class MsgVideoFragment extends SimpleRecyclerFragment {
    /**
     * A single instance, so onDataBack can remove the one it added after an earlier page.
     */
    private BottomLineItem bottomLineItem = new BottomLineItem();

    @Override
    public void initialize() {
        super.PAGE_NAME = "my_focus_content";
        setListenersWithDataBack(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String page) {
                // The page argument is unused; pageIndex selects the page.
                return ApiService.getInstance().getMsgFollowLiveList(MsgVideoFragment.this.pageIndex);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List dataList) {
                // The adapter works on its own copy of dataList.
                return new CardAdapter(MsgVideoFragment.this.mContext, new ArrayList(dataList))
                        .addProvider(2, new MsgLiveCardProvider("live"))
                        .addProvider(36, new FooterCardProvider());
            }
        }, new OnDataBackListener() {
            @Override
            public void onDataBack(List result) {
                // The bottom line is dropped and then re-added only for a short page, e.g. 9
                // items, so it appears once and last.
                adapter.mBeans.remove(bottomLineItem);
                if (result.size() < 10) {
                    adapter.mBeans.add(bottomLineItem);
                }
            }
        });
        super.initialize();
    }

}
