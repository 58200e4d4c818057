/*
 * A ButterKnife binder that finds the activity's four views by id in the inflated layout and
 * assigns them to its fields. unbind clears those fields again.
 */
package com.torlelia.zhensuo.module.mark.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torlelia.zhensuo.R;

public class MarkUploadImageActivity_ViewBinding implements Unbinder {
  public MarkUploadImageActivity target;

  @UiThread
  public MarkUploadImageActivity_ViewBinding(MarkUploadImageActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'titleView'", TextView.class);
    target.mNormalView = Utils.findRequiredViewAsType(source, R.id.animation_mark_normal, "field 'mNormalView'", LottieAnimationView.class);
    target.mKycLayout = Utils.findRequiredViewAsType(source, R.id.rl_mark_upload_kyc, "field 'mKycLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkUploadImageActivity target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.titleView = null;
    target.mNormalView = null;
    target.mKycLayout = null;
  }
}
