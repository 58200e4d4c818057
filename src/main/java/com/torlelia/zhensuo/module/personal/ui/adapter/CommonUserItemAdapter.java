/*
 * Shows a list of users with a portrait, name, description and a follow/unfollow button. Both
 * constructors read the logged-in user's id from cache, and bindItem uses it to hide the button on
 * the user's own row or when AppConfig.isPostAndComment() is false. A button tap first notifies
 * OnActionListener. It then either sends the user to login or calls follow/unfollow, depending on
 * the item's current is_following. Those calls hit the API and, only on success, restyle the
 * button and flip is_following, so the next bind or tap sees the new state.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.CommonUserItem;

import java.util.List;

import unnamed.ApiClient2;
import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.ResponseCallback;

public class CommonUserItemAdapter extends BaseRecyclerAdapter<CommonUserItem> {

    public OnActionListener listener;
    /**
     * The logged-in user's id. A missing cache entry gives the default "0", so for example an id
     * of "1024" becomes 1024 and no entry becomes 0.
     */
    public int userUid;

    public CommonUserItemAdapter(Context hostContext, List<CommonUserItem> data) {
        super(hostContext, data);
        //当前登录用户的id
        userUid = Integer.parseInt(CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "0"));
    }

    public CommonUserItemAdapter(Context hostContext, List<CommonUserItem> data, OnActionListener listener) {
        super(hostContext, data);
        //当前登录用户的id
        userUid = Integer.parseInt(CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "0"));
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int position, int type, View convertView, ViewGroup parent) {
        return new CommoUserItemViewHolder(View.inflate(context, R.layout.listitem_common_user, null));
    }

    @Override
    public void onBindItemHolder(BaseViewHolder hd, int position, final CommonUserItem data, int realPosition) {
        CommoUserItemViewHolder holder = (CommoUserItemViewHolder) hd;
        // Both the adapter binding and any other caller go through bindItem.
        bindItem(data, holder);
    }

    public final void bindItem(final CommonUserItem item, final CommoUserItemViewHolder holder) {
        //设置头像
        holder.iv_portrait.setPortrait(item.portrait);
        //设置用户名
        holder.tv_name.setText(item.username);
        //设置用户描述
        holder.fansItem_tv_describe.setText(item.describe);
        // The button shows only for other users and only when posting and commenting are allowed.
        // For example, with userUid 5, an item whose user_id is 5 gets a hidden button.
        if (item.user_id != userUid && AppConfig.isPostAndComment()) {
            holder.tv_rightBtn.setVisibility(View.VISIBLE);
            setFollowDrawable(holder.tv_rightBtn, item.is_following);
            if (item.is_following) {
                //已关注
                holder.tv_rightBtn.setText(R.string.fans_follow_btn);
                holder.tv_rightBtn.setBackgroundResource(R.drawable.bg_btn_personal_focus);
                holder.tv_rightBtn.setTextColor(context.getResources().getColor(R.color.f_assist));
            } else {
                //未关注
                holder.tv_rightBtn.setText(" 关注");
                holder.tv_rightBtn.setBackgroundResource(R.drawable.bg_btn_personal_no_focus);
                holder.tv_rightBtn.setTextColor(context.getResources().getColor(R.color.white));
                setFollowDrawable(holder.tv_rightBtn, false);
            }
        } else {
            //自己或不允许互动时不显示
            holder.tv_rightBtn.setVisibility(View.GONE);
        }
        // The click listener is set on every bind, even when the button is GONE, and captures this
        // item and holder.
        holder.tv_rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before the login check, so it fires even for logged-out
                // users.
                if (listener != null) {
                    listener.onClickRightButton(item);
                }
                if (BaseActivity.isLogin()) {
                    // is_following is read at click time. Because follow/unfollow update it on
                    // success, repeated taps alternate between the two calls.
                    if (item.is_following) {
                        //点击取消关注
                        unfollow(item, holder.tv_rightBtn);
                    } else {
                        //点击关注
                        follow(item, holder.tv_rightBtn);
                    }
                } else {
                    //未登录跳登录界面
                    ((BaseActivity) context).startLogin();
                }
            }
        });
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds. Only the not-following case sets
     * them to the drawable's minimum size.
     */
    public final void setFollowDrawable(TextView tv, boolean isFollowing) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_btn_unfollowed);
        if (drawable != null) {
            if (!isFollowing) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 关注功能
     */
    public final void follow(final CommonUserItem commonUserItem, final TextView followTextView) {
        // The user id is sent as a string. The button and the flag change only in onSuccess.
        ApiClient2.getApi().doFollow(String.valueOf(commonUserItem.user_id)).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object root, GMResponse response) {
                followTextView.setBackgroundResource(R.drawable.bg_btn_personal_focus);
                followTextView.setText(R.string.fans_follow_btn);
                followTextView.setTextColor(CommonUserItemAdapter.this.context.getResources().getColor(R.color.f_assist));
                // Updating the model keeps later binds and taps consistent with the server result.
                commonUserItem.is_following = true;
                ToastUtils2.showResToast(R.string.fans_follow_toast);
                setFollowDrawable(followTextView, commonUserItem.is_following);
            }

            @Override
            public void onError(int status, int errObject, String errMessage) {
                // On failure only the error message is shown, and is_following and the button stay
                // as they were.
                ToastUtils2.showToast(errMessage);
            }
        });
    }

    /**
     * 取消关注
     */
    public final void unfollow(final CommonUserItem commonUserItem, final TextView followTextView) {
        // Mirrors follow with the unfollow call, the not-following style and the unfollow toast.
        ApiClient2.getApi().doUnfollow(String.valueOf(commonUserItem.user_id)).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object root, GMResponse response) {
                followTextView.setBackgroundResource(R.drawable.bg_btn_personal_no_focus);
                followTextView.setText(" 关注");
                followTextView.setTextColor(CommonUserItemAdapter.this.context.getResources().getColor(R.color.white));
                //设置标识为未关注
                commonUserItem.is_following = false;
                ToastUtils2.showResToast(R.string.fans_unfollow_toast);
                setFollowDrawable(followTextView, commonUserItem.is_following);
            }

            @Override
            public void onError(int status, int errObject, String errMessage) {
                // A failed unfollow leaves the item still marked as following.
                ToastUtils2.showToast(errMessage);
            }
        });
    }

    public interface OnActionListener {
        /**
         * Called on every right-button tap, before the login and follow logic runs.
         */
        void onClickRightButton(CommonUserItem item);
    }

    public class CommoUserItemViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.fansItem_iv_portrait)
        public PortraitImageView iv_portrait;
        @BindView(R.id.fansItem_tv_name)
        public TextView tv_name;
        @BindView(R.id.fansItem_tv_describe)
        public TextView fansItem_tv_describe;//用户条目描述
        @BindView(R.id.fansItem_tv_rightBtn)
        public TextView tv_rightBtn;

        public CommoUserItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getConvertView() {
            return itemView;
        }
    }
}
