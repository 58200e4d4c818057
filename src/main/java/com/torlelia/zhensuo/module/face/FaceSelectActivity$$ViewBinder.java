/*
 * Fills the activity's six view fields from its layout when ButterKnife binds it, and clears them
 * on unbind, so the fields hold views only between those two calls.
 */
package com.torlelia.zhensuo.module.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class FaceSelectActivity$$ViewBinder<T extends FaceSelectActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.ivLoading = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.face_scan_iv_loading, "field 'ivLoading'"), R.id.face_scan_iv_loading, "field 'ivLoading'");
        target.ivPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.face_iv_photo, "field 'ivPhoto'"), R.id.face_iv_photo, "field 'ivPhoto'");
        target.cameraLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.take_photo_camera_layout, "field 'cameraLayout'"), R.id.take_photo_camera_layout, "field 'cameraLayout'");
        target.rlTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.face_select_rl_title, "field 'rlTitle'"), R.id.face_select_rl_title, "field 'rlTitle'");
        target.rlLoadingTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.face_loading_rl_title, "field 'rlLoadingTitle'"), R.id.face_loading_rl_title, "field 'rlLoadingTitle'");
        target.take_loading_img_go_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.take_loading_img_go_back, "field 'take_loading_img_go_back'"), R.id.take_loading_img_go_back, "field 'take_loading_img_go_back'");
    }

    /**
     * Nulls every bound field so the activity no longer holds its views; any code that reads these
     * fields after this call sees null.
     */
    @Override
    public void unbind(T target) {
        target.ivLoading = null;
        target.ivPhoto = null;
        target.cameraLayout = null;
        target.rlTitle = null;
        target.rlLoadingTitle = null;
        target.take_loading_img_go_back = null;
    }
}
