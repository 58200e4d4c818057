/*
 * Binds the two image views of a loading row, the avatar and the animated indicator, and releases
 * them on unbind.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MsgQaAdapter$LoadingMsgQaViewHolder_ViewBinding implements Unbinder {
    public MsgQaAdapter.LoadingMsgQaViewHolder holder;

    @UiThread
    public MsgQaAdapter$LoadingMsgQaViewHolder_ViewBinding(MsgQaAdapter.LoadingMsgQaViewHolder holder, View view) {
        this.holder = holder;
        holder.ivHeader = Utils.findRequiredViewAsType(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        // The ID must resolve to an ImageView or this lookup throws, because the adapter sets and
        // reads back this view's background.
        holder.ivLoadingView = Utils.findRequiredViewAsType(view, R.id.iv_loading_msg, "field 'ivLoadingView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgQaAdapter.LoadingMsgQaViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the holder reference first means any later unbind call hits the null check
            // and throws instead of touching the holder again.
            this.holder = null;
            holder.ivHeader = null;
            holder.ivLoadingView = null;
        }
    }
}
