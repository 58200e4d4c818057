/*
 * Shows the list from getMsgFollowAnswerList in a SimpleRecyclerFragment paged by the base class's
 * pageIndex, 10 items per page. View type 18 is drawn by MsgQuestionCardProvider and type 36 as
 * the footer. After each page, footerBean is moved to the end of the adapter's beans, but only
 * when that page came back short.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.bean.MsgQuestionCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.FooterCardProvider;

public class MsgQuestionFragment extends SimpleRecyclerFragment {
    @Override
    public void initialize() {
        super.PAGE_NAME = "my_focus_content";
        // The empty text is set only after super.initialize, once the loading view exists.
        setListenersWithDataBack(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String page) {
                // The page argument is unused; pageIndex selects the page, and 10 matches the
                // short-page check in onDataBack.
                return ApiService.getInstance().getMsgFollowAnswerList(MsgQuestionFragment.this.pageIndex, 10);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List dataList) {
                return buildCardAdapter(dataList);
            }

            public CardAdapter buildCardAdapter(List dataList) {
                // Copying dataList lets the footer be handled on adapter.mBeans without touching
                // the base list.
                return new CardAdapter(getActivity(), new ArrayList(dataList))
                        .addProvider(18, new MsgQuestionCardProvider("question"))
                        .addProvider(36, new FooterCardProvider());
            }
        }, new OnDataBackListener() {
            @Override
            public void onDataBack(List result) {
                // The footer is dropped and then re-added only when this page has fewer than 10
                // items, for example 6, so it stays last and appears once.
                adapter.mBeans.remove(footerBean);
                if (result.size() < 10) {
                    adapter.mBeans.add(footerBean);
                }
            }
        });
        super.initialize();
        loadingStatusView.setEmptyText(R.string.personal_topic_question_empty);
    }
}
