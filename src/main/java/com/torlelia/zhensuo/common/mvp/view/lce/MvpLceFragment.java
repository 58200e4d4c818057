/*
 * Base fragment that inflates its layout once, finds the loading, content, empty and error regions
 * by fixed ids, and keeps the inflated tree in rootView. On later onCreateView calls the cached
 * tree is detached from its old parent and returned as it is, so findViews and initViews run only
 * on the first creation. Subclasses supply the layout id and set up their views in initViews.
 */
package com.torlelia.zhensuo.common.mvp.view.lce;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.mvp.view.MvpFragment;

import unnamed.MvpPresenter;
import unnamed.MvpView;

public abstract class MvpLceFragment<CV extends View, V extends MvpView, P extends MvpPresenter<V>>
        extends MvpFragment<V, P> implements MvpView {
    /**
     * Not cleared in onDestroyView, so the tree and any state set by initViews carry over to the
     * next onCreateView.
     */
    protected View rootView;
    protected View loadingView;
    protected CV contentView;
    private ViewStub errorView;
    private ViewStub emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // A view can have only one parent; removing it from the container it was last added to
            // lets the framework add it again instead of failing with an IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflated with no root, so the tree is not attached here; the framework adds the
            // returned view to the container.
            rootView = inflater.inflate(getLayoutRes(), null);
            // findViews must run first so the fields initViews may read are already set; it throws
            // if any region is missing.
            findViews(rootView);
            initViews(rootView);
        }
        return rootView;
    }

    protected void findViews(View rootView) {
        loadingView = rootView.findViewById(R.id.layout_loading);
        contentView = rootView.findViewById(R.id.layout_content);
        emptyView = (ViewStub) rootView.findViewById(R.id.layout_empty);
        // As in the activity, a view with one of these ids that is not a ViewStub throws
        // ClassCastException before the null checks are reached.
        errorView = (ViewStub) rootView.findViewById(R.id.layout_error);
        if (loadingView == null) {
            throw new NullPointerException(
                    "Loading view is null! Have you specified a loading view in your layout xml file?"
                            + " You have to give your loading View the id R.id.layout_loading");
        }
        if (contentView == null) {
            throw new NullPointerException(
                    "Content view is null! Have you specified a content view in your layout xml file?"
                            + " You have to give your content View the id R.id.layout_content");
        }

        if (errorView == null) {
            throw new NullPointerException(
                    "Error view is null! Have you specified a error view in your layout xml file?"
                            + " You have to give your error View the id R.id.layout_error");
        }
        if (emptyView == null) {
            throw new NullPointerException(
                    "Error view is null! Have you specified a empty view in your layout xml file?"
                            + " You have to give your error View the id R.id.layout_empty");
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates; rootView is kept so the cached tree can be reused.
        super.onDestroyView();
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void initViews(View rootView);

}
