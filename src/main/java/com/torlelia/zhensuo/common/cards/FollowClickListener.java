package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;

import unnamed.ApiClient2;

/**
 * Toggles following for one card's user. The current is_following picks both the tracked type
 * ("undo" or "do") and the request to send.
 */
public class FollowClickListener implements View.OnClickListener {
    public final DiaryItemBean780.UserBean user;
    public final String cardId;
    public final DiaryCardProviderSingle.DiaryCardViewHolder holder;
    public final DiaryCardProviderSingle provider;

    @Override
    public void onClick(View v) {
        DiaryCardProviderSingle.forwardFollowEvent(provider, user.is_following ? "undo" : "do", cardId);
        // The flag is flipped only by the callback on success. Taps made before a response arrives
        // therefore send the same request again.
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
    }
}
