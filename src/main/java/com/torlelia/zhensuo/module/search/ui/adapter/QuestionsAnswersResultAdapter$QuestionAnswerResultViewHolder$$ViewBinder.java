/*
 * Connects a question-and-answer result row's view holder to the child views of its inflated
 * layout, and releases them again. bind looks up each of the nine holder fields by its resource id
 * inside source. Where a field's declared type is narrower than View, the found view is cast to
 * that type. unbind clears the same nine fields, so bind must run before the holder's views are
 * read, and unbind only once they are no longer needed.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class QuestionsAnswersResultAdapter$QuestionAnswerResultViewHolder$$ViewBinder<T extends QuestionsAnswersResultAdapter.QuestionAnswerResultViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries the found view from findRequiredView
    // to castView or straight to the field.
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent from source; the
    // quoted field name only describes that failure.
    view = finder.findRequiredView(source, R.id.search_result_questions_answers_tv_question, "field 'tvQuestions'");
    target.tvQuestions = finder.castView(view, R.id.search_result_questions_answers_tv_question, "field 'tvQuestions'");
    view = finder.findRequiredView(source, R.id.search_result_questions_answers_tv_answers, "field 'tvAnswers'");
    target.tvAnswers = finder.castView(view, R.id.search_result_questions_answers_tv_answers, "field 'tvAnswers'");
    view = finder.findRequiredView(source, R.id.search_result_questions_answers_ll_like, "field 'll_like'");
    target.ll_like = finder.castView(view, R.id.search_result_questions_answers_ll_like, "field 'll_like'");
    view = finder.findRequiredView(source, R.id.search_result_questions_answers_ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.search_result_questions_answers_ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.search_result_questions_answers_tv_like, "field 'tv_like'");
    target.tv_like = finder.castView(view, R.id.search_result_questions_answers_tv_like, "field 'tv_like'");
    view = finder.findRequiredView(source, R.id.search_result_questions_answers_iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.search_result_questions_answers_iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.search_result_questions_answers_tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.search_result_questions_answers_tv_comment, "field 'tv_comment'");
    // The two divider fields are typed as plain View, so the found view is stored without a
    // castView step.
    view = finder.findRequiredView(source, R.id.search_result_view_line, "field 'lineView'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.search_result_view_top_line, "field 'topLineView'");
    target.topLineView = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field keeps the holder from still referencing the row's views after
    // unbinding.
    target.tvQuestions = null;
    target.tvAnswers = null;
    target.ll_like = null;
    target.ll_comment = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
    target.lineView = null;
    target.topLineView = null;
  }
}
