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

/**
 * 我(日记): time label, portrait and the diary card with before/after pictures, title and tag.
 */
public class ChatDetailAdapter$ChatDetailMeDiaryViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeDiaryViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeDiaryViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailMeDiaryViewHolder target, View source) {
    this.target = target;

    target.iv_diary_me_after = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_diary_after, "field 'iv_diary_me_after'", ImageView.class);
    target.iv_diary_me_before = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_diary_before, "field 'iv_diary_me_before'", ImageView.class);
    target.iv_diary_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_diary_portrait, "field 'iv_diary_me_portrait'", ImageView.class);
    target.rl_diary_me_layout = Utils.findRequiredViewAsType(source, R.id.chatItem_rl_diary_me_layout, "field 'rl_diary_me_layout'", RelativeLayout.class);
    target.tv_diary_me_after = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_diary_after, "field 'tv_diary_me_after'", TextView.class);
    target.tv_diary_me_before = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_diary_before, "field 'tv_diary_me_before'", TextView.class);
    target.tv_diary_me_tag = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_diary_tag, "field 'tv_diary_me_tag'", TextView.class);
    target.tv_diary_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_diary_me_time_label, "field 'tv_diary_me_time'", TextView.class);
    target.tv_diary_me_title = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_diary_title, "field 'tv_diary_me_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeDiaryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_diary_me_after = null;
    target.iv_diary_me_before = null;
    target.iv_diary_me_portrait = null;
    target.rl_diary_me_layout = null;
    target.tv_diary_me_after = null;
    target.tv_diary_me_before = null;
    target.tv_diary_me_tag = null;
    target.tv_diary_me_time = null;
    target.tv_diary_me_title = null;
  }
}
