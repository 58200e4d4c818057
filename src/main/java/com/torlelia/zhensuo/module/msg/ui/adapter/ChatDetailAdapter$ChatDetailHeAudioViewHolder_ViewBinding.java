/*
 * Looks up four views of a ChatDetailAdapter.ChatDetailHeAudioViewHolder by id inside the item
 * view and stores them on the holder. unbind reverses this by nulling those fields and its own
 * holder reference, after which a second unbind throws.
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

public class ChatDetailAdapter$ChatDetailHeAudioViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeAudioViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeAudioViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeAudioViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.tv_audio_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_audio_he_time_label, "field 'tv_audio_he_time'", TextView.class);
        viewHolder.iv_audio_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_audio_he_portrait, "field 'iv_audio_he_portrait'", ImageView.class);
        viewHolder.iv_he_audio = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_audio, "field 'iv_he_audio'", ImageView.class);
        // The field name and the id differ here: tv_audio_duration is filled from
        // chatItem_tv_he_voiceLong, so renaming either side means checking the other.
        viewHolder.tv_audio_duration = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_voiceLong, "field 'tv_audio_duration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeAudioViewHolder viewHolder = this.viewHolder;
        // Only the first unbind passes this check, because it nulls this.viewHolder before
        // clearing the views.
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_audio_he_time = null;
            viewHolder.iv_audio_he_portrait = null;
            viewHolder.iv_he_audio = null;
            viewHolder.tv_audio_duration = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
