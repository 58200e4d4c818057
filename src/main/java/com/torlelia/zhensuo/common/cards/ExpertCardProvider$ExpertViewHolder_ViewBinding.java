/*
 * Looks up each view field of an ExpertCardProvider.ExpertViewHolder by its id in a source view,
 * then clears those fields again on unbind. The constructor fills every field through Butter
 * Knife's Utils.findRequiredView or findRequiredViewAsType, which throw an exception whose message
 * carries the quoted field description when an id is absent or the view has another type. unbind
 * may run only once: it drops the stored target before clearing fields, so a second call finds
 * null and throws IllegalStateException.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.live.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class ExpertCardProvider$ExpertViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  public ExpertCardProvider.ExpertViewHolder target;

  @UiThread
  public ExpertCardProvider$ExpertViewHolder_ViewBinding(
      ExpertCardProvider.ExpertViewHolder target, View source) {
    this.target = target;

    // Each lookup searches inside source, so ids must belong to the inflated card layout; the
    // quoted text only labels the error message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.expertItem_iv_avatar, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_name, "field 'tv_name'", HighlightTextView.class);
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_hospital, "field 'tv_hospital'", HighlightTextView.class);
    target.rb_rating = Utils.findRequiredViewAsType(source, R.id.expertItem_rb_rating, "field 'rb_rating'", CommonRatingBar.class);
    target.tv_topicAmount = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_topicAmount, "field 'tv_topicAmount'", TextView.class);
    target.fl_caseTags = Utils.findRequiredViewAsType(source, R.id.expertItem_fl_caseTags, "field 'fl_caseTags'", FlowLayout.class);
    target.fl_display_tags = Utils.findRequiredViewAsType(source, R.id.fl_display_tags, "field 'fl_display_tags'", FlowLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.expert_item_tv_title, "field 'tv_title'", TextView.class);
    target.iv_vCertification = Utils.findRequiredViewAsType(source, R.id.expertItem_iv_vCertification, "field 'iv_vCertification'", ImageView.class);
    target.iv_publicHospital = Utils.findRequiredViewAsType(source, R.id.expertItem_iv_publicHospital, "field 'iv_publicHospital'", ImageView.class);
    target.ll_services = Utils.findRequiredViewAsType(source, R.id.expertItem_ll_services, "field 'll_services'", LinearLayout.class);
    target.tv_checkAllService = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_checkAllService, "field 'tv_checkAllService'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.expert_item_tv_distance, "field 'tv_distance'", TextView.class);
    // The two split lines are declared as plain View, so the untyped lookup is used and no cast
    // check happens.
    target.view_split_bottom = Utils.findRequiredView(source, R.id.expert_item_view_split_bottom, "field 'view_split_bottom'");
    target.view_split_top = Utils.findRequiredView(source, R.id.expert_item_view_split_top, "field 'view_split_top'");
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.item_expert_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared first, so the clearing below still
    // reaches the holder while any later unbind sees null.
    ExpertCardProvider.ExpertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to its views, so nothing bound here is
    // reachable through the holder after unbind.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_hospital = null;
    target.rb_rating = null;
    target.tv_topicAmount = null;
    target.fl_caseTags = null;
    target.fl_display_tags = null;
    target.tv_title = null;
    target.iv_vCertification = null;
    target.iv_publicHospital = null;
    target.ll_services = null;
    target.tv_checkAllService = null;
    target.tv_distance = null;
    target.view_split_bottom = null;
    target.view_split_top = null;
    target.rlRoot = null;
  }
}
