/*
 * Connects the fields of a recommendation row holder to the views in its inflated layout, and
 * disconnects them again. bind looks up each view by id in the source, casts it to the field's
 * type and stores it on the target. unbind sets the same eight fields back to null so the holder
 * no longer references the views.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

/**
 * T is bounded by the holder type, so each assignment below can reach the holder's public view
 * fields directly.
 */
public class SearchResultRecommendAdapter$SearchResultRecommendViewHolder$$ViewBinder<T extends SearchResultRecommendAdapter.SearchResultRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent.
        // castView fails the same way when the view is not of the declared class. Either way, a
        // mismatched layout shows up at bind time instead of as a null field later.
        target.tvPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_tv_price, "field 'tvPrice'"), R.id.search_recommond_item_tv_price, "field 'tvPrice'");
        target.tvName = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_tv_name, "field 'tvName'"), R.id.search_recommond_item_tv_name, "field 'tvName'");
        target.tvDoctor = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_tv_doctor, "field 'tvDoctor'"), R.id.search_recommond_item_tv_doctor, "field 'tvDoctor'");
        target.ivImage = (RoundedImageView) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_iv_pic, "field 'ivImage'"), R.id.search_recommond_item_iv_pic, "field 'ivImage'");
        target.tvLabel = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_tv_label, "field 'tvLabel'"), R.id.search_recommond_item_tv_label, "field 'tvLabel'");
        target.ivLabel = (ImageView) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_iv_label, "field 'ivLabel'"), R.id.search_recommond_item_iv_label, "field 'ivLabel'");
        target.rlService = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_rl_service, "field 'rlService'"), R.id.search_recommond_item_rl_service, "field 'rlService'");
        target.tvSeckillPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_recommond_item_tv_seckill_price, "field 'tvSeckillPrice'"), R.id.search_recommond_item_tv_seckill_price, "field 'tvSeckillPrice'");
    }

    @Override
    public void unbind(T target) {
        // This clears exactly the fields that bind sets, so a field added to bind needs a matching
        // line here.
        target.tvPrice = null;
        target.tvName = null;
        target.tvDoctor = null;
        target.ivImage = null;
        target.tvLabel = null;
        target.ivLabel = null;
        target.rlService = null;
        target.tvSeckillPrice = null;
    }
}
