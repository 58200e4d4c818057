/*
 * ButterKnife view binder for AboutYouViewHolder: bind finds seven views by their noticeItem ids
 * in the source and casts each one into the matching public field, and unbind nulls the same seven
 * fields. The title container is looked up under noticeItem_rl_title, while the other-row binder
 * uses noticeItem_other for its container.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MsgNoticeFragmentAdapter715$AboutYouViewHolder$$ViewBinder<T extends MsgNoticeFragmentAdapter715.AboutYouViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes findRequiredView fail with the quoted field name in its message, and
     * castView reports the same name when a view does not match the field's type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.noticeItem_rl_title, "field 'rl_title'");
        target.rl_title = finder.castView(view, R.id.noticeItem_rl_title, "field 'rl_title'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_title_all, "field 'tv_title_all'");
        target.tv_title_all = finder.castView(view, R.id.noticeItem_tv_title_all, "field 'tv_title_all'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_aboutmenumber, "field 'tv_aboutme_number'");
        target.tv_aboutme_number = finder.castView(view, R.id.noticeItem_tv_aboutmenumber, "field 'tv_aboutme_number'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.noticeItem_tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.noticeItem_tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.noticeItem_tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.noticeItem_iv_title, "field 'iv_title'");
        target.iv_title = finder.castView(view, R.id.noticeItem_iv_title, "field 'iv_title'");
    }

    /**
     * Releases all seven view references, so the holder no longer keeps the row's views.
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
