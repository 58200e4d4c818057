/*
 * Fills the view fields of an about-you notice row holder from its inflated layout and clears them
 * again. bind looks up each of the seven views by resource id, casts it to the field's declared
 * type and stores it on the target holder; unbind sets the same seven fields to null so the holder
 * stops referencing them.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * The bound type T is fixed to AboutYouViewHolder or a subclass, so every field assigned below
 * must exist on that holder.
 */
public class MsgNoticeFragmentAdapter745$AboutYouViewHolder$$ViewBinder<T extends MsgNoticeFragmentAdapter745.AboutYouViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted field name is
        // only used in that failure message. castView then converts the found view to the target
        // field's type, here the row's title container.
        target.rl_title = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_rl_title, "field 'rl_title'"), R.id.noticeItem_rl_title, "field 'rl_title'");
        target.tv_title_all = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_title_all, "field 'tv_title_all'"), R.id.noticeItem_tv_title_all, "field 'tv_title_all'");
        target.tv_aboutme_number = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_aboutmenumber, "field 'tv_aboutme_number'"), R.id.noticeItem_tv_aboutmenumber, "field 'tv_aboutme_number'");
        target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_title, "field 'tv_title'"), R.id.noticeItem_tv_title, "field 'tv_title'");
        target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_time, "field 'tv_time'"), R.id.noticeItem_tv_time, "field 'tv_time'");
        target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_tv_content, "field 'tv_content'"), R.id.noticeItem_tv_content, "field 'tv_content'");
        target.iv_title = finder.castView((View) finder.findRequiredView(source, R.id.noticeItem_iv_title, "field 'iv_title'"), R.id.noticeItem_iv_title, "field 'iv_title'");
    }

    /**
     * Clears exactly the fields set in bind, in the same order, so any field added to bind needs a
     * matching line here.
     */
    @Override
    public void unbind(T target) {
        target.rl_title = null;
        target.tv_title_all = null;
        target.tv_aboutme_number = null;
        target.tv_title = null;
        target.tv_time = null;
        target.tv_content = null;
        target.iv_title = null;
    }
}
