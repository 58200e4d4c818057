/*
 * Binds the four views of one welfare list item into the matching fields of a
 * HomeWelfareSpecialAdapter.HomeWelfareSpecialViewHolder, and clears them again. bind looks each
 * view up by resource id in source and casts it to the field's type. unbind sets every field back
 * to null, so the holder must not touch these views after that.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownView4;

public class HomeWelfareSpecialAdapter$HomeWelfareSpecialViewHolder$$ViewBinder<T extends HomeWelfareSpecialAdapter.HomeWelfareSpecialViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: ButterKnife fails with the quoted field description when an id is
     * absent or the view has the wrong type, so the item layout must contain all four ids.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.listitem_home_welfare_iv, "field 'mIv'"), R.id.listitem_home_welfare_iv, "field 'mIv'");
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.listitem_home_welfare_tv_content, "field 'mTvTitle'"), R.id.listitem_home_welfare_tv_content, "field 'mTvTitle'");
        target.mLlCountdown = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.listitem_home_welfare_rl_countdown, "field 'mLlCountdown'"), R.id.listitem_home_welfare_rl_countdown, "field 'mLlCountdown'");
        target.mCvCountdown = (CountDownView4) finder.castView((View) finder.findRequiredView(source, R.id.listitem_home_welfare_cv_seckillTime, "field 'mCvCountdown'"), R.id.listitem_home_welfare_cv_seckillTime, "field 'mCvCountdown'");
    }

    public void unbind(T target) {
        target.mIv = null;
        target.mTvTitle = null;
        target.mLlCountdown = null;
        target.mCvCountdown = null;
    }
}
