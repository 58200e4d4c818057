/*
 * Binds each @BindView field of FacePlasticFeedDescView to its view in the inflated layout and
 * clears the fields again on unbind. No click handlers are wired here, so the constructor only
 * does lookups and unbind only nulls fields. setData must not run after unbind, since it reads
 * these fields.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;

public class FacePlasticFeedDescView_ViewBinding implements Unbinder {

    public FacePlasticFeedDescView target;

    @UiThread
    public FacePlasticFeedDescView_ViewBinding(FacePlasticFeedDescView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so the layout ids and field types must match.
        target.rlFaceStyle = Utils.findRequiredViewAsType(source, R.id.rl_plastic_face_style_detail,
                "field 'rlFaceStyle'", RelativeLayout.class);
        target.tvFaceDesc = Utils.findRequiredViewAsType(source, R.id.tv_face_desc,
                "field 'tvFaceDesc'", TextView.class);
        target.faceRating = Utils.findRequiredViewAsType(source, R.id.plastic_rb_rating,
                "field 'faceRating'", CommonRatingBar.class);
        target.tvFaceDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_plastic_detail_content,
                "field 'tvFaceDetailContent'", TextView.class);
        // The tag panel is looked up as a LinearLayout, and the field type must match for the cast
        // to succeed.
        target.llTagSttyle = Utils.findRequiredViewAsType(source, R.id.rl_plastic_tag_detail,
                "field 'llTagSttyle'", LinearLayout.class);
        target.tvTagDetail1 = Utils.findRequiredViewAsType(source, R.id.tag_detail_1,
                "field 'tvTagDetail1'", TextView.class);
        target.tvTagDetail2 = Utils.findRequiredViewAsType(source, R.id.tag_detail_2,
                "field 'tvTagDetail2'", TextView.class);
        target.tvTagDetail3 = Utils.findRequiredViewAsType(source, R.id.tag_detail_3,
                "field 'tvTagDetail3'", TextView.class);
        target.tagRating = Utils.findRequiredViewAsType(source, R.id.plastic_tag_rb_rating,
                "field 'tagRating'", CommonRatingBar.class);
        target.tagRatingDesc = Utils.findRequiredViewAsType(source, R.id.tv_tag_rating_desc,
                "field 'tagRatingDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FacePlasticFeedDescView target = this.target;
        // Unbinding twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is cleared here; any new binding needs a matching
        // line in both places.
        target.rlFaceStyle = null;
        target.tvFaceDesc = null;
        target.faceRating = null;
        target.tvFaceDetailContent = null;
        target.llTagSttyle = null;
        target.tvTagDetail1 = null;
        target.tvTagDetail2 = null;
        target.tvTagDetail3 = null;
        target.tagRating = null;
        target.tagRatingDesc = null;

    }

}
