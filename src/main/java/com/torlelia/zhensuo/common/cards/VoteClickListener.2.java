package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;

import unnamed.ApiClient2;

/**
 * Is_voted is read at click time to choose between voting and cancelling. The flag itself changes
 * only in the success callbacks.
 */
public class VoteClickListener implements View.OnClickListener {
    final TopicItemBean780 bean;
    final GroupTopicCardProvider.ActiveGroupCommunityViewHolder holder;
    final GroupTopicCardProvider provider;

    public VoteClickListener(GroupTopicCardProvider provider, TopicItemBean780 data, GroupTopicCardProvider.ActiveGroupCommunityViewHolder holder) {
        this.provider = provider;
        this.bean = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Tracking is sent before the request, whatever the request's outcome.
        provider.logVote(bean.is_voted ? "undo" : "do", bean.getId() + "");
        if(bean.is_voted) {
            // The topic id is sent as a string, and 0 is passed as the callback's compositeId.
            ApiClient2.getService().tractateCancelVote(bean.getId() + "", null, null)
                    .enqueue(new VoteCancelCallback(this, 0));
        } else {
            ApiClient2.getService().tractateVote(bean.getId() + "", null, null)
                    .enqueue(new VoteCallback(this, 0));
        }
    }
}
