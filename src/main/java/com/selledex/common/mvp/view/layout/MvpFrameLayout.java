package com.selledex.common.mvp.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selledex.common.mvp.presenter.MvpPresenter;

/**
 * A FrameLayout with a presenter: createPresenter makes it on first use and the layout attaches
 * itself as its view (the subclass implements the view interface V); it detaches when the layout
 * leaves the window and attaches again when it comes back.
 */
public abstract class MvpFrameLayout<V, P extends MvpPresenter<V>> extends FrameLayout {
    protected P presenter;

    public MvpFrameLayout(Context context) {
        super(context);
    }

    public MvpFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        P p = getPresenter();
        if (p != null) {
            p.attachView((V) this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
