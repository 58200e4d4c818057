/*
 * Wires an AboutYouViewHolder to its item view with ButterKnife. bind finds each of the three
 * required text views by id in the source, casts it to the field's type and stores it. unbind
 * clears the same fields so the holder no longer references the views. The quoted field names only
 * label lookup errors.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MsgNoticeAdapter$AboutYouViewHolder$$ViewBinder<T extends MsgNoticeAdapter.AboutYouViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.noticeItem_tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.noticeItem_tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.noticeItem_tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.noticeItem_tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.noticeItem_tv_content, "field 'tv_content'");
    }

    @Override public void unbind(T target) {
        target.tv_title = null;
        target.tv_time = null;
        target.tv_content = null;
    }
}
