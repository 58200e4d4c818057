/*
 * Fills the icon and title fields of an IconSlideAdapter.HorizontalIconsItemViewHolder from the
 * required views img_icon and tv_title, and nulls both in unbind so the holder no longer refers to
 * the views.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class IconSlideAdapter$HorizontalIconsItemViewHolder$$ViewBinder<T extends IconSlideAdapter.HorizontalIconsItemViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.imgIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'"), R.id.img_icon, "field 'imgIcon'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    }

    public void unbind(T target) {
        target.imgIcon = null;
        target.tvTitle = null;
    }
}
