/*
 * Connects each view field of the diary search-result view holder to its view in the row layout,
 * and disconnects them again. bind looks up every id through the Finder on the given source, casts
 * the view to the field's declared type where needed, and stores it on the target. unbind writes
 * null back into the same fields. The holder's fields hold nothing usable until bind has run, and
 * after unbind they are null again.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

/**
 * The bound on T ties every field write below to the view holder's declared fields, so each
 * castView result must match that field's type.
 */
public class SearchResultDiaryAdapter$SearchResultDiaryAdapterViewHolder$$ViewBinder<T extends SearchResultDiaryAdapter.SearchResultDiaryAdapterViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds a required view by id and stores it. findRequiredView throws when
     * the id is missing from source, and the quoted text names the field in that error. The
     * lookups are independent, so their order only decides which missing view is reported first.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; it only carries the found view from
        // findRequiredView to the cast or assignment that follows.
        View view;
        view = finder.findRequiredView(source, R.id.search_diary_Item_ll_area_diary, "field 'll_area_diary'");
        target.ll_area_diary = finder.castView(view, R.id.search_diary_Item_ll_area_diary, "field 'll_area_diary'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.search_diary_Item_ll_content, "field 'll_content'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_rl_header, "field 'rl_header'");
        target.rl_header = finder.castView(view, R.id.search_diary_Item_rl_header, "field 'rl_header'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_iv_avatar, "field 'iv_autherAvatar'");
        target.iv_autherAvatar = finder.castView(view, R.id.search_diary_Item_iv_avatar, "field 'iv_autherAvatar'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_iv_label, "field 'iv_label'");
        target.iv_label = finder.castView(view, R.id.search_diary_Item_iv_label, "field 'iv_label'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_tv_nickame, "field 'tv_autherName'");
        target.tv_autherName = finder.castView(view, R.id.search_diary_Item_tv_nickame, "field 'tv_autherName'");
        view = finder.findRequiredView(source, R.id.search_diary_tv_city, "field 'tvCityName'");
        target.tvCityName = finder.castView(view, R.id.search_diary_tv_city, "field 'tvCityName'");
        view = finder.findRequiredView(source, R.id.icon_search_diary_iv_city, "field 'ivCity'");
        target.ivCity = finder.castView(view, R.id.icon_search_diary_iv_city, "field 'ivCity'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_images, "field 'images'");
        target.images = finder.castView(view, R.id.search_diary_Item_images, "field 'images'");
        view = finder.findRequiredView(source, R.id.search_diary_item_tv_tag, "field 'tvTag'");
        target.tvTag = finder.castView(view, R.id.search_diary_item_tv_tag, "field 'tvTag'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_ll_comment, "field 'll_comment'");
        target.ll_comment = finder.castView(view, R.id.search_diary_Item_ll_comment, "field 'll_comment'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_tv_view, "field 'tv_view'");
        target.tv_view = finder.castView(view, R.id.search_diary_Item_tv_view, "field 'tv_view'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_tv_like, "field 'tv_like'");
        target.tv_like = finder.castView(view, R.id.search_diary_Item_tv_like, "field 'tv_like'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.search_diary_Item_iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_ll_like, "field 'llLike'");
        target.llLike = finder.castView(view, R.id.search_diary_Item_ll_like, "field 'llLike'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_tv_comment, "field 'tv_comment'");
        target.tv_comment = finder.castView(view, R.id.search_diary_Item_tv_comment, "field 'tv_comment'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_contentTop, "field 'contentTopView'");
        // contentTopView, divider, view_split_last and view_split are declared as plain View, so
        // the found view is stored directly without castView.
        target.contentTopView = view;
        view = finder.findRequiredView(source, R.id.search_diary_Item_ll_area_banner, "field 'll_area_banner'");
        target.ll_area_banner = finder.castView(view, R.id.search_diary_Item_ll_area_banner, "field 'll_area_banner'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_img_banner, "field 'img_banner'");
        target.img_banner = finder.castView(view, R.id.search_diary_Item_img_banner, "field 'img_banner'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_tv_banner_text, "field 'tv_banner'");
        target.tv_banner = finder.castView(view, R.id.search_diary_Item_tv_banner_text, "field 'tv_banner'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_bottomView, "field 'divider'");
        target.divider = view;
        view = finder.findRequiredView(source, R.id.dsearch_diary_Item_ll_myPublish_options, "field 'll_myPublish_options'");
        target.ll_myPublish_options = finder.castView(view, R.id.dsearch_diary_Item_ll_myPublish_options, "field 'll_myPublish_options'");
        view = finder.findRequiredView(source, R.id.search_diary_Item_view_split_last, "field 'view_split_last'");
        target.view_split_last = view;
        view = finder.findRequiredView(source, R.id.search_diary_Item_view_split, "field 'view_split'");
        target.view_split = view;
        view = finder.findRequiredView(source, R.id.search_diary_item_ulv_userlevel, "field 'ulv_userlevel'");
        target.ulv_userlevel = finder.castView(view, R.id.search_diary_item_ulv_userlevel, "field 'ulv_userlevel'");
    }

    /**
     * Clears all 25 fields that bind sets, so the holder stops referring to the row's views. A
     * field added to bind needs a matching null here, or it keeps its view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.ll_area_diary = null;
        target.ll_content = null;
        target.rl_header = null;
        target.iv_autherAvatar = null;
        target.iv_label = null;
        target.tv_autherName = null;
        target.tvCityName = null;
        target.ivCity = null;
        target.images = null;
        target.tvTag = null;
        target.ll_comment = null;
        target.tv_view = null;
        target.tv_like = null;
        target.ivLike = null;
        target.llLike = null;
        target.tv_comment = null;
        target.contentTopView = null;
        target.ll_area_banner = null;
        target.img_banner = null;
        target.tv_banner = null;
        target.divider = null;
        target.ll_myPublish_options = null;
        target.view_split_last = null;
        target.view_split = null;
        target.ulv_userlevel = null;
    }
}
