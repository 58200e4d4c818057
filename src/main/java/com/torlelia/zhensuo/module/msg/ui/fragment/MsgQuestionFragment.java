package com.torlelia.zhensuo.module.msg.ui.fragment;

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

/**
 * Question list. It follows the same footer rule as the other lists and has its own empty-state
 * text.
 */
public class MsgQuestionFragment extends SimpleRecyclerFragment {
    @Override
    protected void initialize() {
        super.PAGE_NAME = "my_focus_content";
        // The empty view is prepared before super.initialize, and its text is set only after it.
        initEmptyView();
        setupList(new ListRequestProvider() {
            @Override
            public Call request(String cursor) {
                return ApiService.getInstance().getQuestions(MsgQuestionFragment.this.cursor);
            }
        }, new ListAdapterFactory() {
            @Override
            public CardAdapterBase createAdapter(List dataList) {
                return buildCardAdapter(dataList);
            }

            public CardAdapter buildCardAdapter(List dataList) {
                return new CardAdapter(getActivity(), new ArrayList(dataList))
                        .addProvider(18, new MsgQuestionCardProvider("question"))
                        .addProvider(36, new FooterCardProvider());
            }
        }, new ListResultHandler() {
            @Override
            public void handleResult(List result) {
                // Strip the footer before deciding, so loading twice never stacks two footers.
                dataList.remove(footerItem);
                // Fewer than 10 results means no further page, so the footer marks the end.
                if (result.size() < 10) {
                    dataList.add(footerItem);
                }
            }
        });
        super.initialize();
        // emptyView exists only after initEmptyView and the base setup, so the text has to be set
        // last.
        emptyView.setEmptyText(R.string.personal_topic_question_empty);
    }
}
