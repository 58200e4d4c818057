/*
 * Looks up each annotated view of the activity in the given root, stores it in the matching field,
 * and routes five clickable views to the activity's single onClick handler. Every lookup is
 * required, so the constructor fails when the layout lacks one of these ids or holds a view of
 * another type. unbind reverses the work exactly once by nulling the fields and detaching the
 * listeners; a second call throws.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;

public class CreateQuestionsOldActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private CreateQuestionsOldActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View leftBtnView;

  private View rightTextView;

  private View tagsView;

  private View hasDraftView;

  private View inviteDoctorView;

  @UiThread
  public CreateQuestionsOldActivity_ViewBinding(final CreateQuestionsOldActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with the quoted field description when the id is missing or the view has the wrong
    // type.
    target.rlHasDraft = Utils.findRequiredViewAsType(source, R.id.create_questions_rl_hasdraft, "field 'rlHasDraft'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvRight'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.create_questions_et_content, "field 'etContent'", EditText.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.create_questions_tv_content_num, "field 'tvContentNum'", TextView.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.create_questions_et_questions_des, "field 'etDes'", EditText.class);
    target.horizontalImageLayout = Utils.findRequiredViewAsType(source, R.id.create_questions_hiv_images, "field 'horizontalImageLayout'", HorizontalImageViewLayout.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.create_questions_ll_tags, "field 'llTags'", LinearLayout.class);
    target.tvAddTag = Utils.findRequiredViewAsType(source, R.id.create_questions_tv_add_tag, "field 'tvAddTag'", TextView.class);
    target.flHotTags = Utils.findRequiredViewAsType(source, R.id.create_questions_fl_hot_tags, "field 'flHotTags'", FlowLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.create_questions_loading, "field 'loadingView'", LoadingStatusView.class);
    target.ivInviteDoctor = Utils.findRequiredViewAsType(source, R.id.create_questions_iv_invite_docotr, "field 'ivInviteDoctor'", ImageView.class);
    target.tvInviteDoctor = Utils.findRequiredViewAsType(source, R.id.create_questions_tv_invite_docotr, "field 'tvInviteDoctor'", TextView.class);
    // These five views have no field. All of them call target.onClick, which dispatches on the
    // view id.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    leftBtnView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been reset
    // on the main thread, so rapid repeated taps collapse into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "method 'onClick'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_questions_ll_tags, "method 'onClick'");
    tagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_questions_rl_hasdraft, "method 'onClick'");
    hasDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_questions_rl_invite_docotr, "method 'onClick'");
    inviteDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateQuestionsOldActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.rlHasDraft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etContent = null;
    target.tvContentNum = null;
    target.etDes = null;
    target.horizontalImageLayout = null;
    target.llTags = null;
    target.tvAddTag = null;
    target.flHotTags = null;
    target.loadingView = null;
    target.ivInviteDoctor = null;
    target.tvInviteDoctor = null;

    // Each listener is detached before its view reference is released.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    tagsView.setOnClickListener(null);
    tagsView = null;
    hasDraftView.setOnClickListener(null);
    hasDraftView = null;
    inviteDoctorView.setOnClickListener(null);
    inviteDoctorView = null;
  }
}
