/*
 * Looks up the four views of FaceResultVideoActivity by id in a given root view and stores them in
 * the activity's public fields. unbind later clears them, and it may run only once.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;

public class FaceResultVideoActivity_ViewBinding implements Unbinder {
    public FaceResultVideoActivity target;

    @UiThread
    public FaceResultVideoActivity_ViewBinding(FaceResultVideoActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view has another type;
        // the quoted field name appears in that message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.loadingStatusView = Utils.findRequiredViewAsType(source, R.id.face_video_loading_view, "field 'loadingStatusView'", LoadingStatusView.class);
        target.ivVideoFrame = Utils.findRequiredViewAsType(source, R.id.face_video_result_iv_video_frame, "field 'ivVideoFrame'", ImageView.class);
        target.slRoot = Utils.findRequiredViewAsType(source, R.id.face_video_sl_root, "field 'slRoot'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceResultVideoActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.loadingStatusView = null;
        target.ivVideoFrame = null;
        target.slRoot = null;
    }
}
