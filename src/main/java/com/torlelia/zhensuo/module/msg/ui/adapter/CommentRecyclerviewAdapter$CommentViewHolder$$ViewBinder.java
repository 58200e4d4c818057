/*
 * ButterKnife view binder that fills the six public view fields of a CommentViewHolder from its
 * row layout and clears them again. bind looks up each view by id in the source and casts it to
 * the field's type, and unbind sets the same fields back to null.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class CommentRecyclerviewAdapter$CommentViewHolder$$ViewBinder<T extends CommentRecyclerviewAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout missing any of the six ids fails binding with
     * a message naming the field. The string passed to castView names the field in the same way if
     * a view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.messageItem_iv_header, "field 'iv_header'");
        target.iv_header = finder.castView(view, R.id.messageItem_iv_header, "field 'iv_header'");
        view = finder.findRequiredView(source, R.id.messageItem_tv_nickname, "field 'tv_nickName'");
        target.tv_nickName = finder.castView(view, R.id.messageItem_tv_nickname, "field 'tv_nickName'");
        view = finder.findRequiredView(source, R.id.messageItem_tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.messageItem_tv_date, "field 'tv_date'");
        view = finder.findRequiredView(source, R.id.messageItem_tv_myContent, "field 'tv_myContent'");
        target.tv_myContent = finder.castView(view, R.id.messageItem_tv_myContent, "field 'tv_myContent'");
        view = finder.findRequiredView(source, R.id.messageItem_tv_nickName_author, "field 'tv_nickName_author'");
        target.tv_nickName_author = finder.castView(view, R.id.messageItem_tv_nickName_author, "field 'tv_nickName_author'");
        view = finder.findRequiredView(source, R.id.messageItem_tv_replyContent, "field 'tv_replyContent'");
        target.tv_replyContent = finder.castView(view, R.id.messageItem_tv_replyContent, "field 'tv_replyContent'");
    }

    /**
     * Drops every reference that bind set, so the holder no longer keeps its views.
     */
    @Override
    public void unbind(T target) {
        target.iv_header = null;
        target.tv_nickName = null;
        target.tv_date = null;
        target.tv_myContent = null;
        target.tv_nickName_author = null;
        target.tv_replyContent = null;
    }
}
