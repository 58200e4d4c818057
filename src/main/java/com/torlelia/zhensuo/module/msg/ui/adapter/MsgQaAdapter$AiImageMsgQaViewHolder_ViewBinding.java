/*
 * Fills the view fields of an image-reply row holder from its row view, and clears them again
 * through the ButterKnife Unbinder contract. The constructor must run before any field is read,
 * and unbind may be called only once.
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

public class MsgQaAdapter$AiImageMsgQaViewHolder_ViewBinding implements Unbinder {
    public MsgQaAdapter.AiImageMsgQaViewHolder holder;

    @UiThread
    public MsgQaAdapter$AiImageMsgQaViewHolder_ViewBinding(MsgQaAdapter.AiImageMsgQaViewHolder holder, View view) {
        this.holder = holder;
        // Each lookup throws if the ID is absent from the layout or the view is not of the
        // requested class, so layout and field types must stay in step.
        holder.ivHeader = Utils.findRequiredViewAsType(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        holder.tvMsgTime = Utils.findRequiredViewAsType(view, R.id.tv_msg_time, "field 'tvMsgTime'", TextView.class);
        holder.ivMsgImg = Utils.findRequiredViewAsType(view, R.id.iv_img_msg, "field 'ivMsgImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgQaAdapter.AiImageMsgQaViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.ivHeader = null;
            holder.tvMsgTime = null;
            holder.ivMsgImg = null;
        }
    }
}
