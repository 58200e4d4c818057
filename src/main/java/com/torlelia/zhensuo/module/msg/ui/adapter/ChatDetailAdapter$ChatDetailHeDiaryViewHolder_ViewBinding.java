/*
 * Connects nine views of a ChatDetailAdapter.ChatDetailHeDiaryViewHolder to an item view and
 * releases them in unbind. The views come in before and after pairs, one ImageView and one
 * TextView per side. They also include an outer RelativeLayout, a time label, a portrait, a title
 * and a tag. The constructor runs on the UI thread and must find every id. unbind nulls all nine
 * fields and the holder reference, so only one unbind call succeeds.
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

import com.torlelia.zhensuo.R;

public class ChatDetailAdapter$ChatDetailHeDiaryViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeDiaryViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeDiaryViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeDiaryViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // Binding order carries no meaning: each lookup is independent, and any failure aborts the
        // constructor with IllegalStateException.
        viewHolder.rl_diary_he_layout = Utils.findRequiredViewAsType(view, R.id.chatItem_rl_diary_he_layout, "field 'rl_diary_he_layout'", RelativeLayout.class);
        viewHolder.tv_diary_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_diary_he_time_label, "field 'tv_diary_he_time'", TextView.class);
        viewHolder.iv_diary_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_diary_portrait, "field 'iv_diary_he_portrait'", ImageView.class);
        // The before and after images are separate required ImageViews. A layout that drops either
        // side fails at binding, not when the adapter sets the images.
        viewHolder.iv_diary_he_before = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_diary_before, "field 'iv_diary_he_before'", ImageView.class);
        viewHolder.iv_diary_he_after = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_diary_after, "field 'iv_diary_he_after'", ImageView.class);
        viewHolder.tv_diary_he_before = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_diary_before, "field 'tv_diary_he_before'", TextView.class);
        viewHolder.tv_diary_he_after = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_diary_after, "field 'tv_diary_he_after'", TextView.class);
        viewHolder.tv_diary_he_title = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_diary_title, "field 'tv_diary_he_title'", TextView.class);
        viewHolder.tv_diary_he_tag = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_diary_tag, "field 'tv_diary_he_tag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeDiaryViewHolder viewHolder = this.viewHolder;
        // Nulling all nine fields means the holder no longer refers to the item's views after
        // unbind.
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.rl_diary_he_layout = null;
            viewHolder.tv_diary_he_time = null;
            viewHolder.iv_diary_he_portrait = null;
            viewHolder.iv_diary_he_before = null;
            viewHolder.iv_diary_he_after = null;
            viewHolder.tv_diary_he_before = null;
            viewHolder.tv_diary_he_after = null;
            viewHolder.tv_diary_he_title = null;
            viewHolder.tv_diary_he_tag = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
