package com.selledex.common.mvp.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selledex.common.mvp.presenter.MvpPresenter;

/**
 * A RelativeLayout with a presenter: createPresenter makes it on first use and the layout attaches
 * itself as its view (the subclass stands for the view V); it detaches when the layout leaves the window.
 */
public abstract class MvpRelativeLayout<V, P extends MvpPresenter<V>> extends RelativeLayout {
    protected P presenter;
    private boolean viewDetached;

    public MvpRelativeLayout(Context context) {
        super(context);
    }

    public MvpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView((V) this);
            }
        }
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewDetached && presenter != null) {
            presenter.attachView((V) this);
            viewDetached = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
            viewDetached = true;
        }
    }
}
