/*
 * Copies ten views out of an inflated question card layout into the holder's public fields, and
 * clears them again. bind looks up each id with findRequiredView, so a layout that lacks any of
 * these ids fails while binding rather than on first use. castView converts each view to the
 * field's declared type, and the field name is passed along for the error message. unbind nulls
 * every field so the holder stops referencing the views.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

/**
 * The type bound restricts this binder to question card holders, whose public fields it writes
 * directly.
 */
public class QuestionNewCardProviderOld$QuestionNewCardViewHolder$$ViewBinder<T extends QuestionNewCardProviderOld.QuestionNewCardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated card root that the finder searches; the order of the lookups carries no
   * meaning.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.iv_avatar = finder.castView((View) finder.findRequiredView(source, R.id.card_header_img_portrait, "field 'iv_avatar'"), R.id.card_header_img_portrait, "field 'iv_avatar'");
    target.tv_nickname = finder.castView((View) finder.findRequiredView(source, R.id.card_header_tv_name, "field 'tv_nickname'"), R.id.card_header_tv_name, "field 'tv_nickname'");
    target.ulv_userlevel = finder.castView((View) finder.findRequiredView(source, R.id.card_header_user_level, "field 'ulv_userlevel'"), R.id.card_header_user_level, "field 'ulv_userlevel'");
    // The banner field is a rounded image view, so castView fails if the layout puts a different
    // view type under this id.
    target.imgBanner = finder.castView((View) finder.findRequiredView(source, R.id.qa_item_img_banner, "field 'imgBanner'"), R.id.qa_item_img_banner, "field 'imgBanner'");
    // The like container is bound here even though the provider hides it on every bind.
    target.rl_like = finder.castView((View) finder.findRequiredView(source, R.id.card_footer_rl_like, "field 'rl_like'"), R.id.card_footer_rl_like, "field 'rl_like'");
    target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.qa_item_tv_question, "field 'tv_title'"), R.id.qa_item_tv_question, "field 'tv_title'");
    target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.qa_item_tv_answer, "field 'tv_content'"), R.id.qa_item_tv_answer, "field 'tv_content'");
    target.tv_view = finder.castView((View) finder.findRequiredView(source, R.id.card_footer_tv_view_num, "field 'tv_view'"), R.id.card_footer_tv_view_num, "field 'tv_view'");
    target.tv_comment = finder.castView((View) finder.findRequiredView(source, R.id.card_footer_tv_comment, "field 'tv_comment'"), R.id.card_footer_tv_comment, "field 'tv_comment'");
    target.tv_describe = finder.castView((View) finder.findRequiredView(source, R.id.card_header_describe, "field 'tv_describe'"), R.id.card_header_describe, "field 'tv_describe'");
  }

  /**
   * After this runs, any read of these fields through the holder gets null until bind is called
   * again.
   */
  @Override
  public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ulv_userlevel = null;
    target.imgBanner = null;
    target.rl_like = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_view = null;
    target.tv_comment = null;
    target.tv_describe = null;
  }
}
