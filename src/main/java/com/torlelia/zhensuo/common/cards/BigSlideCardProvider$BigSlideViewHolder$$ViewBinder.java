/*
 * Connects a BigSlideCardProvider view holder to the views of its card layout. bind looks up four
 * views by id and stores each in the holder's public field. unbind clears those same four fields.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class BigSlideCardProvider$BigSlideViewHolder$$ViewBinder<T extends BigSlideCardProvider.BigSlideViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up as required and then cast to the field's type. The quoted text names
     * the field, so a missing id or a view of the wrong type fails with a message that points at
     * that field.
     */
    @Override
    public void bind(ButterKnife.Finder $finder, T target, Object source) {
        View view;
        view = (View) $finder.findRequiredView(source, R.id.card_footer_img_portrait, "field 'iv_authorAvatar'");
        target.iv_authorAvatar = (PortraitImageView) $finder.castView(view, R.id.card_footer_img_portrait, "field 'iv_authorAvatar'");
        view = (View) $finder.findRequiredView(source, R.id.card_footer_tv_name, "field 'tv_authorName'");
        target.tv_authorName = (TextView) $finder.castView(view, R.id.card_footer_tv_name, "field 'tv_authorName'");
        view = (View) $finder.findRequiredView(source, R.id.articleItem_img_banner, "field 'imgBanner'");
        target.imgBanner = (RoundedImageView) $finder.castView(view, R.id.articleItem_img_banner, "field 'imgBanner'");
        view = (View) $finder.findRequiredView(source, R.id.articleItem_tv_content, "field 'tv_content'");
        target.tv_content = (TextView) $finder.castView(view, R.id.articleItem_tv_content, "field 'tv_content'");
    }

    /**
     * Sets every field that bind filled back to null, so the holder no longer refers to the views.
     * bind must run again before the fields are read.
     */
    @Override
    public void unbind(T target) {
        target.iv_authorAvatar = null;
        target.tv_authorName = null;
        target.imgBanner = null;
        target.tv_content = null;
    }
}
