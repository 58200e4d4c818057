/*
 * Binds the answer row holder's avatar and five text views from the item layout, each by its
 * required id, and clears them all on unbind.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AnswerAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
    public AnswerAdapter.AnswerViewHolder target;

    /**
     * Each lookup is required and type-checked, so a missing id or a view of another type fails
     * when the holder is created instead of leaving a null field.
     */
    @UiThread
    public AnswerAdapter$AnswerViewHolder_ViewBinding(AnswerAdapter.AnswerViewHolder target, View source) {
        this.target = target;

        target.iv_header = Utils.findRequiredViewAsType(source, R.id.messageItem_iv_header, "field 'iv_header'", ImageView.class);
        target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_nickname, "field 'tv_nickName'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_date, "field 'tv_date'", TextView.class);
        target.tv_myContent = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_myContent, "field 'tv_myContent'", TextView.class);
        target.tv_nickName_author = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_nickName_author, "field 'tv_nickName_author'", TextView.class);
        target.tv_replyContent = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_replyContent, "field 'tv_replyContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerAdapter.AnswerViewHolder target = this.target;
        // Unbinding twice throws, because the first call drops the target reference before
        // clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_header = null;
        target.tv_nickName = null;
        target.tv_date = null;
        target.tv_myContent = null;
        target.tv_nickName_author = null;
        target.tv_replyContent = null;
    }
}
