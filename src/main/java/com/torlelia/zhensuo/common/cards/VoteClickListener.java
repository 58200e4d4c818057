package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;

import unnamed.ApiClient2;

/**
 * Toggles the vote on one diary. The current is_voted picks both the tracked type and the action
 * string sent, "cancel_vote" or "vote".
 */
public class VoteClickListener implements View.OnClickListener {
    public final DiaryItemBean780 item;
    public final DiaryCardProviderSingle.DiaryCardViewHolder holder;
    public final DiaryCardProviderSingle provider;

    @Override
    public void onClick(View v) {

        DiaryCardProviderSingle.forwardVoteEvent(provider, item.getIs_voted() ? "undo" : "do", item.getId() + "");

        // is_voted changes only in the callbacks on success, so repeated taps before a response
        // repeat the same action.
        if (item.getIs_voted()) {
            // 取消赞
            ApiClient2.getService().voteDiary("cancel_vote", item.getId() + "").enqueue(new CancelVoteCallback(VoteClickListener.this, 0));
        } else {
            ApiClient2.getService().voteDiary("vote", item.getId() + "").enqueue(new VoteCallback(VoteClickListener.this, 0));
        }
    }

    public VoteClickListener(DiaryCardProviderSingle diaryCardProviderSingle, DiaryItemBean780 item, DiaryCardProviderSingle.DiaryCardViewHolder holder) {
        this.provider = diaryCardProviderSingle;
        this.item = item;
        this.holder = holder;
    }
}
