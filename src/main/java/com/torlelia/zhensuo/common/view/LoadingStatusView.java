/*
 * Overlays a status panel that switches between a progress indicator, a load-failed view and an
 * empty-result view, and disappears once loading succeeds. A caller reports each outcome by
 * calling loading, loadFailed, loadEmptyData or loadSuccess. In the failed and empty states, a tap
 * on the panel first puts the view back into loading and then asks the registered LoadingCallback
 * to fetch again.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;

public class LoadingStatusView extends RelativeLayout {
  private View mloadingView;
  /**
   * Receives retry taps; while it is null, taps on the failed or empty panel do nothing, not even
   * a switch to loading.
   */
  LoadingCallback callback;

  public LoadingStatusView(Context context) {
    this(context, null);
  }

  public LoadingStatusView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    // Clears any children before adding the inflated panel, so the overlay holds only that one
    // child.
    removeAllViews();
    mloadingView = inflate(context, R.layout.loading_status_view, null);
    // The inflated panel fills the whole overlay.
    RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    addView(mloadingView, clp);
  }

  public void setCallback(LoadingCallback callback) {
    this.callback = callback;
  }

  /** 加载成功 */
  public void loadSuccess() {
    if (mloadingView != null) {
      mloadingView.setVisibility(GONE);
      // Both the panel and the overlay itself are hidden, so the content under it becomes visible;
      // any later state call makes both visible again.
      setVisibility(GONE);
    }
  }

  /** 加载失败 */
  public void loadFailed() {
    if (mloadingView != null) {
      setVisibility(VISIBLE);
      mloadingView.setVisibility(VISIBLE);
      mloadingView.findViewById(R.id.loading_status_view_progressbar_ll).setVisibility(GONE);
      mloadingView.findViewById(R.id.loading_status_view_loadfail_ll).setVisibility(VISIBLE);
      mloadingView.findViewById(R.id.loading_status_view_emptty_layout_ll).setVisibility(GONE);
      mloadingView.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View view) {
              if (callback != null) {
                // Switching to loading first replaces this listener, so further taps are ignored
                // until the next failed or empty state installs a new one.
                loading();
                callback.clickReLoading();
              }
            }
          });
    }
  }

  /** 加载结果为空 */
  public void loadEmptyData() {
    if (mloadingView != null) {
      setVisibility(VISIBLE);
      mloadingView.setVisibility(VISIBLE);
      mloadingView.findViewById(R.id.loading_status_view_progressbar_ll).setVisibility(GONE);
      mloadingView.findViewById(R.id.loading_status_view_loadfail_ll).setVisibility(GONE);
      mloadingView.findViewById(R.id.loading_status_view_emptty_layout_ll).setVisibility(VISIBLE);
      mloadingView.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View view) {
              if (callback != null) {
                loading();
                callback.clickReLoading();
              }
            }
          });
    }
  }

  /** 正在加载数据 */
  public void loading() {
    if (mloadingView != null) {
      setVisibility(VISIBLE);
      mloadingView.setVisibility(VISIBLE);
      mloadingView.findViewById(R.id.loading_status_view_progressbar_ll).setVisibility(VISIBLE);
      mloadingView.findViewById(R.id.loading_status_view_loadfail_ll).setVisibility(GONE);
      mloadingView.findViewById(R.id.loading_status_view_emptty_layout_ll).setVisibility(GONE);
      // Clearing the listener does not undo the clickable flag that setOnClickListener set, so
      // that flag is reset explicitly.
      mloadingView.setOnClickListener(null);
      mloadingView.setClickable(false);
    }
  }

  public void loadStatus(Load load) {}

  enum Load {
    /** 加载 */
    LOADING,
    /** 加载成功或失败 */
    LOAD_SUCCESS_LOAD_FAILD,
    LOAD_EMPTY
  }

  public interface LoadingCallback {

    void clickReLoading();
  }
}
