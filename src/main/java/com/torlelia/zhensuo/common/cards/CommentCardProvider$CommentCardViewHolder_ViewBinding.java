/*
 * Looks up each view of a comment card's layout by id and stores it in the matching public field
 * of CommentCardViewHolder, then clears those fields again in unbind. The constructor must run on
 * the UI thread with the inflated item view as source. If an id is absent or its view has another
 * type, Utils.findRequiredViewAsType fails with an error that names the field. Each binding can be
 * unbound only once, because unbind nulls target first and throws on a second call.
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

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

public class CommentCardProvider$CommentCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets this to null, and that is how a repeated unbind
   * is detected.
   */
  public CommentCardProvider.CommentCardViewHolder target;

  @UiThread
  public CommentCardProvider$CommentCardViewHolder_ViewBinding(
      CommentCardProvider.CommentCardViewHolder target, View source) {
    this.target = target;

    // The quoted field description goes into the error raised for a missing or mistyped view.
    // Every id here must exist in the layout that source was inflated from.
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.card_header_rl_root, "field 'rl_header'", RelativeLayout.class);
    target.iv_autherAvatar = Utils.findRequiredViewAsType(source, R.id.card_header_img_portrait, "field 'iv_autherAvatar'", PortraitImageView.class);
    target.tv_autherName = Utils.findRequiredViewAsType(source, R.id.card_header_tv_name, "field 'tv_autherName'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.diaryItem_tv_content, "field 'tv_content'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.diaryItem_tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.diaryItem_tv_content_tag, "field 'tv_show'", TextView.class);
    target.images = Utils.findRequiredViewAsType(source, R.id.diaryItem_images, "field 'images'", ImagesStyleView.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rl_like'", RelativeLayout.class);
    target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_like, "field 'tv_like'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_img_like, "field 'iv_like'", ImageView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
    target.url_userLevel = Utils.findRequiredViewAsType(source, R.id.card_header_user_level, "field 'url_userLevel'", UserLevelView.class);
    target.footerRlRoot = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_root, "field 'footerRlRoot'", LinearLayout.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.card_header_describe, "field 'tv_describe'", TextView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.card_header_ad_label, "field 'imgAd'", ImageView.class);
    target.receiptTag = Utils.findRequiredViewAsType(source, R.id.iv_receipt_tag, "field 'receiptTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentCardProvider.CommentCardViewHolder target = this.target;
    // A second call finds target already null and fails, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added there must also be
    // cleared here so the holder keeps no view references after unbinding.
    target.rl_header = null;
    target.iv_autherAvatar = null;
    target.tv_autherName = null;
    target.tv_content = null;
    target.tv_tag = null;
    target.tv_show = null;
    target.images = null;
    target.rl_like = null;
    target.tv_view = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
    target.url_userLevel = null;
    target.footerRlRoot = null;
    target.tv_describe = null;
    target.imgAd = null;
    target.receiptTag = null;
  }
}
