/*
 * Connects six views of a DiaryGridViewHolder to its fields: the topic amount, the diary content,
 * the author name, the like count, the like area and the portrait. bind finds each view by id and
 * casts it to its field's type; unbind sets all six fields back to null. A missing id or a view of
 * the wrong type makes bind fail, naming the field.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class DiaryGridAdapter$DiaryGridViewHolder$$ViewBinder<T extends DiaryGridAdapter.DiaryGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridItem_tv_topic_amount, "field 'tv_topicAmount'");
    target.tv_topicAmount = finder.castView(view, R.id.gridItem_tv_topic_amount, "field 'tv_topicAmount'");
    view = finder.findRequiredView(source, R.id.gridItem_tv_diary_content, "field 'tv_diaryContent'");
    target.tv_diaryContent = finder.castView(view, R.id.gridItem_tv_diary_content, "field 'tv_diaryContent'");
    view = finder.findRequiredView(source, R.id.gridItem_tv_diary_nickName, "field 'tv_diary_userName'");
    target.tv_diary_userName = finder.castView(view, R.id.gridItem_tv_diary_nickName, "field 'tv_diary_userName'");
    view = finder.findRequiredView(source, R.id.gridItem_tv_like, "field 'tv_likeAmount'");
    target.tv_likeAmount = finder.castView(view, R.id.gridItem_tv_like, "field 'tv_likeAmount'");
    // ll_like is the clickable area that DiaryGridAdapter wires to the like listener, so it must
    // be a LinearLayout in the layout.
    view = finder.findRequiredView(source, R.id.gridItem_ll_like, "field 'll_like'");
    target.ll_like = finder.castView(view, R.id.gridItem_ll_like, "field 'll_like'");
    // The view must be a PortraitImageView, because the adapter calls setLevel and setPortrait on
    // it.
    view = finder.findRequiredView(source, R.id.gridItem_iv_portrait, "field 'iv_portrait'");
    target.iv_portrait = finder.castView(view, R.id.gridItem_iv_portrait, "field 'iv_portrait'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is cleared, so none of the six keeps a reference to an old view.
    target.tv_topicAmount = null;
    target.tv_diaryContent = null;
    target.tv_diary_userName = null;
    target.tv_likeAmount = null;
    target.ll_like = null;
    target.iv_portrait = null;
  }
}
