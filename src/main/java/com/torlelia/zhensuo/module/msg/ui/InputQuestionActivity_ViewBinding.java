/*
 * Looks up InputQuestionActivity's four views by id in the given root and stores them in the
 * activity's fields, and unbind later clears those fields so the activity no longer holds the
 * views.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class InputQuestionActivity_ViewBinding implements Unbinder {
  public InputQuestionActivity target;

  @UiThread
  public InputQuestionActivity_ViewBinding(InputQuestionActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from source or the view
    // is not of the stated class.
    target.llContentView = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContentView'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_iq_back, "field 'ivBack'", ImageView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_iq_commit, "field 'tvCommit'", TextView.class);
    target.etCommit = Utils.findRequiredViewAsType(source, R.id.et_iq_question, "field 'etCommit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputQuestionActivity target = this.target;
    // Unbinding twice fails because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContentView = null;
    target.ivBack = null;
    target.tvCommit = null;
    target.etCommit = null;
  }
}
