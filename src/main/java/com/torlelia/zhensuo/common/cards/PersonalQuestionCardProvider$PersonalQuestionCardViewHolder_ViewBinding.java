/*
 * Fills and releases the four view fields of a PersonalQuestionCardViewHolder from an inflated
 * question card. The constructor looks up each id under source and stores it on the holder. unbind
 * nulls the same fields and can succeed only once.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PersonalQuestionCardProvider$PersonalQuestionCardViewHolder_ViewBinding implements Unbinder {
    public PersonalQuestionCardProvider.PersonalQuestionCardViewHolder target;

    @UiThread
    public PersonalQuestionCardProvider$PersonalQuestionCardViewHolder_ViewBinding(PersonalQuestionCardProvider.PersonalQuestionCardViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of another class raises an exception whose text names the field
        // quoted here.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.personal_question_tv_title, "field 'tv_title'", TextView.class);
        target.tv_answer_count = Utils.findRequiredViewAsType(source, R.id.personal_question_tv_answer_count, "field 'tv_answer_count'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.personal_question_tv_time, "field 'tv_time'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.personal_question_tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalQuestionCardProvider.PersonalQuestionCardViewHolder target = this.target;
        // target is cleared first, so a repeated unbind stops here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_answer_count = null;
        target.tv_time = null;
        target.tv_content = null;
    }
}
