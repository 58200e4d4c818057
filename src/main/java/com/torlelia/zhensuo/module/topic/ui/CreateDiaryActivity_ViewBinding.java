/*
 * Binds CreateDiaryActivity's views and clicks. The constructor looks up four required views into
 * the activity's fields and routes clicks from four more views to target.onClick through
 * debouncing listeners. unbind undoes this by nulling the fields and removing the listeners. It
 * may run only once per binding.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;

/**
 * CreateDiaryActivity的绑定类
 */
public class CreateDiaryActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: it is null once unbind has run.
     */
    public CreateDiaryActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    public View leftButtonView;
    public View sendView;
    public View hasDraftView;
    public View draftView;

    @UiThread
    public CreateDiaryActivity_ViewBinding(final CreateDiaryActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has the wrong type. The
        // message names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.edit_diary_rv_content, "field 'rvContent'", RecyclerView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvSend'", TextView.class);
        target.loadingStatusView = Utils.findRequiredViewAsType(source, R.id.loading_status_view, "field 'loadingStatusView'", LoadingStatusView.class);
        view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        leftButtonView = view;
        // DebouncingOnClickListener drops a click that comes right after another debounced click,
        // so a fast double tap on send reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "method 'onClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.createDiary_rl_hasdraft, "method 'onClick'");
        hasDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_draft, "method 'onClick'");
        draftView = view;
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
        CreateDiaryActivity target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of touching
        // views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;
        target.tvSend = null;
        target.loadingStatusView = null;

        // Removing the listeners drops the anonymous classes' references to the activity along
        // with the view references.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        hasDraftView.setOnClickListener(null);
        hasDraftView = null;
        draftView.setOnClickListener(null);
        draftView = null;
    }
}
