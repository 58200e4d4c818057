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
        // Writing is_following back onto the shared user bean keeps the next click and later binds
        // in step with the server.
        followListener.user.is_following = false;
        followListener.holder.tvFollow.setSelected(false);
        followListener.holder.tvFollow.setText(DiaryCardProviderSingle.getContext(followListener.provider).getResources().getString(R.string.user_home_following));
    }

    public UnfollowCallback(FollowClickListener followClickListener, int httpCode) {
        super(httpCode);
        this.followListener = followClickListener;
    }
}
