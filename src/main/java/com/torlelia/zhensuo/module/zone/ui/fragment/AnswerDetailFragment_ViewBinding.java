package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.common.base.webview.BaseHybridFragment_ViewBinding;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;

/**
 * Binds AnswerDetailFragment's bars and its title buttons' clicks. The superclass binds the hybrid
 * base fragment's views.
 */
public class AnswerDetailFragment_ViewBinding extends BaseHybridFragment_ViewBinding {
  public AnswerDetailFragment fragment;

  public View titleLeftButton;

  public View titleRightButton;

  @UiThread
  public AnswerDetailFragment_ViewBinding(final AnswerDetailFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.bottomBarView = Utils.findRequiredViewAsType(source, R.id.titlebarUnifiedDetail_ubv_bottomBar, "field 'bottomBarView'", UnifiedDetailBottomBarView.class);
    fragment.titleBarView = Utils.findRequiredViewAsType(source, R.id.titlebarUnifiedDetail_utvb_titleBar, "field 'titleBarView'", UnifiedDetailTitleBarView.class);
    fragment.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTopTitle'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    this.titleLeftButton = view;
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
  }

  @Override
  public void unbind() {
    AnswerDetailFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.bottomBarView = null;
    target.titleBarView = null;
    target.tvTopTitle = null;

    this.titleLeftButton.setOnClickListener(null);
    this.titleLeftButton = null;
    this.titleRightButton.setOnClickListener(null);
    this.titleRightButton = null;

    super.unbind();
  }
}
