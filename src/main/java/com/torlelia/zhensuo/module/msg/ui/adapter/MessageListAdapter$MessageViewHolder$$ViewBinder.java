/*
 * Binds the five views of one conversation row in the message list to the view holder's fields:
 * portrait image, name, content, date and badge. Each lookup fails with an error naming the field
 * when the id is missing or the view has a different type. Unbind clears all five references.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;

public class MessageListAdapter$MessageViewHolder$$ViewBinder<T extends MessageListAdapter.MessageViewHolder>
    implements ButterKnife.ViewBinder<T> {
    /**
     * Every id must be present in the views searched through source, and the holder must declare
     * these five fields with matching types.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(
            source, R.id.messageItemConv_iv_docImage, "field 'iv_portrait'");
        target.iv_portrait = (ImageView) finder.castView(view, R.id.messageItemConv_iv_docImage, "field 'iv_portrait'");

        view = (View) finder.findRequiredView(
            source, R.id.messageItemConv_tv_docName, "field 'tv_nickName'");
        target.tv_nickName = (TextView) finder.castView(view, R.id.messageItemConv_tv_docName, "field 'tv_nickName'");

        view = (View) finder.findRequiredView(
            source, R.id.messageItemConv_tv_content, "field 'tv_text'");
        target.tv_text = (TextView) finder.castView(view, R.id.messageItemConv_tv_content, "field 'tv_text'");

        view = (View) finder.findRequiredView(
            source, R.id.messageItemConv_tv_date, "field 'tv_date'");
        target.tv_date = (TextView) finder.castView(view, R.id.messageItemConv_tv_date, "field 'tv_date'");

        view = (View) finder.findRequiredView(
            source, R.id.messageItemConv_iv_badge, "field 'imgBadge'");
        // The badge view must be a BadgeView, or castView fails.
        target.imgBadge = (BadgeView) finder.castView(view, R.id.messageItemConv_iv_badge, "field 'imgBadge'");
    }

    /**
     * Nulls every reference so the holder drops its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.iv_portrait = null;
        target.tv_nickName = null;
        target.tv_text = null;
        target.tv_date = null;
        target.imgBadge = null;
    }
}
