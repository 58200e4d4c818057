/*
 * Binds the time label, portrait and picture ImageView of a
 * ChatDetailAdapter.ChatDetailHeImageViewHolder to an item view, and nulls them on unbind, which
 * may run only once.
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

public class ChatDetailAdapter$ChatDetailHeImageViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeImageViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeImageViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeImageViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // These two ids are shared with the appointment card binding, so both layouts carry the
        // same time label and portrait ids.
        viewHolder.tv_image_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_image_he_time_label, "field 'tv_image_he_time'", TextView.class);
        viewHolder.iv_image_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_image_he_portrait, "field 'iv_image_he_portrait'", ImageView.class);
        // The picture is checked only as ImageView, so any ImageView subclass at this id also
        // passes the type check.
        viewHolder.iv_he_image = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_image, "field 'iv_he_image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeImageViewHolder viewHolder = this.viewHolder;
        // If the holder is still set, this is the first unbind: clear everything and return.
        // Otherwise execution falls through to the throw.
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_image_he_time = null;
            viewHolder.iv_image_he_portrait = null;
            viewHolder.iv_he_image = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
