/*
 * Full-size placeholder that inflates one loading layout and switches it between three states: a
 * loading indicator, a failed message and an empty message. Each show method makes this view and
 * the layout visible, shows exactly one of the three children and sets the tap handling for that
 * state. hide makes both gone. The failed and empty tap listeners are given this view, and the
 * stored ReloadListener is read back through a static accessor.
 */
package com.selledex.component.ui.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.component.R;

import unnamed.EmptyClickListener;
import unnamed.FailedClickListener;

@Keep
public class LoadingStatusView extends RelativeLayout {

    /**
     * Root of the inflated layout. The show methods look up its three state children by id.
     */
    private View loadingView;

    /**
     * Set through setCallback and read back only through getReloadListener. It is null until set.
     */
    private ReloadListener reloadListener;

    public LoadingStatusView(Context context) {
        this(context, null);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Clears any existing children so that the inflated layout is the only child.
        removeAllViews();
        loadingView = View.inflate(context, R.layout.gm_layout_loading, null);
        // MATCH_PARENT in both directions makes the layout cover the whole area of this view.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(loadingView, params);
    }

    public void setCallback(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public static ReloadListener getReloadListener(LoadingStatusView view) {
        return view.reloadListener;
    }

    /**
     * 手动关闭Loading view
     */
    public void hide() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败
     */
    public void showFailed() {
        if (loadingView != null) {
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.GONE);
            // A new listener is built on each call and replaces the previous one, so a tap
            // anywhere on the layout triggers the failed-state handling.
            loadingView.setOnClickListener(new FailedClickListener(this));
        }
    }

    /**
     * 显示空占位图
     */
    public void showEmpty() {
        if (loadingView != null) {
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.VISIBLE);
            loadingView.setOnClickListener(new EmptyClickListener(this));
        }
    }

    /**
     * 显示加载Loading
     */
    public void showLoading() {
        if (loadingView != null) {
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.GONE);
            // setOnClickListener(null) alone leaves the view clickable, so clickable is cleared as
            // well. This removes any tap handling left over from the failed or empty state.
            loadingView.setOnClickListener(null);
            loadingView.setClickable(false);
        }
    }

    /**
     * Changes only the text of the empty message and does not switch state. Call showEmpty to
     * display it.
     */
    public void setEmptyText(int resId) {
        TextView view = (TextView) loadingView.findViewById(R.id.loading_tv_empty);
        view.setText(resId);
    }

    public interface ReloadListener {
        void clickReLoading();
    }
}
