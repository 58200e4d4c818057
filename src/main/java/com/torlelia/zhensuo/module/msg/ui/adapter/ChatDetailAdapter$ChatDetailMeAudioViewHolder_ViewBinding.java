package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * 我(语音): time label, portrait, voice icon and length, send progress and failure icon.
 */
public class ChatDetailAdapter$ChatDetailMeAudioViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeAudioViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeAudioViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailMeAudioViewHolder target, View source) {
    this.target = target;

    target.iv_audio_me_loadingFailed = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_audio_me_loading_failed, "field 'iv_audio_me_loadingFailed'", ImageView.class);
    target.iv_audio_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_audio_me_portrait, "field 'iv_audio_me_portrait'", ImageView.class);
    target.iv_me_audio = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_audio, "field 'iv_me_audio'", ImageView.class);
    target.pb_audio_me_progress = Utils.findRequiredViewAsType(source, R.id.chatItem_pb_audio_me_progress, "field 'pb_audio_me_progress'", ProgressBar.class);
    target.tv_audio_duration = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_voiceLong, "field 'tv_audio_duration'", TextView.class);
    target.tv_audio_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_audio_me_time_label, "field 'tv_audio_me_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeAudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_audio_me_loadingFailed = null;
    target.iv_audio_me_portrait = null;
    target.iv_me_audio = null;
    target.pb_audio_me_progress = null;
    target.tv_audio_duration = null;
    target.tv_audio_me_time = null;
  }
}
