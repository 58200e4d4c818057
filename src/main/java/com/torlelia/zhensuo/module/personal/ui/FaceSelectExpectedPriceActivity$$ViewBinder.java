/*
 * Binds the three title-bar views of the price screen into the activity's public fields and nulls
 * them again on unbind.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class FaceSelectExpectedPriceActivity$$ViewBinder<T extends FaceSelectExpectedPriceActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and castView fails when
        // the view is not the field's type; the quoted field name goes into those error messages.
        view = (View) finder.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "field 'mLeftBtn'");
        target.mLeftBtn = (ImageView) finder.castView(view, R.id.titlebarNormal_iv_leftBtn, "field 'mLeftBtn'");
        view = (View) finder.findRequiredView(source, R.id.titlebarNormal_tv_title, "field 'mTitleTv'");
        target.mTitleTv = (TextView) finder.castView(view, R.id.titlebarNormal_tv_title, "field 'mTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "field 'mRightTv'");
        target.mRightTv = (TextView) finder.castView(view, R.id.titlebarNormal_tv_rightText, "field 'mRightTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views.
        target.mLeftBtn = null;
        target.mTitleTv = null;
        target.mRightTv = null;
    }
}
