/*
 * Connects a FaceSimulatorCardProvider view holder to its card layout. bind looks up the face
 * simulator image and the header avatar, name, user level and description views by id and stores
 * each in its public field. unbind clears all five.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

public class FaceSimulatorCardProvider$FaceSimulatorViewHolder$$ViewBinder<T extends FaceSimulatorCardProvider.FaceSimulatorViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required and cast to the field's type. The quoted field name goes into the
     * message when an id is missing or the view has another type, so the view given as source
     * needs all five ids.
     */
    @Override
    public void bind(ButterKnife.Finder $finder, T target, Object source) {
        View view;
        view = (View) $finder.findRequiredView(source, R.id.face_simulator_image, "field 'imageView'");
        target.imageView = (RoundedImageView) $finder.castView(view, R.id.face_simulator_image, "field 'imageView'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_img_portrait, "field 'iv_avatar'");
        target.iv_avatar = (PortraitImageView) $finder.castView(view, R.id.card_header_img_portrait, "field 'iv_avatar'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_tv_name, "field 'tv_nickname'");
        target.tv_nickname = (TextView) $finder.castView(view, R.id.card_header_tv_name, "field 'tv_nickname'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_user_level, "field 'ulv_userlevel'");
        target.ulv_userlevel = (UserLevelView) $finder.castView(view, R.id.card_header_user_level, "field 'ulv_userlevel'");
        view = (View) $finder.findRequiredView(source, R.id.card_header_describe, "field 'tv_describe'");
        target.tv_describe = (TextView) $finder.castView(view, R.id.card_header_describe, "field 'tv_describe'");
    }

    /**
     * Clears every field that bind set, so the holder drops its references to the views until bind
     * runs again.
     */
    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.ulv_userlevel = null;
        target.tv_describe = null;
    }
}
