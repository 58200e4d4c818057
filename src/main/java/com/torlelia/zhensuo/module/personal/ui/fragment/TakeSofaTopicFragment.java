package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.TopicCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CardAdapterBase;

/**
 * Sofa topic list, built the same way as the diary list but with topic cards.
 */
public class TakeSofaTopicFragment extends SimpleRecyclerFragment {
    /**
     * 初始化数据
     */
    @Override
    protected void initialize() {

        setPageName("sofa_topic_list");
        //builds the request provider and adapter item
        this.setProviders(new ListRequestProvider() {
            @Override
            public Call createCall(String url) {
                return ApiService.getInstance().getSofaTopicList("topic", url);
            }
        }, new ListAdapterFactory() {
            @Override
            public CardAdapterBase createAdapter(List contents) {
                return buildAdapter(contents);
            }

            public CardAdapter buildAdapter(List contents) {
                // The adapter gets its own new list, separate from contents.
                List topics = new ArrayList<>();
                topics.addAll(contents);
                // Topic cards are registered under key 1, where the diary list uses 0.
                return new CardAdapter(getActivity(), topics).addProvider(1, new TopicCardProvider());

            }
        });
        super.initialize();
    }

}
