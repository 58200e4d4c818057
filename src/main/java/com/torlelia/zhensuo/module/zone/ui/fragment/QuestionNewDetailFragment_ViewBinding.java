/*
 * Connects QuestionNewDetailFragment's bound fields and title-bar click handlers to views found in
 * the root view. Four fields are assigned directly, and three title-bar views get debouncing
 * listeners that all forward to target.onClick. unbind clears those fields and listeners, then
 * lets the base class unbind.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.common.base.webview.BaseHybridFragment_ViewBinding;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;

public class QuestionNewDetailFragment_ViewBinding extends BaseHybridFragment_ViewBinding {
    /**
     * Holds the fragment until unbind; a null value marks the bindings as already cleared.
     */
    public QuestionNewDetailFragment target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners.
     */
    public View viewLeftBtn;

    public View viewRightTitle;

    public View viewRightBtn;

    public QuestionNewDetailFragment_ViewBinding(final QuestionNewDetailFragment target, View source) {
        // The base-class bindings are set up first.
        super(target, source);

        this.target = target;

        // Each required lookup throws if the view is missing, and the message names the field or
        // method that needed it.
        target.viewLine = Utils.findRequiredView(source, R.id.question_detail_view_line, "field 'viewLine'");
        target.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titlebar_cons_content, "field 'titleBarView'", ConstraintLayout.class);
        target.titlebarNormalTvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'titlebarNormalTvRightText'", TextView.class);
        viewLeftBtn = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to onClick.
        viewLeftBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewRightTitle = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onClick'");
        viewRightTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewRightBtn = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "method 'onClick'");
        viewRightBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        QuestionNewDetailFragment target = this.target;
        // A second call to unbind throws instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLine = null;
        target.topWelfareView = null;
        target.titleBarView = null;
        target.titlebarNormalTvRightText = null;

        viewLeftBtn.setOnClickListener(null);
        viewLeftBtn = null;
        viewRightTitle.setOnClickListener(null);
        viewRightTitle = null;
        viewRightBtn.setOnClickListener(null);
        viewRightBtn = null;

        // The base-class bindings are released last, after this class has cleared its own.
        super.unbind();
    }
}
