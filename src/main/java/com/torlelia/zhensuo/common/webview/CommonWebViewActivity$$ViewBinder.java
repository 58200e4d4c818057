/*
 * Connects the views of the web view activity's layout to its fields and sends clicks on five of
 * them to the activity's single onClick(View). bind looks up each id in the given source through
 * the Finder and casts it to the field's type. For views that take clicks, it also attaches a
 * listener. unbind clears the eleven fields again. bind needs the layout to be in place first,
 * because every lookup is required.
 */
package com.torlelia.zhensuo.common.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.R;

public class CommonWebViewActivity$$ViewBinder<T extends com.torlelia.zhensuo.common.webview.CommonWebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws with the quoted description when the id is
   * missing, so one absent view stops the binding of every view after it.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for views that get both a field and a listener, so each of those views is looked up
    // only once.
    View view;
    target.ivSignRightScrolledBtn = finder.castView((View)finder.findRequiredView(source, R.id.sign_right_iv_scrolled_btn, "field 'ivSignRightScrolledBtn'"), R.id.sign_right_iv_scrolled_btn, "field 'ivSignRightScrolledBtn'");
    target.rlSignRightBtn = finder.castView((View)finder.findRequiredView(source, R.id.sign_rl_right_btn, "field 'rlSignRightBtn'"), R.id.sign_rl_right_btn, "field 'rlSignRightBtn'");
    view = finder.findRequiredView(source, R.id.title_bar_img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.title_bar_img_back, "field 'imgBack'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled. Each of the five listeners forwards to onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.castView((View)finder.findRequiredView(source, R.id.title_bar_tv_title, "field 'tvTitle'"), R.id.title_bar_tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_bar_img_share, "field 'imgShare' and method 'onClick'");
    target.imgShare = finder.castView(view, R.id.title_bar_img_share, "field 'imgShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_tv_button, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = finder.castView(view, R.id.title_bar_tv_button, "field 'tvRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_img_button, "field 'imgRightBtn' and method 'onClick'");
    target.imgRightBtn = finder.castView(view, R.id.title_bar_img_button, "field 'imgRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three fields are declared as plain View, so no castView is needed.
    target.titleBarDivider = finder.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'titleBarDivider'");
    target.titleBarVarietyHybrid = finder.castView((View)finder.findRequiredView(source, R.id.title_bar_base_hybrid, "field 'titleBarVarietyHybrid'"), R.id.title_bar_base_hybrid, "field 'titleBarVarietyHybrid'");
    target.titleBarBackground = finder.findRequiredView(source, R.id.common_web_view_background, "field 'titleBarBackground'");
    target.topView = finder.findRequiredView(source, R.id.common_webview_top_view, "field 'topView'");
    // This view gets only a click listener and no field; the activity finds it separately with
    // findViewById and keeps it in ivBarFollow.
    view = finder.findRequiredView(source, R.id.title_bar_follow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.ivSignRightScrolledBtn = null;
    target.rlSignRightBtn = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.imgShare = null;
    target.tvRightBtn = null;
    target.imgRightBtn = null;
    target.titleBarDivider = null;
    target.titleBarVarietyHybrid = null;
    target.titleBarBackground = null;
    target.topView = null;
  }
}
