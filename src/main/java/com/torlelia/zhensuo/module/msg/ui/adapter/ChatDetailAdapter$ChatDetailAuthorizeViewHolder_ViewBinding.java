/*
 * Attaches seven views of a ChatDetailAdapter.ChatDetailAuthorizeViewHolder to its item view, and
 * releases them later through ButterKnife's Unbinder contract. The constructor finds each child
 * view by resource id and stores it in a field of the holder. unbind then nulls every one of those
 * fields and drops the holder reference. Calls must come in order, constructor first and then one
 * unbind; a second unbind finds the reference already null and throws.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ChatDetailAdapter$ChatDetailAuthorizeViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Whether it is null is the only record of
     * whether the bindings were already cleared.
     */
    public ChatDetailAdapter.ChatDetailAuthorizeViewHolder viewHolder;

    @UiThread
    public ChatDetailAdapter$ChatDetailAuthorizeViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailAuthorizeViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // findRequiredViewAsType throws IllegalStateException if the id is not found in the view
        // or the view is not of the given type, and the message quotes the field description
        // string. A layout missing any of these seven ids therefore fails here, not at first use.
        viewHolder.tvLeftTitle = Utils.findRequiredViewAsType(view, R.id.tv_left_title, "field 'tvLeftTitle'", TextView.class);
        viewHolder.tvRightTitle = Utils.findRequiredViewAsType(view, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
        viewHolder.tvLeftDesc = Utils.findRequiredViewAsType(view, R.id.tv_left_desc, "field 'tvLeftDesc'", TextView.class);
        viewHolder.tvRightDesc = Utils.findRequiredViewAsType(view, R.id.tv_right_desc, "field 'tvRightDesc'", TextView.class);
        viewHolder.tvPhoneNumber = Utils.findRequiredViewAsType(view, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        viewHolder.btnAuthorize = Utils.findRequiredViewAsType(view, R.id.btn_authorize, "field 'btnAuthorize'", TextView.class);
        // The privacy checkbox is the one binding typed as CheckBox, so the view at this id must
        // be a CheckBox or a subclass, or the type check throws.
        viewHolder.cbAgreePrivacy = Utils.findRequiredViewAsType(view, R.id.cb_agree_privacy, "field 'cbAgreePrivacy'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatDetailAdapter.ChatDetailAuthorizeViewHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tvLeftTitle = null;
            viewHolder.tvRightTitle = null;
            viewHolder.tvLeftDesc = null;
            viewHolder.tvRightDesc = null;
            viewHolder.tvPhoneNumber = null;
            viewHolder.btnAuthorize = null;
            viewHolder.cbAgreePrivacy = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
