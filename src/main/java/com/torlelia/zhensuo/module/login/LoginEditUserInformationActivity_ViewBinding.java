/*
 * Binds the login edit page's views and click handlers in the ButterKnife style. The constructor
 * looks up each required view by id inside source and assigns it to the activity's fields. It also
 * attaches debouncing click listeners to five views, which forward to the activity's handler
 * methods. unbind later nulls those fields and removes the listeners, and it may be called only
 * once per binding.
 */
package com.torlelia.zhensuo.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class LoginEditUserInformationActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  public LoginEditUserInformationActivity target;

  /**
   * Click-bound views are kept here so unbind can detach their listeners.
   */
  public View viewToNext;

  public View viewShare;

  public View viewSkip;

  public View viewAvatar;

  public View viewClear;

  @UiThread
  public LoginEditUserInformationActivity_ViewBinding(final LoginEditUserInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type; the quoted description goes into
    // the error message.
    target.tvToNext = Utils.findRequiredViewAsType(source, R.id.tv_to_next, "field 'tvToNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_to_next, "method 'onClick'");
    viewToNext = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // debounced, so a double tap on Next does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rLAvatar = Utils.findRequiredViewAsType(source, R.id.personalProfile_rl_portait, "field 'rLAvatar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.personalProfile_rl_portait, "method 'onImageAvatarClick'");
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageAvatarClick();
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.personalProfileHeader_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.personalProfile_ed_nickname, "field 'nickname'", EditText.class);
    target.ivClearBtn = Utils.findRequiredViewAsType(source, R.id.iv_clear_close, "field 'ivClearBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_close, "method 'clearEditText'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearEditText();
      }
    });
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'skip'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.skip();
      }
    });
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    // The share row and Next both route to onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The checkbox gets no listener of its own; its state changes through its own touch handling
    // or through onClick from the row.
    target.checkBoxShare = Utils.findRequiredViewAsType(source, R.id.cb_share, "field 'checkBoxShare'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginEditUserInformationActivity target = this.target;
    // A second unbind fails here instead of hitting the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToNext = null;
    target.rLAvatar = null;
    target.ivAvatar = null;
    target.nickname = null;
    target.ivClearBtn = null;
    target.tvSkip = null;
    target.rlShare = null;
    target.checkBoxShare = null;

    // Removing listeners stops the retained views from calling into the activity after unbinding.
    viewToNext.setOnClickListener(null);
    viewToNext = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
