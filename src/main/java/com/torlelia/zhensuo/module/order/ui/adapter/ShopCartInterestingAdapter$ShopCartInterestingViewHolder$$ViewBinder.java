/*
 * Connects a ShopCartInterestingViewHolder to the five views of its row layout. bind looks up each
 * view by id in source and stores it in the matching holder field. unbind clears those fields
 * again. bind has to run before the adapter reads any of the fields, or bindItem would find them
 * null.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ShopCartInterestingAdapter$ShopCartInterestingViewHolder$$ViewBinder<T extends ShopCartInterestingAdapter.ShopCartInterestingViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in source, and the quoted text names the field
        // in that error. castView then checks that the found view has the field's type and reports
        // a mismatch the same way.
        view = (View) finder.findRequiredView(source, R.id.cart_item_iv_image, "field 'iv_image'");
        target.iv_image = (ImageView) finder.castView(view, R.id.cart_item_iv_image, "field 'iv_image'");
        view = (View) finder.findRequiredView(source, R.id.cart_item_tv_description, "field 'tv_description'");
        target.tv_description = (TextView) finder.castView(view, R.id.cart_item_tv_description, "field 'tv_description'");
        view = (View) finder.findRequiredView(source, R.id.cart_item_tv_selledex_price, "field 'tv_selledexPrice'");
        target.tv_selledexPrice = (TextView) finder.castView(view, R.id.cart_item_tv_selledex_price, "field 'tv_selledexPrice'");
        view = (View) finder.findRequiredView(source, R.id.cart_item_tv_rmb, "field 'tv_rmb'");
        target.tv_rmb = (TextView) finder.castView(view, R.id.cart_item_tv_rmb, "field 'tv_rmb'");
        view = (View) finder.findRequiredView(source, R.id.cart_item_tv_original_price, "field 'tv_originalPrice'");
        target.tv_originalPrice = (TextView) finder.castView(view, R.id.cart_item_tv_original_price, "field 'tv_originalPrice'");
    }

    @Override
    public void unbind(T target) {
        // Only the holder's references are cleared; the views themselves and their content are
        // left as they are.
        target.iv_image = null;
        target.tv_description = null;
        target.tv_selledexPrice = null;
        target.tv_rmb = null;
        target.tv_originalPrice = null;
    }
}
