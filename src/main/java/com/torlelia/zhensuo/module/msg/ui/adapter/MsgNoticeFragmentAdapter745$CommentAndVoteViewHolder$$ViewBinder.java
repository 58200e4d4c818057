/*
 * Connects the comment-and-vote notice row holder to its layout. bind fills five fields by id:
 * three are cast to their declared types, and the two divider views are stored as plain View.
 * unbind nulls all five.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * T must be CommentAndVoteViewHolder or a subclass, whose fields match the comment_vote ids used
 * below.
 */
public class MsgNoticeFragmentAdapter745$CommentAndVoteViewHolder$$ViewBinder<T extends MsgNoticeFragmentAdapter745.CommentAndVoteViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.tv_title_all = finder.castView((View) finder.findRequiredView(source, R.id.comment_vote_tv_title_all, "field 'tv_title_all'"), R.id.comment_vote_tv_title_all, "field 'tv_title_all'");
        target.tv_number = finder.castView((View) finder.findRequiredView(source, R.id.comment_vote_tv_aboutmenumber, "field 'tv_number'"), R.id.comment_vote_tv_aboutmenumber, "field 'tv_number'");
        target.iv_title = finder.castView((View) finder.findRequiredView(source, R.id.comment_vote_iv_title, "field 'iv_title'"), R.id.comment_vote_iv_title, "field 'iv_title'");
        // These two fields are declared as View, so the found view is assigned directly without
        // castView.
        target.view_bottomline = (View) finder.findRequiredView(source, R.id.comment_vote_line, "field 'view_bottomline'");
        target.view_bottomrectange = (View) finder.findRequiredView(source, R.id.comment_vote_bottomrectange, "field 'view_bottomrectange'");
    }

    /**
     * Mirrors bind one to one, dropping each view reference that bind set.
     */
    @Override
    public void unbind(T target) {
        target.tv_title_all = null;
        target.tv_number = null;
        target.iv_title = null;
        target.view_bottomline = null;
        target.view_bottomrectange = null;
    }
}
