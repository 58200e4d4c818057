/*
 * Binds the four views of a platform push notice row to a PushViewHolder by id and clears them on
 * unbind. It reuses the noticeItem ids that the about-you binder also reads.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * T must be PushViewHolder or a subclass, since its four public fields are assigned directly.
 */
public class MsgNoticeFragmentAdapter745$PushViewHolder$$ViewBinder<T extends MsgNoticeFragmentAdapter745.PushViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // A missing id in the inflated layout makes findRequiredView fail instead of leaving the
        // field null.
        target.tv_title_all = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_title_all, "field 'tv_title_all'"), R.id.noticeItem_tv_title_all, "field 'tv_title_all'");
        target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_time, "field 'tv_time'"), R.id.noticeItem_tv_time, "field 'tv_time'");
        target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_content, "field 'tv_content'"), R.id.noticeItem_tv_content, "field 'tv_content'");
        target.iv_title = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_iv_title, "field 'iv_title'"), R.id.noticeItem_iv_title, "field 'iv_title'");
    }

    /**
     * Only the four fields set in bind are reset here.
     */
    @Override
    public void unbind(T target) {
        target.tv_title_all = null;
        target.tv_time = null;
        target.tv_content = null;
        target.iv_title = null;
    }
}
