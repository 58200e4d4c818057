package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.ui.adapter.PostCardAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapterBase;

public class MsgTopicFragment extends SimpleRecyclerFragment {
    /**
     * The footer is a PostCard, so PostCardAdapter can hold it with the other cards. The one
     * instance is reused so remove can find it.
     */
    private PostCard topicFooter = new PostCard(true);

    @Override
    protected void initialize() {
        super.PAGE_NAME = "my_focus_content";
        setupList(new ListRequestProvider() {
            @Override
            public Call request(String cursor) {
                // The cursor text must be digits, or parseInt throws NumberFormatException.
                return ApiService.getInstance().getTopics(Integer.parseInt(String.valueOf(MsgTopicFragment.this.cursor)));
            }
        }, new ListAdapterFactory() {
            @Override
            public CardAdapterBase createAdapter(List dataList) {
                return new PostCardAdapter(getActivity(), new ArrayList(dataList))
                        .setSource("topic")
                        .setTab("tab_my_follow");
            }
        }, new ListResultHandler() {
            @Override
            public void handleResult(List result) {
                // Remove the previous footer, then add it again only for a short last page.
                dataList.remove(topicFooter);
                if (result.size() < 10) {
                    dataList.add(topicFooter);
                }
            }
        });
        super.initialize();
    }
}
