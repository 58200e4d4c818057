/*
 * Connects the activity's four view fields to views found in the layout by ID, and clears them
 * again when unbound. bind fills each field from the source, and unbind sets the same fields back
 * to null.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class Face3DScanningActivity$$ViewBinder<T extends Face3DScanningActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is required, so a layout without one of these IDs fails at bind time, and the
        // quoted field name is used in that error.
        view = finder.findRequiredView(source, R.id.face_scanning_ll, "field 'mFaceScanningLl'");
        target.mFaceScanningLl = finder.castView(view, R.id.face_scanning_ll, "field 'mFaceScanningLl'");
        view = finder.findRequiredView(source, R.id.image_down, "field 'imageViewDown'");
        target.imageViewDown = finder.castView(view, R.id.image_down, "field 'imageViewDown'");
        view = finder.findRequiredView(source, R.id.image_up, "field 'imageViewUp'");
        target.imageViewUp = finder.castView(view, R.id.image_up, "field 'imageViewUp'");
        view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the views be released once the binding is dropped.
        target.mFaceScanningLl = null;
        target.imageViewDown = null;
        target.imageViewUp = null;
        target.imageView = null;
    }
}
