/*
 * Connects the diary card holder's public view fields to the views of its inflated layout,
 * following the ButterKnife pattern that the holder's @BindView fields declare. The constructor
 * looks up each id under the given root and casts it to the field's type. unbind later clears the
 * same fields, so the holder no longer references the views. One binding object serves one holder,
 * and the holder reference also records whether unbind has already run.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AlbumView;

/**
 * ButterKnife finds this class by the holder's binary name with _ViewBinding appended, which is
 * why the name contains the dollar sign of the nested class; renaming or moving the holder needs
 * this class renamed to match.
 */
public class DiaryCardProviderSingle$DiaryCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already released.
   */
  public DiaryCardProviderSingle.DiaryCardViewHolder viewHolder;

  @UiThread
  public DiaryCardProviderSingle$DiaryCardViewHolder_ViewBinding(
      DiaryCardProviderSingle.DiaryCardViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;
    // Each lookup is required: a missing id or a view of another type fails here instead of
    // leaving a null field, and the quoted field name is what the failure message reports. Every
    // id must match the @BindView annotation on the same holder field.
    viewHolder.tvName = Utils.findRequiredViewAsType(source, R.id.diary_tv_name, "field 'tvName'", TextView.class);
    viewHolder.ivPortrait = Utils.findRequiredViewAsType(source, R.id.diary_iv_portrait, "field 'ivPortrait'", ImageView.class);
    viewHolder.tvFollow = Utils.findRequiredViewAsType(source, R.id.diary_tv_focus_user, "field 'tvFollow'", TextView.class);
    viewHolder.userGroup = Utils.findRequiredViewAsType(source, R.id.diary_user_group, "field 'userGroup'", Group.class);
    viewHolder.imgAv = Utils.findRequiredViewAsType(source, R.id.diary_iv_card_img, "field 'imgAv'", AlbumView.class);
    viewHolder.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon_iv, "field 'videoIcon'", ImageView.class);
    viewHolder.welfareContent = Utils.findRequiredViewAsType(source, R.id.welfare_content, "field 'welfareContent'", Group.class);
    viewHolder.tvContent = Utils.findRequiredViewAsType(source, R.id.diary_tv_content, "field 'tvContent'", TextView.class);
    viewHolder.tvRecommendContent = Utils.findRequiredViewAsType(source, R.id.diary_recommend_more, "field 'tvRecommendContent'", TextView.class);
    viewHolder.communityVoteTv = Utils.findRequiredViewAsType(source, R.id.community_card_vote_tv, "field 'communityVoteTv'", TextView.class);
    viewHolder.communityReplyTv = Utils.findRequiredViewAsType(source, R.id.community_card_reply_tv, "field 'communityReplyTv'", TextView.class);
    viewHolder.communityMarkTv1 = Utils.findRequiredViewAsType(source, R.id.community_card_mark_tv1, "field 'communityMarkTv1'", TextView.class);
    viewHolder.communityMarkTv2 = Utils.findRequiredViewAsType(source, R.id.community_card_mark_tv2, "field 'communityMarkTv2'", TextView.class);
    viewHolder.ivWelfareIcon = Utils.findRequiredViewAsType(source, R.id.diary_iv_welfare_icon, "field 'ivWelfareIcon'", ImageView.class);
    viewHolder.tvWelfareTitle = Utils.findRequiredViewAsType(source, R.id.diary_welfare_tv_title, "field 'tvWelfareTitle'", TextView.class);
    viewHolder.tvWelfarePrice = Utils.findRequiredViewAsType(source, R.id.diary_welfare_tv_price, "field 'tvWelfarePrice'", TextView.class);
    viewHolder.tvSellCount = Utils.findRequiredViewAsType(source, R.id.diary_welfare_tv_count, "field 'tvSellCount'", TextView.class);
    viewHolder.tvConsult = Utils.findRequiredViewAsType(source, R.id.diary_welfare_tv_consult, "field 'tvConsult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local and the field is cleared before the views are released, so a
    // second unbind call finds null and throws instead of running twice.
    DiaryCardProviderSingle.DiaryCardViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;

    // This list mirrors the constructor; a field bound there must also be cleared here.
    viewHolder.tvName = null;
    viewHolder.ivPortrait = null;
    viewHolder.tvFollow = null;
    viewHolder.userGroup = null;
    viewHolder.imgAv = null;
    viewHolder.videoIcon = null;
    viewHolder.welfareContent = null;
    viewHolder.tvContent = null;
    viewHolder.tvRecommendContent = null;
    viewHolder.communityVoteTv = null;
    viewHolder.communityReplyTv = null;
    viewHolder.communityMarkTv1 = null;
    viewHolder.communityMarkTv2 = null;
    viewHolder.ivWelfareIcon = null;
    viewHolder.tvWelfareTitle = null;
    viewHolder.tvWelfarePrice = null;
    viewHolder.tvSellCount = null;
    viewHolder.tvConsult = null;
  }
}
