package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;

import unnamed.ApiClient2;

/**
 * Toggles the vote on one diary. The current is_voted picks both the tracked type and the action
 * string sent, "cancel_vote" or "vote". It serves the diary card (DiaryCardProviderSingle,
 * item/holder/provider) and the group topic card (GroupTopicCardProvider, bean/topicHolder/
 * topicProvider, voted through the tractate requests); the fields of the other card stay null.
 */
public class VoteClickListener implements View.OnClickListener {
    public final DiaryItemBean780 item;
    public final DiaryCardProviderSingle.DiaryCardViewHolder holder;
    public final DiaryCardProviderSingle provider;
    final TopicItemBean780 bean;
    final GroupTopicCardProvider.ActiveGroupCommunityViewHolder topicHolder;
    final GroupTopicCardProvider topicProvider;

    @Override
    public void onClick(View v) {
        if (topicProvider != null) {
            onTopicClick();
            return;
        }

        DiaryCardProviderSingle.forwardVoteEvent(provider, item.getIs_voted() ? "undo" : "do", item.getId() + "");

        // is_voted changes only in the callbacks on success, so repeated taps before a response
        // repeat the same action.
        if (item.getIs_voted()) {
            // 取消赞
            ApiClient2.getService().voteDiary("cancel_vote", item.getId() + "").enqueue(new CancelVoteCallback(VoteClickListener.this, 0));
        } else {
            ApiClient2.getService().voteDiary("vote", item.getId() + "").enqueue(new VoteCallback<>(VoteClickListener.this, 0));
        }
    }

    public VoteClickListener(DiaryCardProviderSingle diaryCardProviderSingle, DiaryItemBean780 item, DiaryCardProviderSingle.DiaryCardViewHolder holder) {
        this.provider = diaryCardProviderSingle;
        this.item = item;
        this.holder = holder;
        this.bean = null;
        this.topicHolder = null;
        this.topicProvider = null;
    }

    public VoteClickListener(GroupTopicCardProvider provider, TopicItemBean780 data, GroupTopicCardProvider.ActiveGroupCommunityViewHolder holder) {
        this.topicProvider = provider;
        this.bean = data;
        this.topicHolder = holder;
        this.item = null;
        this.holder = null;
        this.provider = null;
    }

    private void onTopicClick() {
        // Tracking is sent before the request, whatever the request's outcome.
        topicProvider.logVote(bean.is_voted ? "undo" : "do", bean.getId() + "");
        if(bean.is_voted) {
            // The topic id is sent as a string, and 0 is passed as the callback's compositeId.
            ApiClient2.getService().tractateCancelVote(bean.getId() + "", null, null)
                    .enqueue(new VoteCancelCallback(this, 0));
        } else {
            ApiClient2.getService().tractateVote(bean.getId() + "", null, null)
                    .enqueue(new VoteCallback<>(this, 0));
        }
    }
}
