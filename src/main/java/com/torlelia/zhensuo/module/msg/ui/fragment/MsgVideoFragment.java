package com.torlelia.zhensuo.module.msg.ui.fragment;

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
     * A single end-of-list marker is reused for every page, so remove can find the one added
     * before.
     */
    private BottomLineItem bottomLineItem = new BottomLineItem();

    @Override
    protected void initialize() {
        super.PAGE_NAME = "my_focus_content";
        setupList(new ListRequestProvider() {
            @Override
            public Call request(String cursor) {
                return ApiService.getInstance().getVideos(MsgVideoFragment.this.cursor);
            }
        }, new ListAdapterFactory() {
            @Override
            public CardAdapterBase createAdapter(List dataList) {
                return new CardAdapter(MsgVideoFragment.this.mContext, new ArrayList(dataList))
                        .addProvider(2, new MsgLiveCardProvider("live"))
                        .addProvider(36, new FooterCardProvider());
            }
        }, new ListResultHandler() {
            @Override
            public void handleResult(List result) {
                // Drop the old marker first so at most one stays, and add it again only when fewer
                // than 10 items arrived.
                dataList.remove(bottomLineItem);
                if (result.size() < 10) {
                    dataList.add(bottomLineItem);
                }
            }
        });
        super.initialize();
    }

}
