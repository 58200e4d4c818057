/*
 * Connects FaceImitatePlasticTakePhotoActivity to its layout: six views are stored in its fields,
 * and the back icon and the take-photo text both send clicks to its onCLick method. The two click
 * views are kept in viewBack and viewTakePhoto, so unbind, which may run only once, can remove
 * their listeners as well as clear the fields.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FaceImitatePlasticTakePhotoActivity_ViewBinding implements Unbinder {
    public FaceImitatePlasticTakePhotoActivity target;

    /**
     * Held only so that unbind can detach the listeners set in the constructor.
     */
    public View viewBack;
    public View viewTakePhoto;

    public FaceImitatePlasticTakePhotoActivity_ViewBinding(final FaceImitatePlasticTakePhotoActivity target, View source) {
        this.target = target;

        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.face_plastic_gl_surface, "field 'mSurfaceView'", GLSurfaceView.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.face_plastic_rl_title, "field 'rlTitleBar'", RelativeLayout.class);
        target.ivPhotoLoading = Utils.findRequiredViewAsType(source, R.id.iv_photo_loading, "field 'ivPhotoLoading'", ImageView.class);
        target.llPhotoLoading = Utils.findRequiredViewAsType(source, R.id.ll_photo_loading, "field 'llPhotoLoading'", LinearLayout.class);
        target.tvTakePhoto = Utils.findRequiredViewAsType(source, R.id.tv_plastic_take_photo, "field 'tvTakePhoto'", TextView.class);
        target.tvBottomDesc = Utils.findRequiredViewAsType(source, R.id.tv_plastic_take_photo_desc, "field 'tvBottomDesc'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_plastic_title_back, "method 'onCLick'");
        viewBack = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier one has been
        // handled, so a quick double tap reaches onCLick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        // Same id as tvTakePhoto above, so that view is both a bound field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_plastic_take_photo, "method 'onCLick'");
        viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FaceImitatePlasticTakePhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSurfaceView = null;
        target.rlTitleBar = null;
        target.ivPhotoLoading = null;
        target.llPhotoLoading = null;
        target.tvTakePhoto = null;
        target.tvBottomDesc = null;

        // Listeners are removed before the references are dropped, so later clicks no longer reach
        // the unbound activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
    }
}
