/*
 * Fills the imageView and title fields of a SmallSlideAdapter.SmallSlideItemViewHolder from the
 * small_slide_item views, casting the image view to GifImageView. Both ids are required, and
 * unbind resets both fields to null.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;

public class SmallSlideAdapter$SmallSlideItemViewHolder$$ViewBinder<T extends SmallSlideAdapter.SmallSlideItemViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.imageView = (GifImageView) finder.castView((View) finder.findRequiredView(source, R.id.small_slide_item_image, "field 'imageView'"), R.id.small_slide_item_image, "field 'imageView'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.small_slide_item_title, "field 'title'"), R.id.small_slide_item_title, "field 'title'");
    }

    public void unbind(T target) {
        target.imageView = null;
        target.title = null;
    }
}
