/*
 * Connects the fields of the recommendation row's view holder to the views in its layout. bind
 * finds each view by id inside source, casts it to the field's declared type and stores it on the
 * target holder. unbind sets the same seven fields back to null, so the holder must be bound again
 * before any field is read.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;

/**
 * T is bounded by the holder type so that bind and unbind can assign its public fields directly.
 */
public class SearchResultContentRecommendAdapter$SearchResultContentRecommendViewHolder$$ViewBinder<T extends SearchResultContentRecommendAdapter.SearchResultContentRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup is required: a missing id or a view of another type fails with a message
        // naming the field in the quoted string, rather than leaving the field null.
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_recommend_price, "field 'tvPrice'"), R.id.search_content_recommend_price, "field 'tvPrice'");
        target.tvName = (HighlightTextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_recommend_name, "field 'tvName'"), R.id.search_content_recommend_name, "field 'tvName'");
        target.tvDoctor = (HighlightTextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_recommend_doctor_name, "field 'tvDoctor'"), R.id.search_content_recommend_doctor_name, "field 'tvDoctor'");
        target.ivImage = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_recommend_iv_pic, "field 'ivImage'"), R.id.search_content_recommend_iv_pic, "field 'ivImage'");
        target.tvCity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_recommend_city, "field 'tvCity'"), R.id.search_content_recommend_city, "field 'tvCity'");
        target.ivTip = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_recommend_iv_tip, "field 'ivTip'"), R.id.search_content_recommend_iv_tip, "field 'ivTip'");
        target.tv_originalPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content_recommend_tv_original_price, "field 'tv_originalPrice'"), R.id.search_content_recommend_tv_original_price, "field 'tv_originalPrice'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these references lets the holder release the view tree it was bound to.
        target.tvPrice = null;
        target.tvName = null;
        target.tvDoctor = null;
        target.ivImage = null;
        target.tvCity = null;
        target.ivTip = null;
        target.tv_originalPrice = null;
    }
}
