/*
 * Wires a LiveCardViewHolder to the views in its item layout and later releases them. The
 * constructor looks up each view under the given root by id, checks its type and stores it in the
 * holder's matching field. unbind reverses this by clearing the holder and each of those fields,
 * so it may run only once per binding.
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

public class LiveCardProvider7230$LiveCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  public LiveCardProvider7230.LiveCardViewHolder target;

  @UiThread
  public LiveCardProvider7230$LiveCardViewHolder_ViewBinding(LiveCardProvider7230.LiveCardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // type, so a layout missing any of these ids cannot leave a half-filled holder.
    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    // This field is typed as a plain View, so only the view's presence is checked, not its class.
    target.rlLiveStateContainer = Utils.findRequiredView(source, R.id.rl_live_state_tag_container, "field 'rlLiveStateContainer'");
    target.tvLiveStateLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_video_state_time, "field 'tvLiveStateLabel'", TextView.class);
    target.ivLiveStateTag = Utils.findRequiredViewAsType(source, R.id.iv_card_video_state_tag, "field 'ivLiveStateTag'", ImageView.class);
    target.roundIvVideoPic = Utils.findRequiredViewAsType(source, R.id.riv_card_video_pic, "field 'roundIvVideoPic'", RoundedImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_video_content, "field 'tvContentLabel'", TextView.class);
    target.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_tag, "field 'gifUserTag'", GifImageView.class);
    target.rtvEmploymentInfo = Utils.findRequiredViewAsType(source, R.id.rtv_employment_info, "field 'rtvEmploymentInfo'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCardProvider7230.LiveCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder keeps no reference to the holder afterward.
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
