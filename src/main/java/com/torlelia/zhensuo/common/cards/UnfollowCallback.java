/*
 * Mirror of FollowCallback for an unfollow request. On success it clears is_following and sets the
 * follow button back to unselected with the not-following label. It updates the topic card when
 * topicProvider is set and the diary card otherwise. Errors only toast a non-empty server message,
 * so the button keeps showing followed.
 */
package com.torlelia.zhensuo.common.cards;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResponseCallback;

public class UnfollowCallback extends ResponseCallback<String> {
    public final FollowClickListener followListener;

    @Override
    public void onError(int httpCode, int bizCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.showCustomMessage(msg);
        }

    }

    @Override
    public void onSuccess(int status, String data, GMResponse<String> httpResult) {
        if (followListener.topicProvider != null) {
            followListener.bean.is_following = false;
            followListener.topicHolder.focusUserTv.setSelected(false);
            followListener.topicHolder.focusUserTv.setText(followListener.topicProvider.context.getResources().getString(R.string.user_home_following));
            return;
        }
        // The label is the same string bindUser shows for a user not followed, so a later rebind
        // matches this update.
        followListener.user.is_following = false;
        followListener.holder.tvFollow.setSelected(false);
        followListener.holder.tvFollow.setText(DiaryCardProviderSingle.getContext(followListener.provider).getResources().getString(R.string.user_home_following));
    }

    public UnfollowCallback(FollowClickListener followClickListener, int httpCode) {
        super(httpCode);
        this.followListener = followClickListener;
    }
}
