/*
 * Shows the list from getMsgFollowTractateList in a SimpleRecyclerFragment paged by pageIndex,
 * using PostCardAdapter set to the "topic" tab type and the "tab_my_follow" tab name. The
 * fragment's own PostCard, built with true, marks the end of the list and is appended after any
 * page shorter than 10 items.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.selledex.base.recycler.GMRecyclerAdapter;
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
     * A single instance, so the remove in onDataBack matches whatever an earlier page added.
     */
    private PostCard topicFooter = new PostCard(true);

    @Override
    public void initialize() {
        super.PAGE_NAME = "my_focus_content";
        setListenersWithDataBack(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String page) {
                return ApiService.getInstance().getMsgFollowTractateList(MsgTopicFragment.this.pageIndex);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List dataList) {
                // The adapter gets a copy of dataList, so the marker lives only in adapter.mBeans.
                return new PostCardAdapter(getActivity(), new ArrayList(dataList))
                        .setDefaultTabType("topic")
                        .setTabName("tab_my_follow");
            }
        }, new OnDataBackListener() {
            @Override
            public void onDataBack(List result) {
                // Dropping and then re-adding the marker keeps it once and last; a page of 10 or
                // more items leaves it out.
                adapter.mBeans.remove(topicFooter);
                if (result.size() < 10) {
                    adapter.mBeans.add(topicFooter);
                }
            }
        });
        super.initialize();
    }
}
