/*
 * Fills the seventeen view fields of a DiaryCardViewHolder by looking up each one by ID inside the
 * given source view, and clears them again in unbind. ButterKnife's findRequiredView calls throw
 * if an ID is not found under source, so the layout must contain every listed view. unbind nulls
 * each field it set and may run once per binding, because a second call finds target already null
 * and throws.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;

public class WelfareDiaryCardProvider$DiaryCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder whose fields this binding fills; set to null by unbind, which marks the
     * binding as used up.
     */
    public WelfareDiaryCardProvider.DiaryCardViewHolder target;

    @UiThread
    public WelfareDiaryCardProvider$DiaryCardViewHolder_ViewBinding(WelfareDiaryCardProvider.DiaryCardViewHolder target, View source) {
        // Stored before the lookups so that unbind can later reach the same holder and clear
        // exactly these fields.
        this.target = target;

        // Each findRequiredViewAsType both finds the view and casts it to the given class, so a
        // layout view of another type fails here rather than at first use.
        target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
        target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
        target.roundIvPicAfter = Utils.findRequiredViewAsType(source, R.id.round_iv_pic_after, "field 'roundIvPicAfter'", ImageView.class);
        // Looked up without a type, because the holder field is a plain View and any view class is
        // accepted.
        target.rlBeforeContainer = Utils.findRequiredView(source, R.id.rl_before_container, "field 'rlBeforeContainer'");
        target.roundIvPicBefore = Utils.findRequiredViewAsType(source, R.id.round_iv_pic_before, "field 'roundIvPicBefore'", ImageView.class);
        target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
        target.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_tag, "field 'ctvTag'", CheckedTextView.class);
        target.ctvTagContainer = Utils.findRequiredViewAsType(source, R.id.ctv_tag_container, "field 'ctvTagContainer'", LinearLayout.class);
        target.ctvTagNum = Utils.findRequiredViewAsType(source, R.id.ctv_tag_num, "field 'ctvTagNum'", TextView.class);
        target.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_tag, "field 'gifUserTag'", GifImageView.class);
        target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_to_like, "field 'ivToLike'", ImageView.class);
        target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
        target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
        target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
        target.tvAiContent = Utils.findRequiredViewAsType(source, R.id.tv_ai_content, "field 'tvAiContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelfareDiaryCardProvider.DiaryCardViewHolder target = this.target;
        // Guards against a second unbind: after the first call target is null, so repeating it
        // throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding never points to a holder it has
        // already emptied.
        this.target = null;

        // Dropping every view reference lets the item views be collected even while the holder
        // object itself is still held elsewhere.
        target.clPictureContainer = null;
        target.ivIconVideo = null;
        target.roundIvPicAfter = null;
        target.rlBeforeContainer = null;
        target.roundIvPicBefore = null;
        target.tvContentLabel = null;
        target.ctvTag = null;
        target.ctvTagContainer = null;
        target.ctvTagNum = null;
        target.gifUserAvatar = null;
        target.tvUserName = null;
        target.gifUserTag = null;
        target.ivToLike = null;
        target.tvLikeNumber = null;
        target.vLikeViewContainer = null;
        target.ivLoseFeedback = null;
        target.tvAiContent = null;
    }
}
