/*
 * Connects each view field of a diary-list holder to the view with the matching id inside one row.
 * bind asks the Finder for each id within source, casts the found view to the field's declared
 * type with castView, and stores it on the target. The quoted field name only labels the error
 * raised when a view is absent or has the wrong type. unbind sets every one of those fields back
 * to null, so the holder stops referencing the row's views. Every lookup is required, so the
 * inflated layout must carry all these ids, those of the diary area and those of the banner area
 * alike.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * 日记和banner
 */
public class HomeFeaturedListAdapter$DiaryListViewHolder$$ViewBinder<T extends HomeFeaturedListAdapter.DiaryListViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in field order, and the first required id that cannot be found stops bind with
     * an error, so the later fields stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The same id and label appear twice: once for the lookup and once for the cast, so that a
        // type mismatch names the field too.
        target.ll_area_diary = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_ll_area_diary, "field 'll_area_diary'"), R.id.diaryItem_ll_area_diary, "field 'll_area_diary'");
        target.rl_content = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_rl_content, "field 'rl_content'"), R.id.diaryItem_rl_content, "field 'rl_content'");
        target.rl_header = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_rl_header, "field 'rl_header'"), R.id.diaryItem_rl_header, "field 'rl_header'");
        target.iv_autherAvatar = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_iv_avatar, "field 'iv_autherAvatar'"), R.id.diaryItem_iv_avatar, "field 'iv_autherAvatar'");
        target.iv_label = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_iv_label, "field 'iv_label'"), R.id.diaryItem_iv_label, "field 'iv_label'");
        target.tv_autherName = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_tv_nickame, "field 'tv_autherName'"), R.id.diaryItem_tv_nickame, "field 'tv_autherName'");
        target.tv_desc = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_tv_desc, "field 'tv_desc'"), R.id.diaryItem_tv_desc, "field 'tv_desc'");
        target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_tv_content, "field 'tv_content'"), R.id.diaryItem_tv_content, "field 'tv_content'");
        target.images = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_images, "field 'images'"), R.id.diaryItem_images, "field 'images'");
        target.ll_tags = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_ll_tags, "field 'll_tags'"), R.id.diaryItem_ll_tags, "field 'll_tags'");
        target.fl_tags = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_fl_tags, "field 'fl_tags'"), R.id.diaryItem_fl_tags, "field 'fl_tags'");
        target.rl_like = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_rl_like, "field 'rl_like'"), R.id.diaryItem_rl_like, "field 'rl_like'");
        target.ll_comment = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_ll_comment, "field 'll_comment'"), R.id.diaryItem_ll_comment, "field 'll_comment'");
        target.tv_view = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_tv_view, "field 'tv_view'"), R.id.diaryItem_tv_view, "field 'tv_view'");
        target.tv_like = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_tv_like, "field 'tv_like'"), R.id.diaryItem_tv_like, "field 'tv_like'");
        target.iv_like = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_iv_like, "field 'iv_like'"), R.id.diaryItem_iv_like, "field 'iv_like'");
        target.tv_comment = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_tv_comment, "field 'tv_comment'"), R.id.diaryItem_tv_comment, "field 'tv_comment'");
        // contentTopView is declared as a plain View, so the found view is assigned with a simple
        // cast instead of going through castView.
        target.contentTopView = (View) finder.findRequiredView(source, R.id.diaryItem_contentTop, "field 'contentTopView'");
        target.ll_area_banner = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_ll_area_banner, "field 'll_area_banner'"), R.id.diaryItem_ll_area_banner, "field 'll_area_banner'");
        target.img_banner = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_img_banner, "field 'img_banner'"), R.id.diaryItem_img_banner, "field 'img_banner'");
        target.tv_banner = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_tv_banner_text, "field 'tv_banner'"), R.id.diaryItem_tv_banner_text, "field 'tv_banner'");
        // divider is also a plain View field and is assigned directly; the holder calls it divider
        // while the id is diaryItem_bottomView.
        target.divider = (View) finder.findRequiredView(source, R.id.diaryItem_bottomView, "field 'divider'");
        target.ll_myPublish_options = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_ll_myPublish_options, "field 'll_myPublish_options'"), R.id.diaryItem_ll_myPublish_options, "field 'll_myPublish_options'");
        target.rl_myPublish_edit = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_rl_myPublish_edit, "field 'rl_myPublish_edit'"), R.id.diaryItem_rl_myPublish_edit, "field 'rl_myPublish_edit'");
        target.rl_myPublish_add = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_rl_myPublish_add, "field 'rl_myPublish_add'"), R.id.diaryItem_rl_myPublish_add, "field 'rl_myPublish_add'");
        target.rl_video = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_video, "field 'rl_video'"), R.id.diaryItem_video, "field 'rl_video'");
        target.iv_video_cover = finder.castView((View) finder.findRequiredView(source, R.id.diaryItem_video_cover, "field 'iv_video_cover'"), R.id.diaryItem_video_cover, "field 'iv_video_cover'");
        // This id starts with a lowercase "diaryitem" prefix and must match the layout's spelling
        // exactly.
        target.ulv_userlevel = finder.castView((View) finder.findRequiredView(source, R.id.diaryitem_ulv_userlevel, "field 'ulv_userlevel'"), R.id.diaryitem_ulv_userlevel, "field 'ulv_userlevel'");
    }

    /**
     * Clears the same fields that bind set, in the same order; a field added to bind needs a
     * matching null assignment here so the holder releases that view as well.
     */
    @Override
    public void unbind(T target) {
        target.ll_area_diary = null;
        target.rl_content = null;
        target.rl_header = null;
        target.iv_autherAvatar = null;
        target.iv_label = null;
        target.tv_autherName = null;
        target.tv_desc = null;
        target.tv_content = null;
        target.images = null;
        target.ll_tags = null;
        target.fl_tags = null;
        target.rl_like = null;
        target.ll_comment = null;
        target.tv_view = null;
        target.tv_like = null;
        target.iv_like = null;
        target.tv_comment = null;
        target.contentTopView = null;
        target.ll_area_banner = null;
        target.img_banner = null;
        target.tv_banner = null;
        target.divider = null;
        target.ll_myPublish_options = null;
        target.rl_myPublish_edit = null;
        target.rl_myPublish_add = null;
        target.rl_video = null;
        target.iv_video_cover = null;
        target.ulv_userlevel = null;
    }
}
