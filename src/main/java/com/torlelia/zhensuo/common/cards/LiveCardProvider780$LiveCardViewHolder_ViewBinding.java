/*
 * Looks up each view of a live card holder in the card's root view and stores it in the holder's
 * fields, then sets those fields back to null on unbind. The constructor runs on the UI thread,
 * and Utils.findRequiredViewAsType throws if an id is absent or the view has the wrong type,
 * naming the field in its message. unbind works once: a second call finds target already null and
 * throws.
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

import com.flyco.roundview.RoundTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;

public class LiveCardProvider780$LiveCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public LiveCardProvider780.LiveCardViewHolder target;

  @UiThread
  public LiveCardProvider780$LiveCardViewHolder_ViewBinding(LiveCardProvider780.LiveCardViewHolder target,
      View source) {
    this.target = target;

    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_video_pic_container, "field 'clPictureContainer'", ConstraintLayout.class);
    // This field is a plain View in the holder, so the lookup applies no type check.
    target.rlLiveStateContainer = Utils.findRequiredView(source, R.id.rl_live_state_tag_container, "field 'rlLiveStateContainer'");
    target.tvLiveStateLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_video_state_time, "field 'tvLiveStateLabel'", TextView.class);
    target.ivLiveStateTag = Utils.findRequiredViewAsType(source, R.id.iv_card_video_state_tag, "field 'ivLiveStateTag'", ImageView.class);
    target.roundIvVideoPic = Utils.findRequiredViewAsType(source, R.id.riv_card_video_pic, "field 'roundIvVideoPic'", RoundedImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_content_label, "field 'tvContentLabel'", TextView.class);
    target.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_card_user_name, "field 'tvUserName'", TextView.class);
    target.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_tag, "field 'gifUserTag'", GifImageView.class);
    target.rtvEmploymentInfo = Utils.findRequiredViewAsType(source, R.id.rtv_employment_info, "field 'rtvEmploymentInfo'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCardProvider780.LiveCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.clPictureContainer = null;
    target.rlLiveStateContainer = null;
    target.tvLiveStateLabel = null;
    target.ivLiveStateTag = null;
    target.roundIvVideoPic = null;
    target.tvContentLabel = null;
    target.gifUserAvatar = null;
    target.tvUserName = null;
    target.gifUserTag = null;
    target.rtvEmploymentInfo = null;
  }
}
