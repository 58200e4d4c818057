/*
 * Binds a QuicklyAdviceView's image, list and background-layout fields from a source view
 * hierarchy and sends taps on that background layout to the view's click method. unbind undoes
 * both steps and can run only once.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class QuicklyAdviceView_ViewBinding implements Unbinder {
    public QuicklyAdviceView target;

    /**
     * Keeps the tapped view apart from the target's field, so unbind can still remove the listener
     * after the target's fields are nulled.
     */
    public View viewBgQuickConsultationRl;

    @UiThread
    public QuicklyAdviceView_ViewBinding(final QuicklyAdviceView target, View source) {
        this.target = target;

        View view;
        target.ivConsult = Utils.findRequiredViewAsType(source, R.id.iv_consult, "field 'ivConsult'", ImageView.class);
        target.rvQuickConsultation = Utils.findRequiredViewAsType(source, R.id.rv_quick_consultation, "field 'rvQuickConsultation'", RecyclerView.class);
        target.bgQuickConsultationRl = Utils.findRequiredViewAsType(source, R.id.bg_quick_consultation_rl, "field 'bgQuickConsultationRl'", RelativeLayout.class);
        // This is the same id as bgQuickConsultationRl, so the listener sits on that same layout.
        // The debouncing listener ignores repeat taps that come too fast before they reach click.
        view = Utils.findRequiredView(source, R.id.bg_quick_consultation_rl, "method 'click'");
        viewBgQuickConsultationRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuicklyAdviceView target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivConsult = null;
        target.rvQuickConsultation = null;
        target.bgQuickConsultationRl = null;

        viewBgQuickConsultationRl.setOnClickListener(null);
        viewBgQuickConsultationRl = null;
    }
}
