/*
 * Binds the six views of a question list row (time, content, answer area, answer count, avatar and
 * nickname) into the view holder's public fields, and nulls them all on unbind.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class QuestionsListAdapter$QuestionListViewHolder$$ViewBinder<
                T extends QuestionsListAdapter.QuestionListViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: a row layout missing any of these ids, or holding a view of
        // another type, fails here with the quoted field name in the message.
        view = (View) finder.findRequiredView(source, R.id.questions_answers_tv_time, "field 'tv_time'");
        target.tv_time = (TextView) finder.castView(view, R.id.questions_answers_tv_time, "field 'tv_time'");
        view = (View) finder.findRequiredView(source, R.id.questions_answers_tv_content, "field 'tv_content'");
        target.tv_content = (TextView) finder.castView(view, R.id.questions_answers_tv_content, "field 'tv_content'");
        view = (View) finder.findRequiredView(source, R.id.questions_answers_ll_answer, "field 'll_answer'");
        target.ll_answer = (LinearLayout) finder.castView(view, R.id.questions_answers_ll_answer, "field 'll_answer'");
        view = (View) finder.findRequiredView(source, R.id.questions_answers_tv_num, "field 'tv_num'");
        target.tv_num = (TextView) finder.castView(view, R.id.questions_answers_tv_num, "field 'tv_num'");
        // The avatar is cast to PortraitImageView, so the layout must use that custom class for
        // this id.
        view = (View) finder.findRequiredView(source, R.id.questions_answers_iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = (PortraitImageView) finder.castView(view, R.id.questions_answers_iv_avatar, "field 'iv_avatar'");
        view = (View) finder.findRequiredView(source, R.id.questions_answers_tv_nickname, "field 'tv_nickname'");
        target.tv_nickname = (TextView) finder.castView(view, R.id.questions_answers_tv_nickname, "field 'tv_nickname'");
    }

    @Override
    public void unbind(T target) {
        // Every bound field is cleared so the holder no longer references the row's views.
        target.tv_time = null;
        target.tv_content = null;
        target.ll_answer = null;
        target.tv_num = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
    }
}
