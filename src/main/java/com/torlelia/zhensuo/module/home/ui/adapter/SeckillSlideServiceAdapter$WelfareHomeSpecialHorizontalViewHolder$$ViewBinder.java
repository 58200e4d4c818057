/*
 * Fills the four view fields of a
 * SeckillSlideServiceAdapter.WelfareHomeSpecialHorizontalViewHolder from the item layout, and
 * clears them again. Each view is looked up by its horizontal_service id in source and cast to the
 * field's type. A missing id or wrong type stops binding with the quoted field description. unbind
 * sets all four fields to null.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class SeckillSlideServiceAdapter$WelfareHomeSpecialHorizontalViewHolder$$ViewBinder<T extends SeckillSlideServiceAdapter.WelfareHomeSpecialHorizontalViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.imgIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.horizontal_service_image, "field 'imgIcon'"), R.id.horizontal_service_image, "field 'imgIcon'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.horizontal_service_tv_name, "field 'tvName'"), R.id.horizontal_service_tv_name, "field 'tvName'");
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.horizontal_service_tv_price, "field 'tvPrice'"), R.id.horizontal_service_tv_price, "field 'tvPrice'");
        target.tvUserInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.horizontal_service_tv_user_info, "field 'tvUserInfo'"), R.id.horizontal_service_tv_user_info, "field 'tvUserInfo'");
    }

    public void unbind(T target) {
        target.imgIcon = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvUserInfo = null;
    }
}
