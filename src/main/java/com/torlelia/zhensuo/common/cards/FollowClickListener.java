/*
 * Sends a follow or unfollow request for the user shown on a card and leaves the state change to
 * the callback. is_following flips only in FollowCallback or UnfollowCallback after the server
 * replies. A second tap before that reply therefore sends the same request again and tracks the
 * same type. Each constructor sets the three fields of the card it does not serve to null, and
 * onClick picks the path by testing topicProvider.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;

import unnamed.ApiClient2;

/**
 * Toggles following for one card's user. The current is_following picks both the tracked type
 * ("undo" or "do") and the request to send. It serves the diary card (DiaryCardProviderSingle,
 * user/holder/provider) and the group topic card (GroupTopicCardProvider, bean/topicHolder/
 * topicProvider); the fields of the other card stay null.
 */
public class FollowClickListener implements View.OnClickListener {
    /**
     * Diary card path: the callbacks update this user model's is_following and redraw this
     * holder's tvFollow.
     */
    public final DiaryItemBean780.UserBean user;
    public final String cardId;
    public final DiaryCardProviderSingle.DiaryCardViewHolder holder;
    public final DiaryCardProviderSingle provider;
    /**
     * Group topic card path; package-private, read by the callbacks in this package.
     */
    final TopicItemBean780.UserBean bean;
    final GroupTopicCardProvider.ActiveGroupCommunityViewHolder topicHolder;
    final GroupTopicCardProvider topicProvider;

    @Override
    public void onClick(View v) {
        if (topicProvider != null) {
            onTopicClick();
            return;
        }
        // The event is tracked before the request is sent, so it is recorded even when the request
        // later fails.
        DiaryCardProviderSingle.forwardFollowEvent(provider, user.is_following ? "undo" : "do", cardId);
        if (user.is_following) {
            ApiClient2.getService().doUnfollow(String.valueOf(user.getUser_id())).enqueue(new UnfollowCallback(FollowClickListener.this, 0));
        } else {
            ApiClient2.getService().doFollow(String.valueOf(user.getUser_id())).enqueue(new FollowCallback(FollowClickListener.this, 0));
        }
    }

    public FollowClickListener(DiaryCardProviderSingle diaryCardProviderSingle, DiaryItemBean780.UserBean user, String cardId, DiaryCardProviderSingle.DiaryCardViewHolder holder) {
        this.provider = diaryCardProviderSingle;
        this.user = user;
        this.cardId = cardId;
        this.holder = holder;
        this.bean = null;
        this.topicHolder = null;
        this.topicProvider = null;
    }

    public FollowClickListener(GroupTopicCardProvider provider, TopicItemBean780.UserBean data, String cardId, GroupTopicCardProvider.ActiveGroupCommunityViewHolder holder) {
        this.topicProvider = provider;
        this.bean = data;
        this.cardId = cardId;
        this.topicHolder = holder;
        this.user = null;
        this.holder = null;
        this.provider = null;
    }

    private void onTopicClick() {
        topicProvider.logFollow(bean.is_following ? "undo" : "do", cardId);
        if(bean.is_following) {
            ApiClient2.getService().doUnfollow(String.valueOf(bean.getUser_id()))
                    .enqueue(new UnfollowCallback(this, 0));
        } else {
            ApiClient2.getService().doFollow(String.valueOf(bean.getUser_id()))
                    .enqueue(new FollowCallback(this, 0));
        }
    }
}
