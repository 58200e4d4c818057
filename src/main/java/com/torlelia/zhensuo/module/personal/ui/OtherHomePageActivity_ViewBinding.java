/*
 * Binds the two title-bar views that OtherHomePageActivity adds, after the base class has bound
 * its own views from the same source view. The unbind method clears this class's fields before
 * delegating to the base unbind, and a second call throws.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.selledex.common.base.webview.CommonWebViewActivity_ViewBinding;
import com.torlelia.zhensuo.R;

/**
 * @fileName OtherHomePageActivity_ViewBinding
 * @description butterknife的BIND
 */
public class OtherHomePageActivity_ViewBinding extends CommonWebViewActivity_ViewBinding {
    public OtherHomePageActivity target;

    @UiThread
    public OtherHomePageActivity_ViewBinding(OtherHomePageActivity target, View source) {
        super(target, source);
        this.target = target;

        // Both views are required, so a layout without these ids fails while binding rather than
        // leaving a null field.
        target.titleBarRootView = Utils.findRequiredViewAsType(source, R.id.title_bar_base_hybrid, "field 'titleBarRootView'", RelativeLayout.class);
        target.titleBarBottomLine = Utils.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'titleBarBottomLine'");
    }

    @Override
    public void unbind() {
        OtherHomePageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropping the target first makes any later unbind call throw IllegalStateException.
        this.target = null;
        target.titleBarRootView = null;
        target.titleBarBottomLine = null;
        super.unbind();
    }
}
