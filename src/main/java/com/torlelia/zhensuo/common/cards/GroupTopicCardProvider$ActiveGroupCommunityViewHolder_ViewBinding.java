/*
 * Connects the card's view holder to the views of one inflated card layout: the constructor looks
 * up eleven views by id and stores them in the holder's fields, and unbind clears them again. The
 * instance keeps the holder in target between the two calls, so unbind must follow construction
 * exactly once.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AlbumView;

public class GroupTopicCardProvider$ActiveGroupCommunityViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
     */
    public GroupTopicCardProvider.ActiveGroupCommunityViewHolder target;

    @UiThread
    public GroupTopicCardProvider$ActiveGroupCommunityViewHolder_ViewBinding(GroupTopicCardProvider.ActiveGroupCommunityViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view is not of the given class; the
        // quoted string names the field in that message.
        target.userInfoLl = Utils.findRequiredViewAsType(source, R.id.user_info_ll, "field 'userInfoLl'", LinearLayout.class);
        target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'userAvatarIv'", ImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
        target.focusUserTv = Utils.findRequiredViewAsType(source, R.id.focus_user_tv, "field 'focusUserTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
        target.imgAv = Utils.findRequiredViewAsType(source, R.id.img_av, "field 'imgAv'", AlbumView.class);
        target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon_iv, "field 'videoIcon'", ImageView.class);
        target.communityMarkTv1 = Utils.findRequiredViewAsType(source, R.id.community_card_mark_tv1, "field 'communityMarkTv1'", TextView.class);
        target.communityMarkTv2 = Utils.findRequiredViewAsType(source, R.id.community_card_mark_tv2, "field 'communityMarkTv2'", TextView.class);
        target.communityVoteTv = Utils.findRequiredViewAsType(source, R.id.community_card_vote_tv, "field 'communityVoteTv'", TextView.class);
        target.communityReplyTv = Utils.findRequiredViewAsType(source, R.id.community_card_reply_tv, "field 'communityReplyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupTopicCardProvider.ActiveGroupCommunityViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder drop its references to the card's views.
        target.userInfoLl = null;
        target.userAvatarIv = null;
        target.userNameTv = null;
        target.focusUserTv = null;
        target.contentTv = null;
        target.imgAv = null;
        target.videoIcon = null;
        target.communityMarkTv1 = null;
        target.communityMarkTv2 = null;
        target.communityVoteTv = null;
        target.communityReplyTv = null;
    }
}
