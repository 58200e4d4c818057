/*
 * Binds the two views of a ChatDetailAdapter.ChatDetailBlankViewHolder, a RelativeLayout and a
 * TextView, from an item view, and clears them again on unbind.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ChatDetailAdapter$ChatDetailBlankViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailBlankViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailBlankViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailBlankViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // Both lookups are required: a missing id or a wrong view type throws
        // IllegalStateException during construction.
        viewHolder.rlContent = Utils.findRequiredViewAsType(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        viewHolder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailBlankViewHolder viewHolder = this.viewHolder;
        // Copying the field to a local first lets the method clear the field and still null the
        // holder's views. A second call sees null and throws.
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.rlContent = null;
            viewHolder.title = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
