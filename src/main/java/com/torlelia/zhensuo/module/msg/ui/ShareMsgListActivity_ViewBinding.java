/*
 * Fills the activity's two annotated view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ShareMsgListActivity_ViewBinding implements Unbinder {
    public ShareMsgListActivity target;

    /**
     * Both lookups are required, so a layout lacking either id fails here instead of leaving a
     * null field for initialize.
     */
    @UiThread
    public ShareMsgListActivity_ViewBinding(ShareMsgListActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.titleBar = Utils.findRequiredView(source, R.id.msg_list_title, "field 'titleBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareMsgListActivity target = this.target;
        // unbind may run only once; a second call throws because the target reference was already
        // dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.titleBar = null;
    }
}
