/*
 * Binds a live-card holder to its inflated item layout. The constructor looks up each view by id
 * and stores it in the matching holder field, and unbind() clears those fields again. The binding
 * is built once per holder, and unbind() may run only once after that.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

public class LiveCardProvider$LiveCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields this binding filled; it is non-null from construction until
   * unbind() sets it to null.
   */
  public LiveCardProvider.LiveCardViewHolder holder;

  @UiThread
  public LiveCardProvider$LiveCardViewHolder_ViewBinding(LiveCardProvider.LiveCardViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup is required: a missing id or a view of a different class makes construction fail
    // here, before bindCard can reach the field.
    holder.rl_header = Utils.findRequiredViewAsType(source, R.id.zoneItem_rl_header, "field 'rl_header'", RelativeLayout.class);
    holder.iv_avatar = Utils.findRequiredViewAsType(source, R.id.zoneItem_iv_avatar, "field 'iv_avatar'", PortraitImageView.class);
    holder.tv_nickname = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_nickname, "field 'tv_nickname'", TextView.class);
    holder.tv_audience_num = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_audience_num, "field 'tv_audience_num'", TextView.class);
    holder.tv_live_status = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_live_status, "field 'tv_live_status'", TextView.class);
    holder.iv_play_btn = Utils.findRequiredViewAsType(source, R.id.zoneItem_iv_play_btn, "field 'iv_play_btn'", ImageView.class);
    holder.live_cover = Utils.findRequiredViewAsType(source, R.id.zoneItem_iv_live_cover, "field 'live_cover'", RoundedImageView.class);
    holder.fl_tags = Utils.findRequiredViewAsType(source, R.id.zoneItem_fl_tags, "field 'fl_tags'", FlowLayout.class);
    holder.tv_title = Utils.findRequiredViewAsType(source, R.id.zoneItem_tv_live_title, "field 'tv_title'", TextView.class);
    // The lookup needs no type argument because bottomView is declared as a plain View.
    holder.bottomView = Utils.findRequiredView(source, R.id.zoneItem_bottomView, "field 'bottomView'");
    holder.rl_live_cover = Utils.findRequiredViewAsType(source, R.id.zoneItem_rl_live_cover, "field 'rl_live_cover'", RelativeLayout.class);
    holder.ulv_userlevel = Utils.findRequiredViewAsType(source, R.id.zoneItem_ulv_userlevel, "field 'ulv_userlevel'", UserLevelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCardProvider.LiveCardViewHolder holder = this.holder;
    // A second unbind() call finds the holder already null and throws, so clearing happens at most
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so the check above trips on any
    // later call.
    this.holder = null;

    // Nulling every field removes the holder's references to the item views; the fields are
    // unusable until a new binding fills them.
    holder.rl_header = null;
    holder.iv_avatar = null;
    holder.tv_nickname = null;
    holder.tv_audience_num = null;
    holder.tv_live_status = null;
    holder.iv_play_btn = null;
    holder.live_cover = null;
    holder.fl_tags = null;
    holder.tv_title = null;
    holder.bottomView = null;
    holder.rl_live_cover = null;
    holder.ulv_userlevel = null;
  }
}
