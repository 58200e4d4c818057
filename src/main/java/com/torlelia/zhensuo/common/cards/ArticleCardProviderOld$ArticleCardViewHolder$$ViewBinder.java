/*
 * Copies the views of an article card item into an ArticleCardViewHolder. bind looks up each
 * field's view by resource id in the source, casts it to the field's type and assigns it. unbind
 * sets the same thirteen fields back to null. The ids match the holder's @Bind annotations, and
 * ArticleCardProviderOld reads these fields when it fills a card, so bind has to run before any
 * fill.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

/**
 * T is bounded to the holder type so each assignment reaches the holder's public fields directly;
 * the binder keeps no state of its own.
 */
public class ArticleCardProviderOld$ArticleCardViewHolder$$ViewBinder<T extends ArticleCardProviderOld.ArticleCardViewHolder> implements ButterKnife.ViewBinder<T> {
    public ArticleCardProviderOld$ArticleCardViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent, and its error
        // reports the quoted field name; castView then converts the view to the field's type and
        // reports the same description if that fails.
        target.rl_header = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_header_rl_root, "field 'rl_header'"), R.id.card_header_rl_root, "field 'rl_header'");
        target.iv_authorAvatar = (PortraitImageView) finder.castView((View) finder.findRequiredView(source, R.id.card_header_img_portrait, "field 'iv_authorAvatar'"), R.id.card_header_img_portrait, "field 'iv_authorAvatar'");
        target.tv_authorName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_header_tv_name, "field 'tv_authorName'"), R.id.card_header_tv_name, "field 'tv_authorName'");
        target.imgBanner = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.articleItem_img_banner, "field 'imgBanner'"), R.id.articleItem_img_banner, "field 'imgBanner'");
        target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.articleItem_tv_content, "field 'tv_content'"), R.id.articleItem_tv_content, "field 'tv_content'");
        target.rl_like = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_footer_rl_like, "field 'rl_like'"), R.id.card_footer_rl_like, "field 'rl_like'");
        target.tv_view = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_footer_tv_view_num, "field 'tv_view'"), R.id.card_footer_tv_view_num, "field 'tv_view'");
        target.tv_like = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_footer_tv_like, "field 'tv_like'"), R.id.card_footer_tv_like, "field 'tv_like'");
        target.iv_like = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.card_footer_img_like, "field 'iv_like'"), R.id.card_footer_img_like, "field 'iv_like'");
        target.tv_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_footer_tv_comment, "field 'tv_comment'"), R.id.card_footer_tv_comment, "field 'tv_comment'");
        target.url_userLevel = (UserLevelView) finder.castView((View) finder.findRequiredView(source, R.id.card_header_user_level, "field 'url_userLevel'"), R.id.card_header_user_level, "field 'url_userLevel'");
        target.tv_describe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_header_describe, "field 'tv_describe'"), R.id.card_header_describe, "field 'tv_describe'");
        // ll_root takes the content LinearLayout, not the card root, and the provider resets its
        // padding on every bind.
        target.ll_root = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.articleItem_ll_content, "field 'll_root'"), R.id.articleItem_ll_content, "field 'll_root'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the holder's references to the view tree, so any use of a
        // field after unbind sees null.
        target.rl_header = null;
        target.iv_authorAvatar = null;
        target.tv_authorName = null;
        target.imgBanner = null;
        target.tv_content = null;
        target.rl_like = null;
        target.tv_view = null;
        target.tv_like = null;
        target.iv_like = null;
        target.tv_comment = null;
        target.url_userLevel = null;
        target.tv_describe = null;
        target.ll_root = null;
    }
}
