/*
 * Fills the view fields of a diary list row holder from its layout and clears them again. bind
 * looks up each view by its resource id through ButterKnife's Finder, casts it to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. bind must
 * run before any code reads the holder's fields, and after unbind every field is null until the
 * holder is bound again.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * The type parameter lets one binder serve DiaryListViewHolder or any subclass of it. Each field
 * it writes must stay visible to this package, because the binder assigns the fields directly.
 */
public class DiaryListAdapter$DiaryListViewHolder$$ViewBinder<T extends DiaryListAdapter.DiaryListViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every pair of calls follows one pattern. findRequiredView fails with an error that names the
     * quoted field if source has no view with that id. castView fails with the same description if
     * the view found is not of the field's type. A failure stops binding partway, so earlier
     * fields are set and later ones keep their old values.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.diaryItem_ll_area_diary, "field 'll_area_diary'");
        target.ll_area_diary = finder.castView(view, R.id.diaryItem_ll_area_diary, "field 'll_area_diary'");
        view = finder.findRequiredView(source, R.id.diaryItem_rl_content, "field 'rl_content'");
        target.rl_content = finder.castView(view, R.id.diaryItem_rl_content, "field 'rl_content'");
        view = finder.findRequiredView(source, R.id.diaryItem_rl_header, "field 'rl_header'");
        target.rl_header = finder.castView(view, R.id.diaryItem_rl_header, "field 'rl_header'");
        // The quoted description only feeds error messages. It names the Java field, which here
        // differs in wording from the resource id, so it must follow any rename of the field.
        view = finder.findRequiredView(source, R.id.diaryItem_iv_avatar, "field 'iv_autherAvatar'");
        target.iv_autherAvatar = finder.castView(view, R.id.diaryItem_iv_avatar, "field 'iv_autherAvatar'");
        view = finder.findRequiredView(source, R.id.diaryItem_iv_label, "field 'iv_label'");
        target.iv_label = finder.castView(view, R.id.diaryItem_iv_label, "field 'iv_label'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_nickame, "field 'tv_autherName'");
        target.tv_autherName = finder.castView(view, R.id.diaryItem_tv_nickame, "field 'tv_autherName'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_desc, "field 'tv_desc'");
        target.tv_desc = finder.castView(view, R.id.diaryItem_tv_desc, "field 'tv_desc'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_follow, "field 'tv_follow'");
        target.tv_follow = finder.castView(view, R.id.diaryItem_tv_follow, "field 'tv_follow'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.diaryItem_tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.diaryItem_images, "field 'images'");
        target.images = finder.castView(view, R.id.diaryItem_images, "field 'images'");
        view = finder.findRequiredView(source, R.id.diaryItem_ll_tags, "field 'll_tags'");
        target.ll_tags = finder.castView(view, R.id.diaryItem_ll_tags, "field 'll_tags'");
        view = finder.findRequiredView(source, R.id.diaryItem_fl_tags, "field 'fl_tags'");
        target.fl_tags = finder.castView(view, R.id.diaryItem_fl_tags, "field 'fl_tags'");
        view = finder.findRequiredView(source, R.id.diaryItem_ll_like, "field 'll_like'");
        target.ll_like = finder.castView(view, R.id.diaryItem_ll_like, "field 'll_like'");
        view = finder.findRequiredView(source, R.id.diaryItem_ll_comment, "field 'll_comment'");
        target.ll_comment = finder.castView(view, R.id.diaryItem_ll_comment, "field 'll_comment'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_view, "field 'tv_view'");
        target.tv_view = finder.castView(view, R.id.diaryItem_tv_view, "field 'tv_view'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_like, "field 'tv_like'");
        target.tv_like = finder.castView(view, R.id.diaryItem_tv_like, "field 'tv_like'");
        view = finder.findRequiredView(source, R.id.diaryItem_iv_like, "field 'iv_like'");
        target.iv_like = finder.castView(view, R.id.diaryItem_iv_like, "field 'iv_like'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_comment, "field 'tv_comment'");
        target.tv_comment = finder.castView(view, R.id.diaryItem_tv_comment, "field 'tv_comment'");
        // contentTopView is declared as a plain View, so the found view is stored without
        // castView. divider below is handled the same way.
        view = finder.findRequiredView(source, R.id.diaryItem_contentTop, "field 'contentTopView'");
        target.contentTopView = view;
        view = finder.findRequiredView(source, R.id.diaryItem_ll_area_banner, "field 'll_area_banner'");
        target.ll_area_banner = finder.castView(view, R.id.diaryItem_ll_area_banner, "field 'll_area_banner'");
        view = finder.findRequiredView(source, R.id.diaryItem_img_banner, "field 'img_banner'");
        target.img_banner = finder.castView(view, R.id.diaryItem_img_banner, "field 'img_banner'");
        view = finder.findRequiredView(source, R.id.diaryItem_tv_banner_text, "field 'tv_banner'");
        target.tv_banner = finder.castView(view, R.id.diaryItem_tv_banner_text, "field 'tv_banner'");
        view = finder.findRequiredView(source, R.id.diaryItem_bottomView, "field 'divider'");
        target.divider = view;
        view = finder.findRequiredView(source, R.id.diaryItem_ll_myPublish_options, "field 'll_myPublish_options'");
        target.ll_myPublish_options = finder.castView(view, R.id.diaryItem_ll_myPublish_options, "field 'll_myPublish_options'");
        view = finder.findRequiredView(source, R.id.diaryItem_rl_myPublish_edit, "field 'rl_myPublish_edit'");
        target.rl_myPublish_edit = finder.castView(view, R.id.diaryItem_rl_myPublish_edit, "field 'rl_myPublish_edit'");
        view = finder.findRequiredView(source, R.id.diaryItem_rl_myPublish_add, "field 'rl_myPublish_add'");
        target.rl_myPublish_add = finder.castView(view, R.id.diaryItem_rl_myPublish_add, "field 'rl_myPublish_add'");
    }

    /**
     * Clears the same fields that bind sets, so a holder kept after its row is released no longer
     * holds that row's views. Any later read of a field gives null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.ll_area_diary = null;
        target.rl_content = null;
        target.rl_header = null;
        target.iv_autherAvatar = null;
        target.iv_label = null;
        target.tv_autherName = null;
        target.tv_desc = null;
        target.tv_follow = null;
        target.tv_content = null;
        target.images = null;
        target.ll_tags = null;
        target.fl_tags = null;
        target.ll_like = null;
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
    }
}
