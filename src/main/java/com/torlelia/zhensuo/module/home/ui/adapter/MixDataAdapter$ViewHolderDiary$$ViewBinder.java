/*
 * Connects the twenty-four view fields of a MixDataAdapter.ViewHolderDiary to the views of the
 * diary row layout through ButterKnife. bind resolves every id against source, and unbind clears
 * the same fields afterwards. MixDataAdapter.bindDiaryItem reads these fields on each bind, so all
 * of them must be set before a row is filled. Each lookup is independent of the others, so their
 * order carries no meaning.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MixDataAdapter$ViewHolderDiary$$ViewBinder<T extends com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter.ViewHolderDiary> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view by id and casts it to the declared field type.
   * findRequiredView throws if the id is missing from source, and castView throws if the view has
   * another class. In both cases the quoted description names the field that failed, so a layout
   * change that drops or retypes a view fails here at bind time rather than later in the adapter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ll_area_diary is filled from the id diaryItem_ll_area_banner. The description names the
    // field rather than the id, so a lookup error reports 'll_area_diary'.
    view = finder.findRequiredView(source, R.id.diaryItem_ll_area_banner, "field 'll_area_diary'");
    target.ll_area_diary = finder.castView(view, R.id.diaryItem_ll_area_banner, "field 'll_area_diary'");
    view = finder.findRequiredView(source, R.id.diaryItem_rl_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.diaryItem_rl_content, "field 'rl_content'");
    view = finder.findRequiredView(source, R.id.diaryItem_tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.diaryItem_tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.diaryItem_rl_header, "field 'rl_header'");
    target.rl_header = finder.castView(view, R.id.diaryItem_rl_header, "field 'rl_header'");
    view = finder.findRequiredView(source, R.id.diaryItem_rl_reason, "field 'rl_reason'");
    target.rl_reason = finder.castView(view, R.id.diaryItem_rl_reason, "field 'rl_reason'");
    view = finder.findRequiredView(source, R.id.diaryItem_iv_avatar, "field 'iv_autherAvatar'");
    target.iv_autherAvatar = finder.castView(view, R.id.diaryItem_iv_avatar, "field 'iv_autherAvatar'");
    view = finder.findRequiredView(source, R.id.diaryItem_iv_label, "field 'iv_label'");
    target.iv_label = finder.castView(view, R.id.diaryItem_iv_label, "field 'iv_label'");
    // The id must be spelled diaryItem_tv_nickame exactly as it appears in the layout, since R.id
    // constants are produced from the layout ids.
    view = finder.findRequiredView(source, R.id.diaryItem_tv_nickame, "field 'tv_autherName'");
    target.tv_autherName = finder.castView(view, R.id.diaryItem_tv_nickame, "field 'tv_autherName'");
    view = finder.findRequiredView(source, R.id.diaryItem_tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.diaryItem_tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.diaryItem_tv_follow, "field 'tv_follow'");
    target.tv_follow = finder.castView(view, R.id.diaryItem_tv_follow, "field 'tv_follow'");
    view = finder.findRequiredView(source, R.id.diaryItem_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.diaryItem_tv_content, "field 'tv_content'");
    // images is cast to ImagesStyleView, the type declared in ViewHolderDiary. bindImages calls
    // setScreenWidth and setTopicImages on it, so a different view class here would fail at this
    // cast.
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
    view = finder.findRequiredView(source, R.id.diaryItem_ll_comments, "field 'll_comments'");
    target.ll_comments = finder.castView(view, R.id.diaryItem_ll_comments, "field 'll_comments'");
    view = finder.findRequiredView(source, R.id.diaryItem_lv_comments, "field 'lv_comments'");
    target.lv_comments = finder.castView(view, R.id.diaryItem_lv_comments, "field 'lv_comments'");
    view = finder.findRequiredView(source, R.id.diaryItem_tv_view, "field 'tv_view'");
    target.tv_view = finder.castView(view, R.id.diaryItem_tv_view, "field 'tv_view'");
    view = finder.findRequiredView(source, R.id.diaryItem_tv_like, "field 'tv_like'");
    target.tv_like = finder.castView(view, R.id.diaryItem_tv_like, "field 'tv_like'");
    view = finder.findRequiredView(source, R.id.diaryItem_iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.diaryItem_iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.diaryItem_tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.diaryItem_tv_comment, "field 'tv_comment'");
    // contentTopView and bottomView are plain Views assigned without a cast; bindDiaryItem only
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.diaryItem_contentTop, "field 'contentTopView'");
    target.contentTopView = view;
    view = finder.findRequiredView(source, R.id.diaryItem_bottomView, "field 'bottomView'");
    target.bottomView = view;
  }

  /**
   * Sets all twenty-four fields that bind filled back to null, one for each lookup, so the holder
   * stops pointing at the views of the released layout.
   */
  @Override public void unbind(T target) {
    target.ll_area_diary = null;
    target.rl_content = null;
    target.tv_reason = null;
    target.rl_header = null;
    target.rl_reason = null;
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
    target.ll_comments = null;
    target.lv_comments = null;
    target.tv_view = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
    target.contentTopView = null;
    target.bottomView = null;
  }
}
