/*
 * Binds views from the hybrid activity's layout into the target activity for the view-binding
 * library. It looks up each required view by id, so a missing view fails at bind time with the
 * quoted field or method name. Three of the views are stored in the activity's fields, and four
 * get click listeners built from this binder and the target. Calling unbind clears those three
 * fields.
 */
package com.torlelia.zhensuo.base;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

import unnamed.BackClickListener;
import unnamed.CommentClickListener;
import unnamed.HeartClickListener;
import unnamed.ShareClickListener;

public class BaseHybridActivity$$ViewBinder<T extends BaseHybridActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The heart view is both stored in mTvHeart and given a click listener, so one lookup
        // serves both.
        view = finder.findRequiredView(source, R.id.diary_tv_heart, "field 'mTvHeart' and method 'onClick'");
        target.mTvHeart = finder.castView(view, R.id.diary_tv_heart, "field 'mTvHeart'");
        view.setOnClickListener(new HeartClickListener(this, target));
        view = finder.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "field 'mImgShare' and method 'onClick'");
        target.mImgShare = finder.castView(view, R.id.titlebarNormal_iv_rightBtn, "field 'mImgShare'");
        view.setOnClickListener(new ShareClickListener(this, target));
        // The title view is only stored and gets no click listener; the left button and the
        // send-comment view are the reverse, with a listener but no field.
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.titlebarNormal_tv_title, "field 'mTitle'"), R.id.titlebarNormal_tv_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        view.setOnClickListener(new BackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.diary_tv_sendComment, "method 'onClick'");
        view.setOnClickListener(new CommentClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.mTvHeart = null;
        target.mImgShare = null;
        target.mTitle = null;
    }
}
