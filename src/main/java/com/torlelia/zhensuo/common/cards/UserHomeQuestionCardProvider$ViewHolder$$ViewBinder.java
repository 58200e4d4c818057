/*
 * Binds the title, answer count and time text views of a user home question card holder and clears
 * them on unbind. findRequiredView throws when an id is absent, castView casts the found view to
 * TextView, and the field label appears only in those errors.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class UserHomeQuestionCardProvider$ViewHolder$$ViewBinder<T extends UserHomeQuestionCardProvider.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tv_title = (TextView) finder
                .castView((View) finder.findRequiredView(source, R.id.personal_question_tv_title,
                        "field 'tv_title'"),
                        R.id.personal_question_tv_title, "field 'tv_title'");
        target.tv_answer_count = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.personal_question_tv_answer_count, "field 'tv_answer_count'"),
                R.id.personal_question_tv_answer_count, "field 'tv_answer_count'");
        target.tv_time = (TextView) finder
                .castView((View) finder.findRequiredView(source, R.id.personal_question_tv_time,
                        "field 'tv_time'"),
                        R.id.personal_question_tv_time, "field 'tv_time'");
    }

    @Override
    public void unbind(T target) {
        // These are the same three fields as in bind; the holder's text views stay null from here
        // until the next bind.
        target.tv_title = null;
        target.tv_answer_count = null;
        target.tv_time = null;
    }
}
