/*
 * Looks up each view of a question card's holder in the inflated item view and stores it in the
 * holder's public fields, then clears those fields again on unbind. The constructor must run on
 * the item view before the adapter reads any holder field. Each lookup is by resource id. The
 * quoted field description is used only in the exception raised when a required view is missing or
 * has the wrong type.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class QuestionNewCardProvider$QuestionNewCardViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  public QuestionNewCardProvider.QuestionNewCardViewHolder target;

  @UiThread
  public QuestionNewCardProvider$QuestionNewCardViewHolder_ViewBinding(QuestionNewCardProvider.QuestionNewCardViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so the item layout must contain all of these ids with matching
    // view types, or construction fails before the holder can be used.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.card_footer_img_portrait, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_name, "field 'tv_nickname'", TextView.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.qa_item_img_banner, "field 'imgBanner'", RoundedImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.qa_item_tv_title, "field 'tv_title'", HighlightTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.qa_item_tv_content, "field 'tv_content'", HighlightTextView.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.qa_item_rl_video_cover, "field 'rl_video'", RelativeLayout.class);
    target.iv_video_cover = Utils.findRequiredViewAsType(source, R.id.qa_item_iv_video_cover, "field 'iv_video_cover'", ImageView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_root, "field 'llFooter'", LinearLayout.class);
    target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
    target.iv_videoCover_icon = Utils.findRequiredViewAsType(source, R.id.qa_item_iv_video, "field 'iv_videoCover_icon'", ImageView.class);
    target.mFrameLayout_video = Utils.findRequiredViewAsType(source, R.id.video_fl, "field 'mFrameLayout_video'", FrameLayout.class);
    // Unlike the other views, the video view is looked up by a literal id value rather than an R
    // constant, so it binds only if the inflated layout carries exactly that id.
    target.mVideoView = Utils.findRequiredViewAsType(source, 2131301995, "field 'mVideoView'", PLVideoTextureView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_pb, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionNewCardProvider.QuestionNewCardViewHolder target = this.target;
    // The holder is taken into a local and the field is cleared before any view is nulled. A
    // repeated unbind therefore throws IllegalStateException instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item's views, so the holder keeps
    // no views alive after unbind.
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.imgBanner = null;
    target.tv_title = null;
    target.tv_content = null;
    target.rl_video = null;
    target.iv_video_cover = null;
    target.llFooter = null;
    target.tv_view = null;
    target.tv_comment = null;
    target.iv_videoCover_icon = null;
    target.mFrameLayout_video = null;
    target.mVideoView = null;
    target.mProgressBar = null;
  }
}
