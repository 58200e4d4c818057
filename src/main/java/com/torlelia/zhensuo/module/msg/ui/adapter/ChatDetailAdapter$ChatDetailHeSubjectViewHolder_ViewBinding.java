/*
 * Binds six views of a ChatDetailAdapter.ChatDetailHeSubjectViewHolder from its item view and
 * clears them in unbind. Besides ImageViews and TextViews, it binds a TopicStyleImages view for
 * the image set. As in the other bindings here, every lookup is required and unbind succeeds only
 * once.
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
import com.torlelia.zhensuo.common.view.TopicStyleImages;

public class ChatDetailAdapter$ChatDetailHeSubjectViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeSubjectViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeSubjectViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeSubjectViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.tv_subject_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_subject_he_time_label, "field 'tv_subject_he_time'", TextView.class);
        viewHolder.iv_subject_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_subject_he_portrait, "field 'iv_subject_he_portrait'", ImageView.class);
        viewHolder.tv_he_title = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_subject_title_he, "field 'tv_he_title'", TextView.class);
        // The field is tv_he_id, but its id is chatItem_tv_order_id_he. The field name and the id
        // are linked only by this line.
        viewHolder.tv_he_id = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_order_id_he, "field 'tv_he_id'", TextView.class);
        // The image set must be a TopicStyleImages at this id, otherwise binding throws
        // IllegalStateException.
        viewHolder.iv_he_images = Utils.findRequiredViewAsType(view, R.id.chatItem_subject_images_he, "field 'iv_he_images'", TopicStyleImages.class);
        // iv_whiteImage is the only field here whose id has no subject or he part. It is still a
        // required ImageView.
        viewHolder.iv_whiteImage = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_whiteImage, "field 'iv_whiteImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeSubjectViewHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_subject_he_time = null;
            viewHolder.iv_subject_he_portrait = null;
            viewHolder.tv_he_title = null;
            viewHolder.tv_he_id = null;
            viewHolder.iv_he_images = null;
            viewHolder.iv_whiteImage = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
