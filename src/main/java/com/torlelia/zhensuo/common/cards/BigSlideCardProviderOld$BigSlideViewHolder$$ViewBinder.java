/*
 * Connects a BigSlideCardProviderOld view holder to the views of its card layout. bind looks up
 * seven views by id (the header root, avatar, name, user level and description, plus the banner
 * image and caption) and stores each in its public field; unbind clears all seven. The avatar and
 * name come from card_header ids here, while the newer big slide binder uses card_footer ids for
 * them.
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

public class BigSlideCardProviderOld$BigSlideViewHolder$$ViewBinder<T extends BigSlideCardProviderOld.BigSlideViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup treats the view as required and casts it to the field's type. The quoted text
     * names the field, so a missing id or a wrong view type fails with a message that points at
     * it. The view given as source must therefore contain all seven ids.
     */
    @Override
    public void bind(ButterKnife.Finder $finder, T target, Object source) {
        View view;
        view = (View) $finder.findRequiredView(source, R.id.card_header_rl_root, "field 'rl_header'");
        target.rl_header = (RelativeLayout) $finder.castView(view, R.id.card_header_rl_root, "field 'rl_header'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_img_portrait, "field 'iv_authorAvatar'");
        target.iv_authorAvatar = (PortraitImageView) $finder.castView(view, R.id.card_header_img_portrait, "field 'iv_authorAvatar'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_tv_name, "field 'tv_authorName'");
        target.tv_authorName = (TextView) $finder.castView(view, R.id.card_header_tv_name, "field 'tv_authorName'");
        view = (View) $finder.findRequiredView(source, R.id.articleItem_img_banner, "field 'imgBanner'");
        target.imgBanner = (RoundedImageView) $finder.castView(view, R.id.articleItem_img_banner, "field 'imgBanner'");
        view = (View) $finder.findRequiredView(source, R.id.articleItem_tv_content, "field 'tv_content'");
        target.tv_content = (TextView) $finder.castView(view, R.id.articleItem_tv_content, "field 'tv_content'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_user_level, "field 'url_userLevel'");
        target.url_userLevel = (UserLevelView) $finder.castView(view, R.id.card_header_user_level, "field 'url_userLevel'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_describe, "field 'tv_describe'");
        target.tv_describe = (TextView) $finder.castView(view, R.id.card_header_describe, "field 'tv_describe'");
    }

    /**
     * Nulls every field that bind set, so the holder no longer refers to the views. The fields
     * must not be read again until bind runs.
     */
    @Override
    public void unbind(T target) {
        target.rl_header = null;
        target.iv_authorAvatar = null;
        target.tv_authorName = null;
        target.imgBanner = null;
        target.tv_content = null;
        target.url_userLevel = null;
        target.tv_describe = null;
    }
}
