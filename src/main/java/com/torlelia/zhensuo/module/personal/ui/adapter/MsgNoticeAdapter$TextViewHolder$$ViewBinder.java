/*
 * Binds a TextViewHolder's time label, portrait image and content text from its item view through
 * ButterKnife. Each is a required view, cast to the field's declared type. unbind sets the same
 * three fields back to null, and the quoted names only label the error raised when a view is
 * missing.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MsgNoticeAdapter$TextViewHolder$$ViewBinder<T extends MsgNoticeAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.notice_tv_text_date_time, "field 'tv_text_time'");
        target.tv_text_time = finder.castView(view, R.id.notice_tv_text_date_time, "field 'tv_text_time'");
        view = finder.findRequiredView(source, R.id.notice_iv_text, "field 'iv_text_portrait'");
        target.iv_text_portrait = finder.castView(view, R.id.notice_iv_text, "field 'iv_text_portrait'");
        view = finder.findRequiredView(source, R.id.notice_tv_text_content, "field 'tv_text_content'");
        target.tv_text_content = finder.castView(view, R.id.notice_tv_text_content, "field 'tv_text_content'");
    }

    @Override public void unbind(T target) {
        target.tv_text_time = null;
        target.iv_text_portrait = null;
        target.tv_text_content = null;
    }
}
