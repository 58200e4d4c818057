/*
 * Binds the user's own message row (time label, resend icon and message text) and nulls those
 * fields on unbind. Unlike the three reply holders, it has no avatar.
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

public class MsgQaAdapter$MyMsgQaViewHolder_ViewBinding implements Unbinder {
    public MsgQaAdapter.MyMsgQaViewHolder holder;

    @UiThread
    public MsgQaAdapter$MyMsgQaViewHolder_ViewBinding(MsgQaAdapter.MyMsgQaViewHolder holder, View view) {
        this.holder = holder;
        holder.tvMsgTime = Utils.findRequiredViewAsType(view, R.id.tv_msg_time, "field 'tvMsgTime'", TextView.class);
        // The adapter shows or hides this icon by the message's send-failure flag and attaches the
        // resend click listener to it.
        holder.ivSendMsgAgain = Utils.findRequiredViewAsType(view, R.id.iv_send_msg_again, "field 'ivSendMsgAgain'", ImageView.class);
        holder.tvMsg = Utils.findRequiredViewAsType(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgQaAdapter.MyMsgQaViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.tvMsgTime = null;
            holder.ivSendMsgAgain = null;
            holder.tvMsg = null;
        }
    }
}
