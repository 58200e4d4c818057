/*
 * Looks up each required child view of an expert card's item view and stores it in the matching
 * public field of the given ExpertViewHolder, then clears those fields again in unbind. The
 * constructor fills all twelve fields from the source view. If a view is missing or has the wrong
 * type, Butter Knife's findRequiredView and findRequiredViewAsType throw an exception whose
 * message names the field. unbind can succeed only once per binding, because it nulls the target
 * reference before clearing the views.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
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

public class ExpertZoneAiCardProvider$ExpertViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  public ExpertZoneAiCardProvider.ExpertViewHolder target;

  @UiThread
  public ExpertZoneAiCardProvider$ExpertViewHolder_ViewBinding(
      ExpertZoneAiCardProvider.ExpertViewHolder target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.expertItem_iv_avatar, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_name, "field 'tv_name'", HighlightTextView.class);
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_hospital, "field 'tv_hospital'", HighlightTextView.class);
    target.rb_rating = Utils.findRequiredViewAsType(source, R.id.expertItem_rb_rating, "field 'rb_rating'", CommonRatingBar.class);
    target.tv_topicAmount = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_topicAmount, "field 'tv_topicAmount'", TextView.class);
    target.fl_caseTags = Utils.findRequiredViewAsType(source, R.id.expertItem_fl_caseTags, "field 'fl_caseTags'", FlowLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, 2131297778, "field 'tv_title'", TextView.class);
    target.ll_services = Utils.findRequiredViewAsType(source, 2131297768, "field 'll_services'", LinearLayout.class);
    target.tvGoodAt = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.tv_expert_good_at, "field 'tvGoodAt'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, 2131297777, "field 'tv_distance'", TextView.class);
    // This is the only lookup without a type check, because the holder declares this field as a
    // plain View.
    target.view_split_top = Utils.findRequiredView(source, 2131297786, "field 'view_split_top'");
    target.mRlConsult = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.rl_consult, "field 'mRlConsult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertZoneAiCardProvider.ExpertViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the view fields so that the failure check above holds for
    // any later call.
    this.target = null;

    // Dropping every view reference lets the item's views be released even while the holder object
    // is still referenced elsewhere.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_hospital = null;
    target.rb_rating = null;
    target.tv_topicAmount = null;
    target.fl_caseTags = null;
    target.tv_title = null;
    target.ll_services = null;
    target.tvGoodAt = null;
    target.tv_distance = null;
    target.view_split_top = null;
    target.mRlConsult = null;
  }
}
