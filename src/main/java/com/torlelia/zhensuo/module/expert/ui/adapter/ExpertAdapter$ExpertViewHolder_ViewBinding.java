/*
 * Binds the fourteen views of one expert list row to the public fields of an
 * ExpertAdapter.ExpertViewHolder, and later releases them. The constructor looks up each view by
 * id in the given root view and stores it on the holder. unbind nulls the same fields, so it may
 * run at most once per binding.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.live.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class ExpertAdapter$ExpertViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It stays non-null from construction until unbind, which sets it to
     * null; that null is how a second unbind call is detected.
     */
    public ExpertAdapter.ExpertViewHolder target;

    @UiThread
    public ExpertAdapter$ExpertViewHolder_ViewBinding(ExpertAdapter.ExpertViewHolder target, View source) {
        this.target = target;

        // Each lookup uses Butter Knife's required-view helper, which throws if the id is absent
        // from the row layout or the view is not of the stated class; the quoted text names the
        // field in that error. A layout change that drops or retypes any of these ids therefore
        // fails when the row is created, not when it is bound.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.expertItem_iv_avatar, "field 'iv_avatar'", PortraitImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_name, "field 'tv_name'", HighlightTextView.class);
        target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_hospital, "field 'tv_hospital'", HighlightTextView.class);
        target.rb_rating = Utils.findRequiredViewAsType(source, R.id.expertItem_rb_rating, "field 'rb_rating'", CommonRatingBar.class);
        target.tv_topicAmount = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_topicAmount, "field 'tv_topicAmount'", TextView.class);
        target.fl_caseTags = Utils.findRequiredViewAsType(source, R.id.expertItem_fl_caseTags, "field 'fl_caseTags'", FlowLayout.class);
        target.fl_display_tags = Utils.findRequiredViewAsType(source, R.id.fl_display_tags, "field 'fl_display_tags'", FlowLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_title, "field 'tv_title'", TextView.class);
        target.iv_vCertification = Utils.findRequiredViewAsType(source, R.id.expertItem_iv_vCertification, "field 'iv_vCertification'", ImageView.class);
        target.iv_publicHospital = Utils.findRequiredViewAsType(source, R.id.expert_item_publicHospital, "field 'iv_publicHospital'", ImageView.class);
        target.ll_services = Utils.findRequiredViewAsType(source, R.id.ll_services, "field 'll_services'", LinearLayout.class);
        target.tv_checkAllService = Utils.findRequiredViewAsType(source, R.id.expert_service_tv_checkAllServices, "field 'tv_checkAllService'", TextView.class);
        target.tv_distance = Utils.findRequiredViewAsType(source, R.id.expertItem_tv_distance, "field 'tv_distance'", TextView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpertAdapter.ExpertViewHolder target = this.target;
        // A second unbind finds target already null and throws here instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks this binding as spent before any field is touched.
        this.target = null;

        // Releases every view reference set in the constructor, in the same order, so the holder
        // no longer reaches the row's views through these fields.
        target.iv_avatar = null;
        target.tv_name = null;
        target.tv_hospital = null;
        target.rb_rating = null;
        target.tv_topicAmount = null;
        target.fl_caseTags = null;
        target.fl_display_tags = null;
        target.tv_title = null;
        target.iv_vCertification = null;
        target.iv_publicHospital = null;
        target.ll_services = null;
        target.tv_checkAllService = null;
        target.tv_distance = null;
        target.rlRoot = null;
    }
}
