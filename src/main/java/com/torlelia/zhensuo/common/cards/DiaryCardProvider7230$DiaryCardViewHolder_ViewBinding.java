/*
 * Fills the public view fields of a diary card's view holder by looking each one up by resource id
 * in the card's root view, and empties those fields again when unbind is called. The constructor
 * does every lookup at once, so a layout missing any of the seventeen ids, or holding a view of
 * another class under one of them, fails there rather than on first use; unbind may run only once
 * per binding.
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

public class DiaryCardProvider7230$DiaryCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding filled; it becomes null once unbind has run, which is how a
     * second unbind is detected.
     */
    public DiaryCardProvider7230.DiaryCardViewHolder target;

    /**
     * Each quoted string names the holder field and is used only in the error raised when that
     * lookup fails.
     */
    @UiThread
    public DiaryCardProvider7230$DiaryCardViewHolder_ViewBinding(DiaryCardProvider7230.DiaryCardViewHolder diaryCardViewHolder, View view) {
        this.target = diaryCardViewHolder;
        // The field name and the id differ here: clPictureContainer is bound to clContainerMain,
        // matching the holder's own BindView annotation, and the same holds for gifUserAvatar
        // (gif_user_header) and vLikeViewContainer (tv_collect_like_container).
        diaryCardViewHolder.clPictureContainer = Utils.findRequiredViewAsType(view, R.id.clContainerMain, "field 'clPictureContainer'", ConstraintLayout.class);
        diaryCardViewHolder.ivIconVideo = Utils.findRequiredViewAsType(view, R.id.ivIconVideo, "field 'ivIconVideo'", ImageView.class);
        diaryCardViewHolder.roundIvPicAfter = Utils.findRequiredViewAsType(view, R.id.roundIvPicAfter, "field 'roundIvPicAfter'", ImageView.class);
        // Looked up without a type check because the holder declares this field as a plain View;
        // the like container below is handled the same way.
        diaryCardViewHolder.rlBeforeContainer = Utils.findRequiredView(view, R.id.rlBeforeContainer, "field 'rlBeforeContainer'");
        diaryCardViewHolder.roundIvPicBefore = Utils.findRequiredViewAsType(view, R.id.roundIvPicBefore, "field 'roundIvPicBefore'", ImageView.class);
        diaryCardViewHolder.tvContentLabel = Utils.findRequiredViewAsType(view, R.id.tvContentLabel, "field 'tvContentLabel'", TextView.class);
        diaryCardViewHolder.ctvTag = Utils.findRequiredViewAsType(view, R.id.ctvTag, "field 'ctvTag'", CheckedTextView.class);
        diaryCardViewHolder.ctvTagContainer = Utils.findRequiredViewAsType(view, R.id.ctvTagContainer, "field 'ctvTagContainer'", LinearLayout.class);
        diaryCardViewHolder.ctvTagNum = Utils.findRequiredViewAsType(view, R.id.ctvTagNum, "field 'ctvTagNum'", TextView.class);
        diaryCardViewHolder.gifUserAvatar = Utils.findRequiredViewAsType(view, R.id.gif_user_header, "field 'gifUserAvatar'", GifImageView.class);
        diaryCardViewHolder.tvUserName = Utils.findRequiredViewAsType(view, R.id.tv_userName, "field 'tvUserName'", TextView.class);
        diaryCardViewHolder.gifUserTag = Utils.findRequiredViewAsType(view, R.id.gif_user_tag, "field 'gifUserTag'", GifImageView.class);
        diaryCardViewHolder.ivToLike = Utils.findRequiredViewAsType(view, R.id.ivToLike, "field 'ivToLike'", ImageView.class);
        diaryCardViewHolder.tvLikeNumber = Utils.findRequiredViewAsType(view, R.id.tvLikeNumber, "field 'tvLikeNumber'", TextView.class);
        diaryCardViewHolder.vLikeViewContainer = Utils.findRequiredView(view, R.id.tv_collect_like_container, "field 'vLikeViewContainer'");
        diaryCardViewHolder.ivLoseFeedback = Utils.findRequiredViewAsType(view, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
        diaryCardViewHolder.tvAiContent = Utils.findRequiredViewAsType(view, R.id.tv_ai_content, "field 'tvAiContent'", TextView.class);
    }

    /**
     * Clears target before the fields so that any later call finds null and throws; every field
     * set in the constructor is reset to null here.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        DiaryCardProvider7230.DiaryCardViewHolder diaryCardViewHolder = this.target;
        if (diaryCardViewHolder != null) {
            this.target = null;
            diaryCardViewHolder.clPictureContainer = null;
            diaryCardViewHolder.ivIconVideo = null;
            diaryCardViewHolder.roundIvPicAfter = null;
            diaryCardViewHolder.rlBeforeContainer = null;
            diaryCardViewHolder.roundIvPicBefore = null;
            diaryCardViewHolder.tvContentLabel = null;
            diaryCardViewHolder.ctvTag = null;
            diaryCardViewHolder.ctvTagContainer = null;
            diaryCardViewHolder.ctvTagNum = null;
            diaryCardViewHolder.gifUserAvatar = null;
            diaryCardViewHolder.tvUserName = null;
            diaryCardViewHolder.gifUserTag = null;
            diaryCardViewHolder.ivToLike = null;
            diaryCardViewHolder.tvLikeNumber = null;
            diaryCardViewHolder.vLikeViewContainer = null;
            diaryCardViewHolder.ivLoseFeedback = null;
            diaryCardViewHolder.tvAiContent = null;
            return;
        }
        // Reached when unbind is called again on the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
