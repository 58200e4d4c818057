/*
 * Binds the six annotated views of a TopicRelatedTopWelfare by looking each id up in the source
 * view and casting it to its field type. unbind nulls those fields and drops the target, so it may
 * run only once.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;

public class TopicRelatedTopWelfare_ViewBinding implements Unbinder {
  public TopicRelatedTopWelfare target;

  @UiThread
  public TopicRelatedTopWelfare_ViewBinding(TopicRelatedTopWelfare target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another type; the string only names
    // the field in that error.
    target.ivWelfare = Utils.findRequiredViewAsType(source, R.id.iv_welfare, "field 'ivWelfare'", ImageView.class);
    target.tvWelfareName = Utils.findRequiredViewAsType(source, R.id.tv_welfare_name, "field 'tvWelfareName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSumPersonBuy = Utils.findRequiredViewAsType(source, R.id.tv_sum_person_buy, "field 'tvSumPersonBuy'", TextView.class);
    target.tvConsult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'tvConsult'", RoundTextView.class);
    target.consParent = Utils.findRequiredViewAsType(source, R.id.cons_parent, "field 'consParent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicRelatedTopWelfare target = this.target;
    // A second unbind throws here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call fails fast.
    this.target = null;

    target.ivWelfare = null;
    target.tvWelfareName = null;
    target.tvPrice = null;
    target.tvSumPersonBuy = null;
    target.tvConsult = null;
    target.consParent = null;
  }
}
