/*
 * Attaches eight views of a ChatDetailAdapter.ChatDetailHeServiceViewHolder to an item view and
 * removes them in unbind. Besides the time label and portrait, it binds a RoundedImageView from a
 * separate uikit module and the content, price and start texts. It also binds a RelativeLayout
 * container and one more TextView under the id text_view_bc. All lookups happen in the UI-thread
 * constructor and each one is required. unbind nulls the fields and the holder link, and refuses a
 * second call with IllegalStateException.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

public class ChatDetailAdapter$ChatDetailHeServiceViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeServiceViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeServiceViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeServiceViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.tv_service_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_service_he_time_label, "field 'tv_service_he_time'", TextView.class);
        viewHolder.iv_service_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_service_portrait, "field 'iv_service_he_portrait'", ImageView.class);
        // The service image must be the uikit RoundedImageView type at this id. A plain ImageView
        // fails the type check and aborts binding.
        viewHolder.iv_service_he_image = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_service_image, "field 'iv_service_he_image'", RoundedImageView.class);
        viewHolder.tv_service_he_content = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_service_content, "field 'tv_service_he_content'", TextView.class);
        viewHolder.tv_service_he_price = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_service_price, "field 'tv_service_he_price'", TextView.class);
        viewHolder.tv_service_he_start = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_service_start, "field 'tv_service_he_start'", TextView.class);
        viewHolder.rl_service_he_content = Utils.findRequiredViewAsType(view, R.id.chatItem_rl_service_he_content, "field 'rl_service_he_content'", RelativeLayout.class);
        // This last binding breaks the chatItem_ id prefix used by the others, so searching
        // layouts by that prefix misses it.
        viewHolder.textViewBc = Utils.findRequiredViewAsType(view, R.id.text_view_bc, "field 'textViewBc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeServiceViewHolder viewHolder = this.viewHolder;
        // Whether the holder is non-null is the only state that tells bound from unbound.
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_service_he_time = null;
            viewHolder.iv_service_he_portrait = null;
            viewHolder.iv_service_he_image = null;
            viewHolder.tv_service_he_content = null;
            viewHolder.tv_service_he_price = null;
            viewHolder.tv_service_he_start = null;
            viewHolder.rl_service_he_content = null;
            viewHolder.textViewBc = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
