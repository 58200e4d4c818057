/*
 * ButterKnife view binder for OtherViewHolder: bind fills five public view fields from the source
 * by id, and unbind nulls them. Apart from its container, noticeItem_other, it uses the same ids
 * as the about-you binder for the title, time, content and iv_title views.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MsgNoticeFragmentAdapter715$OtherViewHolder$$ViewBinder<T extends MsgNoticeFragmentAdapter715.OtherViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout lacking any of the five ids fails binding with the
     * quoted field name in the message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.noticeItem_other, "field 'rl_other'");
        target.rl_other = finder.castView(view, R.id.noticeItem_other, "field 'rl_other'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_title_all, "field 'tv_title_all'");
        target.tv_title_all = finder.castView(view, R.id.noticeItem_tv_title_all, "field 'tv_title_all'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.noticeItem_tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.noticeItem_tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.noticeItem_iv_title, "field 'iv_title'");
        target.iv_title = finder.castView(view, R.id.noticeItem_iv_title, "field 'iv_title'");
    }

    /**
     * Clears all five references that bind set.
     */
    @Override
    public void unbind(T target) {
        target.rl_other = null;
        target.tv_title_all = null;
        target.tv_time = null;
        target.tv_content = null;
        target.iv_title = null;
    }
}
