/*
 * Shows the list from getMsgFollowDiaryList in a SimpleRecyclerFragment paged by the base class's
 * pageIndex. View type 0 is drawn as a diary card and type 36 as the footer. After each page, the
 * footer is taken out of the adapter's beans and put back at the end only when that page holds
 * fewer than 10 items.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.FooterCardProvider;

public class MsgDiaryFragment extends SimpleRecyclerFragment {

    @Override
    public void initialize() {
        super.PAGE_NAME = "my_focus_content";
        setListenersWithDataBack(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String page) {
                // The page argument is unused; pageIndex selects the page.
                return ApiService.getInstance().getMsgFollowDiaryList(MsgDiaryFragment.this.pageIndex);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List dataList) {
                // The adapter gets its own copy of dataList, so the footer is handled on
                // adapter.mBeans rather than on dataList.
                return new CardAdapter(MsgDiaryFragment.this.getContext(), new ArrayList(dataList))
                        .addProvider(0, new NewDiaryCardProvider("diary"))
                        .addProvider(36, new FooterCardProvider());
            }
        }, new OnDataBackListener() {
            @Override
            public void onDataBack(List result) {
                // Removing the footer first keeps at most one footer, always last.
                adapter.mBeans.remove(footerBean);
                if (result.size() < 10) {
                    adapter.mBeans.add(footerBean);
                }
                // Refreshes only the last position, which is the footer after a short page of, for
                // example, 4 items.
                adapter.notifyItemChanged(adapter.mBeans.size() - 1);

            }
        });
        super.initialize();
    }
}
