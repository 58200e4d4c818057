/*
 * Connects a TopicCardViewHolder's view fields to the views in its item layout, then releases
 * them. The constructor looks up each view under source by id and stores it in the matching holder
 * field, checking its type. unbind sets every one of those fields to null and drops the target.
 * unbind may run only once per binding object, because the target reference records whether the
 * fields are still bound.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class TopicCardProviderSquare$TopicCardViewHolder_ViewBinding implements Unbinder {
    public TopicCardProviderSquare.TopicCardViewHolder target;

    @UiThread
    public TopicCardProviderSquare$TopicCardViewHolder_ViewBinding(TopicCardProviderSquare.TopicCardViewHolder target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field in its message, if the id is missing under
        // source or the view has the wrong type. So the item layout must contain all nine ids.
        target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
        target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'ivIconVideo'", ImageView.class);
        target.roundIvPostPicture = Utils.findRequiredViewAsType(source, R.id.ci_post_picture, "field 'roundIvPostPicture'", ImageView.class);
        target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
        target.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_scene_label, "field 'ctvTag'", TextView.class);
        target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_image_like, "field 'ivToLike'", ImageView.class);
        target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNumber'", TextView.class);
        // vLikeViewContainer is stored as a plain View, so no type check applies to it.
        target.vLikeViewContainer = Utils.findRequiredView(source, R.id.view_like, "field 'vLikeViewContainer'");
        target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicCardProviderSquare.TopicCardViewHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clPictureContainer = null;
        target.ivIconVideo = null;
        target.roundIvPostPicture = null;
        target.tvContentLabel = null;
        target.ctvTag = null;
        target.ivToLike = null;
        target.tvLikeNumber = null;
        target.vLikeViewContainer = null;
        target.ivLoseFeedback = null;
    }
}
