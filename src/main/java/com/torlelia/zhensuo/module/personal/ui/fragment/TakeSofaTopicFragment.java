/*
 * Builds a recycler list of topic cards from the take-sofa endpoint. SimpleRecyclerFragment gets a
 * request listener, which asks ApiService for the "topic" type with the given url, and an adapter
 * listener, which copies the contents into a new list and builds a CardAdapter.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.TopicCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;

import unnamed.CardAdapterBase;

public class TakeSofaTopicFragment extends SimpleRecyclerFragment {
    /**
     * 初始化数据
     */
    @Override
    public void initialize() {

        setPageName("sofa_topic_list");
        //builds the request provider and adapter item
        setListeners(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String url) {
                return ApiService.getInstance().getTopicTakeSofa("topic", url);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List contents) {
                return buildAdapter(contents);
            }

            public CardAdapter buildAdapter(List contents) {
                List topics = new ArrayList<>();
                topics.addAll(contents);
                // The topic provider is registered under key 1, where the diary list uses 0.
                return new CardAdapter(getActivity(), topics).addProvider(1, new TopicCardProvider());

            }
        });
        // Runs after setListeners so the base class sees both listeners.
        super.initialize();
    }

}
