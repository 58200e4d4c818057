/*
 * Connects each view field of a PersonalAnswerCardViewHolder to its view in an inflated answer
 * card, and later releases them. The constructor looks up all eleven ids under the given source
 * view and stores each result on the holder. unbind nulls the same eleven fields and drops the
 * holder, and it can succeed only once per binding.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PersonalAnswerCardProvider$PersonalAnswerCardViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    public PersonalAnswerCardProvider.PersonalAnswerCardViewHolder target;

    @UiThread
    public PersonalAnswerCardProvider$PersonalAnswerCardViewHolder_ViewBinding(PersonalAnswerCardProvider.PersonalAnswerCardViewHolder target, View source) {
        this.target = target;

        // Each lookup is required. The quoted text names the field in the exception raised when
        // the id is absent under source or the view is not of the given class, so one layout
        // change fails the whole binding.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.personal_answer_tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.personal_answer_tv_content, "field 'tv_content'", TextView.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.personal_answer_ll_comment, "field 'll_comment'", LinearLayout.class);
        target.ll_like = Utils.findRequiredViewAsType(source, R.id.personal_answer_ll_like, "field 'll_like'", LinearLayout.class);

        target.tv_like = Utils.findRequiredViewAsType(source, R.id.personal_answer_tv_like, "field 'tv_like'", TextView.class);
        target.iv_like = Utils.findRequiredViewAsType(source, R.id.personal_answer_iv_like, "field 'iv_like'", ImageView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.personal_answer_tv_comment, "field 'tv_comment'", TextView.class);

        target.tv_read = Utils.findRequiredViewAsType(source, R.id.personal_answer_tv_read, "field 'tv_read'", TextView.class);
        target.llRead = Utils.findRequiredViewAsType(source, R.id.personal_answer_ll_read, "field 'llRead'", LinearLayout.class);
        target.tvAuthorReplyYou = Utils.findRequiredViewAsType(source, R.id.tv_author_reply_you, "field 'tvAuthorReplyYou'", TextView.class);
        target.tvAskNum = Utils.findRequiredViewAsType(source, R.id.tv_ask_num, "field 'tvAskNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalAnswerCardProvider.PersonalAnswerCardViewHolder target = this.target;
        // Clearing this.target before the fields means a second call reaches this check and throws
        // instead of nulling again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_content = null;

        target.ll_comment = null;
        target.ll_like = null;
        target.tv_like = null;
        target.iv_like = null;
        target.tv_comment = null;

        target.tv_read = null;
        target.llRead = null;
        target.tvAuthorReplyYou = null;
        target.tvAskNum = null;
    }
}
