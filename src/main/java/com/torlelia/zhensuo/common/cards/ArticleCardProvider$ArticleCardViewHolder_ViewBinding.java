/*
 * Links an ArticleCardViewHolder's eight public view fields to views in an inflated item layout,
 * and later releases them. The constructor finds each view by resource id inside the source view,
 * casts it to the field's type and assigns it. unbind drops the holder reference and sets every
 * field to null. Binding has to happen before unbind, and unbind can succeed only once.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class ArticleCardProvider$ArticleCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound view holder until unbind sets it to null, so null here means the bindings were
   * cleared.
   */
  public ArticleCardProvider.ArticleCardViewHolder target;

  @UiThread
  public ArticleCardProvider$ArticleCardViewHolder_ViewBinding(
      ArticleCardProvider.ArticleCardViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: if the layout lacks the id, or the view has another type,
    // ButterKnife fails with an exception whose message names the quoted field. The layout and
    // these ids must therefore stay in step.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.card_footer_img_portrait, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_name, "field 'tv_nickname'", TextView.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.qa_item_img_banner, "field 'imgBanner'", RoundedImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.qa_item_tv_title, "field 'tv_title'", HighlightTextView.class);
    target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.qa_item_tv_content, "field 'tv_content'", HighlightTextView.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.qa_item_rl_video_cover, "field 'rl_video'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCardProvider.ArticleCardViewHolder target = this.target;
    // Calling unbind a second time fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_nickname = null;
    target.imgBanner = null;
    target.tv_title = null;
    target.tv_view = null;
    target.tv_comment = null;
    target.tv_content = null;
    target.rl_video = null;
  }
}
