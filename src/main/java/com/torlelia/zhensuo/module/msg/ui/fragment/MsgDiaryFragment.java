package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.FooterCardProvider;

/**
 * Diary list. A page of fewer than 10 items is the last one and ends with the footer card.
 */
public class MsgDiaryFragment extends SimpleRecyclerFragment {

    @Override
    protected void initialize() {
        super.PAGE_NAME = "my_focus_content";
        setupList(new ListRequestProvider() {
            @Override
            public Call request(String cursor) {
                return ApiService.getInstance().getDiaries(MsgDiaryFragment.this.cursor);
            }
        }, new ListAdapterFactory() {
            @Override
            public CardAdapterBase createAdapter(List dataList) {
                return new CardAdapter(MsgDiaryFragment.this.getContext(), new ArrayList(dataList))
                        .addProvider(0, new NewDiaryCardProvider("diary"))
                        .addProvider(36, new FooterCardProvider());
            }
        }, new ListResultHandler() {
            @Override
            public void handleResult(List result) {
                // Remove any existing footer first, so repeated loads keep at most one, at the
                // end.
                dataList.remove(footerItem);
                if (result.size() < 10) {
                    dataList.add(footerItem);
                }
                // Redraws the last row, which is the footer whenever one was just added.
                adapter.notifyItemChanged(dataList.size() - 1);

            }
        });
        super.initialize();
    }
}
