/*
 * Binds the six views of an article list item to their view-holder fields by resource id, and
 * nulls those fields again in unbind.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class HomeArticleListAdapter$HomeArticleListViewHolder$$ViewBinder<T extends HomeArticleListAdapter.HomeArticleListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails binding if the id is absent. The quoted field name is used in
        // that error message.
        view = finder.findRequiredView(source, R.id.listitem_home_article_iv, "field 'mIv'");
        // castView converts the found view to the target field's declared type, such as
        // RoundedImageView for mIv.
        target.mIv = finder.castView(view, R.id.listitem_home_article_iv, "field 'mIv'");
        view = finder.findRequiredView(source, R.id.listitem_home_article_ll_content, "field 'mLlContent'");
        target.mLlContent = finder.castView(view, R.id.listitem_home_article_ll_content, "field 'mLlContent'");
        view = finder.findRequiredView(source, R.id.listitem_home_article_rl_image, "field 'mRlImage'");
        target.mRlImage = finder.castView(view, R.id.listitem_home_article_rl_image, "field 'mRlImage'");
        view = finder.findRequiredView(source, R.id.listitem_home_article_tv_city, "field 'mTvCity'");
        target.mTvCity = finder.castView(view, R.id.listitem_home_article_tv_city, "field 'mTvCity'");
        view = finder.findRequiredView(source, R.id.listitem_home_article_tv_nickname, "field 'mTvNickName'");
        target.mTvNickName = finder.castView(view, R.id.listitem_home_article_tv_nickname, "field 'mTvNickName'");
        view = finder.findRequiredView(source, R.id.listitem_home_article_tv_content, "field 'mTvContent'");
        target.mTvContent = finder.castView(view, R.id.listitem_home_article_tv_content, "field 'mTvContent'");
    }

    /**
     * Clearing the fields stops the holder from keeping references to the views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mIv = null;
        target.mLlContent = null;
        target.mRlImage = null;
        target.mTvCity = null;
        target.mTvNickName = null;
        target.mTvContent = null;
    }
}
