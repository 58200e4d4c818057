/*
 * Extends the chat screen bindings with the counselor screen's two title bar views. The
 * constructor runs the base bindings first and then fills tvRightText and ivRight. unbind clears
 * these two fields and then chains to the base unbind.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CounselorChatActivity_ViewBinding extends MsgChatActivity_ViewBinding {
    public CounselorChatActivity target;

    @UiThread
    public CounselorChatActivity_ViewBinding(CounselorChatActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvRightText'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_rightBtn, "field 'ivRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        CounselorChatActivity target = this.target;
        // A second unbind call throws here, before the base bindings are touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRightText = null;
        target.ivRight = null;

        // The base unbind runs last, after this class's own fields are released.
        super.unbind();
    }
}
