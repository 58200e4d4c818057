/*
 * Fills the four view fields of an ImageViewHolder through ButterKnife and clears them again in
 * unbind. Every lookup is required, so a layout that lacks any of these ids fails the bind instead
 * of leaving a field null.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MsgNoticeAdapter$ImageViewHolder$$ViewBinder<T extends MsgNoticeAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.notice_tv_image_title, "field 'tv_image_title'");
        target.tv_image_title = finder.castView(view, R.id.notice_tv_image_title, "field 'tv_image_title'");
        view = finder.findRequiredView(source, R.id.notice_tv_image_date_time, "field 'tv_image_time'");
        target.tv_image_time = finder.castView(view, R.id.notice_tv_image_date_time, "field 'tv_image_time'");
        // The ids do not follow the field names: notice_iv_image feeds the portrait field, and
        // notice_iv_content feeds iv_image, the notice picture.
        view = finder.findRequiredView(source, R.id.notice_iv_image, "field 'iv_image_me_portrait'");
        target.iv_image_me_portrait = finder.castView(view, R.id.notice_iv_image, "field 'iv_image_me_portrait'");
        view = finder.findRequiredView(source, R.id.notice_iv_content, "field 'iv_image'");
        target.iv_image = finder.castView(view, R.id.notice_iv_content, "field 'iv_image'");
    }

    @Override public void unbind(T target) {
        target.tv_image_title = null;
        target.tv_image_time = null;
        target.iv_image_me_portrait = null;
        target.iv_image = null;
    }
}
