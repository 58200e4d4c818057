/*
 * Binds a TopNewSuspendedWelfareView's view fields to views found under a source view and sends
 * clicks on two of those views to the target's onViewClicked. unbind reverses both steps. The
 * constructor finds each view by resource id through the required-lookup helpers, which fail when
 * a view is absent or has the wrong type. The two clicked views are also kept in this object's own
 * fields so unbind can remove their listeners. unbind may run only once, and afterwards the
 * target's bound fields are null.
 */
package com.torlelia.zhensuo.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;

public class TopNewSuspendedWelfareView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that null to detect a second call.
   */
  private TopNewSuspendedWelfareView target;

  /**
   * The views that got click listeners, kept so unbind can detach those listeners without going
   * through the target.
   */
  private View tvConsultView;

  private View constraintLayoutView;

  @UiThread
  public TopNewSuspendedWelfareView_ViewBinding(TopNewSuspendedWelfareView target) {
    // Searches the target itself, so every bound id must belong to the target or one of its
    // descendants.
    this(target, target);
  }

  @UiThread
  public TopNewSuspendedWelfareView_ViewBinding(final TopNewSuspendedWelfareView target,
      View source) {
    this.target = target;

    View view;
    target.rvWelfareList = Utils.findRequiredViewAsType(source, R.id.rv_welfare_list, "field 'rvWelfareList'", RecyclerView.class);
    target.ivWelfare = Utils.findRequiredViewAsType(source, R.id.iv_welfare, "field 'ivWelfare'", ImageView.class);
    target.tvWelfareName = Utils.findRequiredViewAsType(source, R.id.tv_welfare_name, "field 'tvWelfareName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSumPersonBuy = Utils.findRequiredViewAsType(source, R.id.tv_sum_person_buy, "field 'tvSumPersonBuy'", TextView.class);
    target.tvConsult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'tvConsult'", RoundTextView.class);
    // R.id.constraintLayout is bound to this field and is also one of the two click sources below.
    target.mSingleWelfareLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mSingleWelfareLayout'", ConstraintLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    // tv_consult is looked up a second time as a plain View to attach the listener; it is the same
    // view stored in target.tvConsult.
    view = Utils.findRequiredView(source, R.id.tv_consult, "method 'onViewClicked'");
    tvConsultView = view;
    // Both click sources call the same onViewClicked, so that method must tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onViewClicked'");
    constraintLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopNewSuspendedWelfareView target = this.target;
    // A second unbind throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWelfareList = null;
    target.ivWelfare = null;
    target.tvWelfareName = null;
    target.tvPrice = null;
    target.tvSumPersonBuy = null;
    target.tvConsult = null;
    target.mSingleWelfareLayout = null;
    target.rlRoot = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the target.
    tvConsultView.setOnClickListener(null);
    tvConsultView = null;
    constraintLayoutView.setOnClickListener(null);
    constraintLayoutView = null;
  }
}
