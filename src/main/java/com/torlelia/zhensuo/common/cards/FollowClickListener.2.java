package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;

import unnamed.ApiClient2;

/**
 * is_following is read at click time to choose follow or unfollow. The flag changes only in
 * FollowCallback or UnfollowCallback on success.
 */
public class FollowClickListener implements View.OnClickListener {
    final TopicItemBean780.UserBean bean;
    final GroupTopicCardProvider.ActiveGroupCommunityViewHolder holder;
    final GroupTopicCardProvider provider;
    final String cardId;

    public FollowClickListener(GroupTopicCardProvider provider, TopicItemBean780.UserBean data, String cardId, GroupTopicCardProvider.ActiveGroupCommunityViewHolder holder) {
        this.provider = provider;
        this.bean = data;
        this.cardId = cardId;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Tracking is sent before the request, and cardId is the topic id, not the user id.
        provider.logFollow(bean.is_following ? "undo" : "do", cardId);
        if(bean.is_following) {
            // The user id is sent as a string, and 0 is passed as the callback's compositeId.
            ApiClient2.getService().doUnfollow(String.valueOf(bean.getUser_id()))
                    .enqueue(new UnfollowCallback(this, 0));
        } else {
            ApiClient2.getService().doFollow(String.valueOf(bean.getUser_id()))
                    .enqueue(new FollowCallback(this, 0));
        }
    }
}
