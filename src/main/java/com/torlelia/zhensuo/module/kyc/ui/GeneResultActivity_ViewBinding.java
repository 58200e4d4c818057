/*
 * Binds the report screen's only view, face_skin_result_web_container, to webViewContainer and
 * clears it on unbind. The lookup throws if the id is missing or the view is not a FrameLayout. A
 * second unbind finds target already null and throws.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GeneResultActivity_ViewBinding implements Unbinder {
    public GeneResultActivity target;

    @UiThread
    public GeneResultActivity_ViewBinding(GeneResultActivity target, View v) {
        this.target = target;
        target.webViewContainer = Utils.findRequiredViewAsType(v, R.id.face_skin_result_web_container, "field 'webViewContainer'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GeneResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewContainer = null;

    }
}
