/*
 * Connects an AnswersListAdapter.AnswersListViewHolder to the views of its row. bind looks up each
 * of the eleven views by id in source and stores it, cast to the field's type, in the matching
 * holder field. unbind sets the same eleven fields back to null so the holder no longer keeps the
 * views. Both methods must cover the same fields, so adding a view to the holder means adding a
 * line to each.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class AnswersListAdapter$AnswersListViewHolder$$ViewBinder<T extends AnswersListAdapter.AnswersListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is missing from source, and the quoted field name goes
    // into that error message. castView fails the same way when the view's type does not match the
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.questions_answers_tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.questions_answers_tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.questions_answers_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.questions_answers_tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.questions_answers_rl_header, "field 'rl_header'");
    target.rl_header = finder.castView(view, R.id.questions_answers_rl_header, "field 'rl_header'");
    view = finder.findRequiredView(source, R.id.questions_answers_iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.questions_answers_iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.questions_answers_tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.questions_answers_tv_nickname, "field 'tv_nickname'");
    // The description view is stored in the field tv_desc, whose name differs from its id's
    // suffix.
    view = finder.findRequiredView(source, R.id.questions_answers_tv_description, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.questions_answers_tv_description, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.questions_answers_ll_like, "field 'll_like'");
    target.ll_like = finder.castView(view, R.id.questions_answers_ll_like, "field 'll_like'");
    view = finder.findRequiredView(source, R.id.questions_answers_ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.questions_answers_ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.questions_answers_tv_like, "field 'tv_like'");
    target.tv_like = finder.castView(view, R.id.questions_answers_tv_like, "field 'tv_like'");
    view = finder.findRequiredView(source, R.id.questions_answers_iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.questions_answers_iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.questions_answers_tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.questions_answers_tv_comment, "field 'tv_comment'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any access to these fields before the next bind sees null.
    target.tv_time = null;
    target.tv_content = null;
    target.rl_header = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_desc = null;
    target.ll_like = null;
    target.ll_comment = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
  }
}
