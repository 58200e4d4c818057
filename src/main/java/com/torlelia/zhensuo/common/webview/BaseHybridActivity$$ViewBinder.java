/*
 * Wires the activity's title bar and bottom-bar views to its fields and click handling. bind looks
 * up each id in source, casts the view to the field's type and stores it on target. Four ids
 * (right button, comment text, heart layout and left button) also get a debouncing listener that
 * forwards to target.onClick, where the view id decides the action. unbind nulls the six stored
 * fields so the activity holds no views after teardown.
 */
package com.torlelia.zhensuo.common.webview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.R;

public class BaseHybridActivity$$ViewBinder<T extends BaseHybridActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when the id is absent
   * from the layout, so every id here must exist in the layout the activity inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIvHeart = finder.castView((View) finder.findRequiredView(source, R.id.diary_iv_like, "field 'mIvHeart'"), R.id.diary_iv_like, "field 'mIvHeart'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "field 'mImgShare' and method 'onClick'");
    target.mImgShare = (ImageView) finder.castView(view, R.id.titlebarNormal_iv_rightBtn, "field 'mImgShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.titlebarNormal_tv_title, "field 'mTitle'"), R.id.titlebarNormal_tv_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.diary_tv_sendComment, "field 'mTvComment' and method 'onClick'");
    target.mTvComment = finder.castView(view, R.id.diary_tv_sendComment, "field 'mTvComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.diary_ll_heart, "field 'mLLHeart' and method 'onClick'");
    target.mLLHeart = finder.castView(view, R.id.diary_ll_heart, "field 'mLLHeart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.titleBarRootView = finder.castView((View) finder.findRequiredView(source, R.id.titlebarNormal_rl_content, "field 'titleBarRootView'"), R.id.titlebarNormal_rl_content, "field 'titleBarRootView'");
    // The left button is looked up only to attach a click listener; no field keeps it, so unbind
    // has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvHeart = null;
    target.mImgShare = null;
    target.mTitle = null;
    target.mTvComment = null;
    target.mLLHeart = null;
    target.titleBarRootView = null;
  }
}
