/*
 * Base activity that, once the content layout is set, looks up four regions of it by fixed ids: a
 * loading view, a typed content view, and empty and error ViewStubs. It fails fast at that moment
 * if any region is missing, so subclasses can use the fields afterwards without null checks.
 */
package com.torlelia.zhensuo.common.mvp.view.lce;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewStub;

import com.torlelia.zhensuo.R;
import com.selledex.common.mvp.view.MvpActivity;

import unnamed.MvpPresenter;
import unnamed.MvpView;

public abstract class MvpLceActivity<CV extends View, V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> implements
        MvpView {
    protected View loadingView;
    protected CV contentView;
    private ViewStub errorView;
    private ViewStub emptyView;

    @Override
    @CallSuper
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after super so the base class finishes its own handling first; Android calls this
        // hook each time setContentView changes the layout, so the lookups repeat on every such
        // change.
        loadingView = findViewById(R.id.layout_loading);
        contentView = findViewById(R.id.layout_content);
        // The casts run before the null checks: a missing id yields null, which casts fine, but a
        // view with this id that is not a ViewStub throws ClassCastException here.
        emptyView = (ViewStub) findViewById(R.id.layout_empty);
        errorView = (ViewStub) findViewById(R.id.layout_error);
        if (loadingView == null) {
            throw new NullPointerException(
                    "Loading view is null! Have you specified a loading view in your layout xml file?"
                            + " You have to give your loading View the id R.id.loadingView");
        }
        if (contentView == null) {
            throw new NullPointerException(
                    "Content view is null! Have you specified a content view in your layout xml file?"
                            + " You have to give your content View the id R.id.contentView");
        }

        if (errorView == null) {
            throw new NullPointerException(
                    "Error view is null! Have you specified a error view in your layout xml file?"
                            + " You have to give your error View the id R.id.errorView");
        }
        if (emptyView == null) {
            throw new NullPointerException(
                    "Error view is null! Have you specified a empty view in your layout xml file?"
                            + " You have to give your error View the id R.id.errorView");
        }
    }
}
