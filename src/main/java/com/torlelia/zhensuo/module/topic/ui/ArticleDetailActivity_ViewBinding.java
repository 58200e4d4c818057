/*
 * Connects ArticleDetailActivity to its layout: the constructor looks up views by id in source,
 * stores seven of them in the activity's fields and routes clicks on four views to the activity's
 * onClick, and unbind reverses both steps. The required lookups come from the ButterKnife Utils
 * helpers, which throw if an id is absent or the view has the wrong type, so the layout must
 * contain every id used here. The four clickable views are kept in this object's own fields so
 * unbind can remove their listeners. Bind once and unbind once; a second unbind throws.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  public ArticleDetailActivity target;

  public View viewLeftBtn;

  public View viewRightBtn;

  public View viewLike;

  public View viewComment;

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarView = Utils.findRequiredView(source, R.id.article_detail_status_bar, "field 'statusBarView'");
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.view_detail_titlebar_unified, "field 'titleBarView'", UnifiedDetailTitleBarView.class);
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.view_detail_bottombar_unified, "field 'bottomBarView'", UnifiedDetailBottomBarView.class);
    target.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.article_detail_iv_like, "field 'imgLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.article_detail_tv_like, "field 'tvLikeNum'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.article_detail_tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    viewLeftBtn = view;
    // The debouncing listener ignores repeat taps that come in quick succession. All four views
    // forward to the same onClick, so that method must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "method 'onClick'");
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_detail_ll_like, "method 'onClick'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the same id as tvComment above, so one view is both a bound field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.article_detail_tv_comment, "method 'onClick'");
    viewComment = view;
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
    ArticleDetailActivity target = this.target;
    // Guards against a double unbind: target is cleared right after this check, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleBarView = null;
    target.bottomBarView = null;
    target.topWelfareView = null;
    target.imgLike = null;
    target.tvLikeNum = null;
    target.tvComment = null;

    // Removing the listeners drops the anonymous listeners that captured target, so the activity
    // is no longer reachable through these views.
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
  }
}
