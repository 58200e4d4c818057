/*
 * Fills imageView and tvTitle of a SuggestQuestionAdapter.SuggestQuestionItemViewHolder from the
 * required views image and tv_title, casting each to its field type, and sets both fields back to
 * null in unbind.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class SuggestQuestionAdapter$SuggestQuestionItemViewHolder$$ViewBinder<T extends SuggestQuestionAdapter.SuggestQuestionItemViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    }

    public void unbind(T target) {
        target.imageView = null;
        target.tvTitle = null;
    }
}
