/*
 * Binds three views of a ChatDetailAdapter.ChatDetailHeLinkViewHolder from an item view: a time
 * label, a portrait and a LinkableTextView for the content. It clears them on unbind, and a second
 * unbind throws IllegalStateException.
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
import com.torlelia.zhensuo.common.view.LinkableTextView;

public class ChatDetailAdapter$ChatDetailHeLinkViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeLinkViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeLinkViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeLinkViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.tv_link_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_link_he_time_label, "field 'tv_link_he_time'", TextView.class);
        viewHolder.iv_link_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_link_he_portrait, "field 'iv_link_he_portrait'", ImageView.class);
        // The content lookup demands the app's own LinkableTextView type. A plain TextView at this
        // id makes the constructor throw, because the type check uses this class.
        viewHolder.tv_link_he_content = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_link_he_content, "field 'tv_link_he_content'", LinkableTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeLinkViewHolder viewHolder = this.viewHolder;
        // unbind must follow construction and run at most once. After it, the holder's three
        // fields are null.
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_link_he_time = null;
            viewHolder.iv_link_he_portrait = null;
            viewHolder.tv_link_he_content = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
