/*
 * Binds the eight views of a content search result row into the holder's public fields by resource
 * id, and clears them again. bind looks each id up under the given source, casts the view to the
 * field's widget type and stores it. unbind sets every one of the same fields back to null so the
 * holder stops referencing the row's views. The two methods must stay in step: a field added to or
 * removed from one needs the same change in the other.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

public class SearchResultContentFeedCardProvider$SearchResultContentViewHolder$$ViewBinder<T extends SearchResultContentFeedCardProvider.SearchResultContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The description string such as "field 'tvTitle'" goes into the error raised when the id is
    // absent from the inflated layout, or when castView finds a view of another type.
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_tv_title, "field 'tvTitle'"), R.id.search_content_tv_title, "field 'tvTitle'");
    target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_tv_content, "field 'tvContent'"), R.id.search_content_tv_content, "field 'tvContent'");
    target.tvAuthor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_tv_author, "field 'tvAuthor'"), R.id.search_content_tv_author, "field 'tvAuthor'");
    target.tvVotes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_tv_votes, "field 'tvVotes'"), R.id.search_content_tv_votes, "field 'tvVotes'");
    target.llFooter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_content_ll_footer, "field 'llFooter'"), R.id.search_content_ll_footer, "field 'llFooter'");
    target.ivBefore = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_iv_before, "field 'ivBefore'"), R.id.search_content_iv_before, "field 'ivBefore'");
    target.ivAfter = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_iv_after, "field 'ivAfter'"), R.id.search_content_iv_after, "field 'ivAfter'");
    target.ivImg = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_iv_img, "field 'ivImg'"), R.id.search_content_iv_img, "field 'ivImg'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the eight fields filled by bind, in any order.
    target.tvTitle = null;
    target.tvContent = null;
    target.tvAuthor = null;
    target.tvVotes = null;
    target.llFooter = null;
    target.ivBefore = null;
    target.ivAfter = null;
    target.ivImg = null;
  }
}
