/*
 * Fills four fields of a ChatDetailAdapter.ChatDetailHeCouponViewHolder from the given item view:
 * a time label, a portrait, a title and a RelativeLayout container. It clears them on unbind.
 * Construction must come before unbind, and unbind works only once; repeating it throws
 * IllegalStateException.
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

public class ChatDetailAdapter$ChatDetailHeCouponViewHolder_ViewBinding implements Unbinder {
    public ChatDetailAdapter.ChatDetailHeCouponViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailHeCouponViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeCouponViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.tv_coupon_he_time = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_coupon_he_time_label, "field 'tv_coupon_he_time'", TextView.class);
        // This id puts coupon after he, while the time label id puts it before. Both spellings
        // must match the layout exactly, or the required lookup throws.
        viewHolder.iv_coupon_he_portrait = Utils.findRequiredViewAsType(view, R.id.chatItem_iv_he_coupon_portrait, "field 'iv_coupon_he_portrait'", ImageView.class);
        viewHolder.tv_coupon_he_title = Utils.findRequiredViewAsType(view, R.id.chatItem_tv_he_coupon_title, "field 'tv_coupon_he_title'", TextView.class);
        // The container is checked as a RelativeLayout, so changing its layout element to another
        // ViewGroup type breaks binding.
        viewHolder.rl_coupon_he_content = Utils.findRequiredViewAsType(view, R.id.chatItem_rl_coupon_he_content, "field 'rl_coupon_he_content'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailHeCouponViewHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tv_coupon_he_time = null;
            viewHolder.iv_coupon_he_portrait = null;
            viewHolder.tv_coupon_he_title = null;
            viewHolder.rl_coupon_he_content = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
