/*
 * Connects a text-reply row holder to its avatar, time label, message text and recommendation
 * container, then releases those references on unbind. The holder is kept in a field so unbind can
 * reach it. A second unbind throws because that field is already null.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MsgQaAdapter$AiMsgQaViewHolder_ViewBinding implements Unbinder {
    public MsgQaAdapter.AiMsgQaViewHolder holder;

    @UiThread
    public MsgQaAdapter$AiMsgQaViewHolder_ViewBinding(MsgQaAdapter.AiMsgQaViewHolder holder, View view) {
        this.holder = holder;
        holder.ivHeader = Utils.findRequiredViewAsType(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        holder.tvMsgTime = Utils.findRequiredViewAsType(view, R.id.tv_msg_time, "field 'tvMsgTime'", TextView.class);
        holder.tvMsg = Utils.findRequiredViewAsType(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        // This must be a LinearLayout, since the adapter removes and adds card views in it on
        // every bind.
        holder.llRecommendCard = Utils.findRequiredViewAsType(view, R.id.ll_recommend_card, "field 'llRecommendCard'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgQaAdapter.AiMsgQaViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.ivHeader = null;
            holder.tvMsgTime = null;
            holder.tvMsg = null;
            holder.llRecommendCard = null;
        }
    }
}
