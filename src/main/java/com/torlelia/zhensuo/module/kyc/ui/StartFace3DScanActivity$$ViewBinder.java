/*
 * Looks up the five views of the face-scan start screen in the inflated layout, stores them in the
 * activity's public fields, and clears those fields again on unbind. The ids used here must match
 * the @Bind annotations on the activity and the views in its layout.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

import pl.droidsonroids.gif.GifImageView;

public class StartFace3DScanActivity$$ViewBinder<T extends StartFace3DScanActivity>
    implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched with findRequiredView, which throws if the id is missing from source,
     * and castView then checks its type. The quoted field name is only used in the error message.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.header_back_iv, "field 'mHeaderBack'");
        target.mHeaderBack = (ImageView) finder.castView(view, R.id.header_back_iv, "field 'mHeaderBack'");

        view = (View) finder.findRequiredView(source, R.id.header_title_tv, "field 'mHeaderTitle'");
        target.mHeaderTitle = (TextView) finder.castView(view, R.id.header_title_tv, "field 'mHeaderTitle'");

        view = (View) finder.findRequiredView(source, R.id.header_end_tv, "field 'mHeaderEnd'");
        target.mHeaderEnd = (TextView) finder.castView(view, R.id.header_end_tv, "field 'mHeaderEnd'");

        view = (View) finder.findRequiredView(source, R.id.face_scan_corner_giv, "field 'mGifImageView'");
        target.mGifImageView = (GifImageView) finder.castView(view, R.id.face_scan_corner_giv, "field 'mGifImageView'");

        view = (View) finder.findRequiredView(source, R.id.start_scan_face, "field 'mStartScanFace'");
        target.mStartScanFace = (TextView) finder.castView(view, R.id.start_scan_face, "field 'mStartScanFace'");
    }

    /**
     * Nulls every bound field so the activity no longer holds view references after unbinding.
     */
    @Override public void unbind(T target) {
        target.mHeaderBack = null;
        target.mHeaderTitle = null;
        target.mHeaderEnd = null;
        target.mGifImageView = null;
        target.mStartScanFace = null;
    }
}
