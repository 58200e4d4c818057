/*
 * Binds views for a question detail fragment: the constructor looks up required views in the
 * source view, stores them in the fragment's fields, and routes four clickable views to the
 * fragment's onClick through debouncing listeners. References to those clickable views are kept so
 * unbind can detach their listeners and clear every field, then let the parent binding release its
 * own. unbind works once; a second call throws.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.common.base.webview.BaseHybridFragment_ViewBinding;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;

public class QuestionDetailFragment_ViewBinding extends BaseHybridFragment_ViewBinding {
  /**
   * Held only until unbind, whose null check makes a repeated call fail.
   */
  public QuestionDetailFragment fragment;

  public View titleLeftButton;

  public View titleRightText;

  public View titleRightButton;

  public View consultButton;

  @UiThread
  public QuestionDetailFragment_ViewBinding(final QuestionDetailFragment fragment, View source) {
    // The parent binding handles the hybrid fragment's own views before these are looked up.
    super(fragment, source);

    this.fragment = fragment;

    // findRequiredView throws if the id is missing from the layout, with the quoted text naming
    // the field in the message.
    fragment.viewLine = Utils.findRequiredView(source, R.id.question_detail_view_line, "field 'viewLine'");
    fragment.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
    fragment.titleBarView = Utils.findRequiredViewAsType(source, R.id.titlebar_cons_content, "field 'titleBarView'", ConstraintLayout.class);
    // The right title text is both stored as a field and, below, made clickable.
    fragment.titlebarNormalTvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'titlebarNormalTvRightText'", TextView.class);
    fragment.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", ImageView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    this.titleLeftButton = view;
    // Debouncing drops a rapid second tap before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onClick'");
    this.titleRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "method 'onClick'");
    this.titleRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_consult, "method 'onClick'");
    this.consultButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionDetailFragment target = this.fragment;
    // Nulling the fragment first makes any later call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.viewLine = null;
    target.topWelfareView = null;
    target.titleBarView = null;
    target.titlebarNormalTvRightText = null;
    target.btnConsult = null;

    // Listeners are removed before the views are dropped, so the views no longer reach the
    // fragment.
    this.titleLeftButton.setOnClickListener(null);
    this.titleLeftButton = null;
    this.titleRightText.setOnClickListener(null);
    this.titleRightText = null;
    this.titleRightButton.setOnClickListener(null);
    this.titleRightButton = null;
    this.consultButton.setOnClickListener(null);
    this.consultButton = null;

    // Runs last, after this class's fields are cleared, so the parent releases its views.
    super.unbind();
  }
}
