/*
 * Attaches seven views of a ChatDetailAdapter.ChatDetailHeAppointmentCardViewHolder to an item
 * view and detaches them in unbind. Six ids come from the app's R, and the title id comes from a
 * separate module's R class. unbind nulls the holder's fields and the stored holder, and a
 * repeated unbind throws IllegalStateException.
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

public class ChatDetailAdapter$ChatDetailHeAppointmentCardViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeAppointmentCardViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeAppointmentCardViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeAppointmentCardViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // The time label and portrait use the same ids as the ChatDetailHeImageViewHolder binding,
        // so this card layout must declare those image-item ids too.
        viewHolder.tv_image_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_image_he_time_label, "field 'tv_image_he_time'", TextView.class);
        viewHolder.iv_image_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_image_he_portrait, "field 'iv_image_he_portrait'", ImageView.class);
        // The title id comes from com.selledex.album.R rather than the app's R. The layout must
        // still contain a TextView with it.
        viewHolder.tv_title = Utils.findRequiredViewAsType(view, com.selledex.album.R.id.tv_title, "field 'tv_title'", TextView.class);
        // Each of the remaining text fields is a required TextView. If the layout lacks one, the
        // constructor throws before the holder is usable.
        viewHolder.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        viewHolder.tv_city = Utils.findRequiredViewAsType(view, R.id.tv_city, "field 'tv_city'", TextView.class);
        viewHolder.tv_phone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        viewHolder.tv_extra = Utils.findRequiredViewAsType(view, R.id.tv_extra, "field 'tv_extra'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeAppointmentCardViewHolder viewHolder = this.viewHolder;
        // A null holder means unbind already ran, and the throw below makes a double unbind fail
        // loudly rather than silently.
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_image_he_time = null;
            viewHolder.iv_image_he_portrait = null;
            viewHolder.tv_title = null;
            viewHolder.tv_name = null;
            viewHolder.tv_city = null;
            viewHolder.tv_phone = null;
            viewHolder.tv_extra = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
