/*
 * Connects MsgChatActivity's views to its fields and click handler. The constructor looks up
 * sixteen views by id and stores them in the activity. It then attaches debounced click listeners
 * to seven views, all forwarding to the activity's onClickView, and keeps each of those views in a
 * field of this binding. unbind reverses both steps: it clears the activity's fields, then
 * detaches and forgets every listener view. CustomerServiceActivity_ViewBinding extends this class
 * and calls its constructor and unbind around its own title-bar bindings.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MsgChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and the first unbind; unbind uses it to detect a repeated
   * call.
   */
  public MsgChatActivity target;

  /**
   * Each of these view fields keeps a clicked view so unbind can remove its listener without
   * looking it up again.
   */
  public View consultationView;

  public View sendView;

  public View quickConsultationView;

  public View voiceView;

  public View cameraView;

  public View textModeView;

  @UiThread
  public MsgChatActivity_ViewBinding(final MsgChatActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the id is missing in source or the
    // view has another class.
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.chat_tv_send, "field 'tv_send'", TextView.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.chat_iv_voice, "field 'iv_voice'", ImageView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.chat_iv_camera, "field 'iv_camera'", ImageView.class);
    target.iv_text = Utils.findRequiredViewAsType(source, R.id.chat_iv_text, "field 'iv_text'", ImageView.class);
    target.iv_emoji = Utils.findRequiredViewAsType(source, R.id.chat_iv_emoji, "field 'iv_emoji'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTvTitle'", TextView.class);
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'mRightText'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.ll_say= Utils.findRequiredViewAsType(source, R.id.chat_ll_say, "field 'll_say'", LinearLayout.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.ivConsultationn = Utils.findRequiredViewAsType(source, R.id.chat_iv_consultation, "field 'ivConsultationn'", ImageView.class);
    target.bgQuickConsultationRl = Utils.findRequiredViewAsType(source, R.id.bg_quick_consultation_rl, "field 'bgQuickConsultationRl'", RelativeLayout.class);
    target.rvQuickConsultation = Utils.findRequiredViewAsType(source, R.id.rv_quick_consultation, "field 'rvQuickConsultation'", RecyclerView.class);
    target.grantPhonePermissionLayout = Utils.findRequiredViewAsType(source, R.id.layout_grant_phone_permission, "field 'grantPhonePermissionLayout'", RelativeLayout.class);
    target.phoneTip = Utils.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'phoneTip'", TextView.class);
    target.btnAgreeGrant = Utils.findRequiredViewAsType(source, R.id.btn_agree_grant, "field 'btnAgreeGrant'", TextView.class);
    // Six of the clickable ids are also bound to fields above, so the same view is fetched twice;
    // the view local is reused for each listener setup.
    view = Utils.findRequiredView(source, R.id.chat_iv_consultation, "method 'onClickView'");
    consultationView = view;
    // DebouncingOnClickListener ignores a further click arriving right after one it has just
    // handled, so a fast double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_tv_send, "method 'onClickView'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_quick_consultation_rl, "method 'onClickView'");
    quickConsultationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_iv_voice, "method 'onClickView'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_iv_camera, "method 'onClickView'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_iv_text, "method 'onClickView'");
    textModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // top_back_btn is the only clickable id not also stored in a field of the activity.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClickView'");
    permissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Holds the top_back_btn view so unbind can detach its listener.
   */
  public View permissionView;

  @Override
  @CallSuper
  public void unbind() {
    MsgChatActivity target = this.target;
    // A repeated unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.tv_send = null;
    target.iv_voice = null;
    target.iv_camera = null;
    target.iv_text = null;
    target.iv_emoji = null;
    target.mTvTitle = null;
    target.mRightText = null;
    target.lvContent = null;
    target.ll_say = null;
    target.mLlTitle = null;
    target.ivConsultationn = null;
    target.bgQuickConsultationRl = null;
    target.rvQuickConsultation = null;
    target.grantPhonePermissionLayout = null;
    target.phoneTip = null;
    target.btnAgreeGrant = null;

    // Listeners are detached because they capture target and would otherwise keep calling
    // onClickView from the views; this assumes the constructor completed, so every listener view
    // is set.
    consultationView.setOnClickListener(null);
    consultationView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    quickConsultationView.setOnClickListener(null);
    quickConsultationView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    textModeView.setOnClickListener(null);
    textModeView = null;
    permissionView.setOnClickListener(null);
    permissionView = null;
  }
}
