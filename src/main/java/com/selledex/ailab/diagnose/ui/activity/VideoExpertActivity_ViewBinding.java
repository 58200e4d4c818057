/*
 * Looks up the activity's views by id inside a root view, stores them in the activity's fields,
 * and sends clicks on five image buttons to the activity's single onViewClicked handler. The
 * constructor does all lookups and listener wiring at once. The five clickable views are also kept
 * in this object so unbind can detach their listeners. unbind then clears every field it set, and
 * it may run only once per binding.
 */
package com.selledex.ailab.diagnose.ui.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.ailab.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class VideoExpertActivity_ViewBinding implements Unbinder {

    /**
     * Held so unbind can reach the fields it must clear; null means the binding has already been
     * released.
     */
    public VideoExpertActivity target;

    /**
     * Each of these five fields keeps one clickable view so unbind can remove its listener; they
     * hold no other state.
     */
    public View view1082;
    public View view1059;
    public View view1087;
    public View view106f;
    public View view108c;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or the required lookups fail.
     */
    public VideoExpertActivity_ViewBinding(VideoExpertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoExpertActivity_ViewBinding(final VideoExpertActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source; the description string only
        // appears in that error, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_recommend_products, "field 'ivRecommendProducts' and method 'onViewClicked'");
        target.ivRecommendProducts = Utils.castView(view, R.id.iv_recommend_products, "field 'ivRecommendProducts'", ImageView.class);
        view1082 = view;
        // The debouncing listener ignores further clicks until its reset is posted back to the
        // main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed through, letting one handler serve all five buttons.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_beauty, "field 'mIvBeauty' and method 'onViewClicked'");
        target.mIvBeauty = Utils.castView(view, R.id.iv_beauty, "field 'mIvBeauty'", ImageView.class);
        view1059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_silent, "field 'ivSilent' and method 'onViewClicked'");
        target.ivSilent = Utils.castView(view, R.id.iv_silent, "field 'ivSilent'", ImageView.class);
        view1087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hang_up, "field 'ivHangUp' and method 'onViewClicked'");
        target.ivHangUp = Utils.castView(view, R.id.iv_hang_up, "field 'ivHangUp'", ImageView.class);
        view106f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_turn_camera, "field 'ivTurnCamera' and method 'onViewClicked'");
        target.ivTurnCamera = Utils.castView(view, R.id.iv_turn_camera, "field 'ivTurnCamera'", ImageView.class);
        view108c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views get no click listener; findRequiredViewAsType also checks the view's class
        // and fails if it does not match the requested type.
        target.tvSilent = Utils.findRequiredViewAsType(source, R.id.tv_silent, "field 'tvSilent'", TextView.class);
        target.mTvBeauty = Utils.findRequiredViewAsType(source, R.id.tv_beauty, "field 'mTvBeauty'", TextView.class);
        target.constraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.constraintLayout_root, "field 'constraintLayoutRoot'", ConstraintLayout.class);
        target.mSmallVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_small_video, "field 'mSmallVideoLayout'", FrameLayout.class);
        target.mBigVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_big_video, "field 'mBigVideoLayout'", FrameLayout.class);
        target.mRlVideoParent = Utils.findRequiredViewAsType(source, R.id.rl_video_parent, "field 'mRlVideoParent'", RelativeLayout.class);
        target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", Chronometer.class);
        target.customerIvAvatar = Utils.findRequiredViewAsType(source, R.id.customer_iv_avatar, "field 'customerIvAvatar'", PortraitImageView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerInfo = Utils.findRequiredViewAsType(source, R.id.tv_customer_info, "field 'tvCustomerInfo'", TextView.class);
        target.tvCustomerItem = Utils.findRequiredViewAsType(source, R.id.tv_customer_item, "field 'tvCustomerItem'", TextView.class);
        target.tvToastLong = Utils.findRequiredViewAsType(source, R.id.tv_toast_long, "field 'tvToastLong'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException, because the first call nulls target before doing
     * anything else.
     */
    @Override
    public void unbind() {
        VideoExpertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated or concurrent second unbind hits the guard above instead of
        // clearing fields twice.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity no longer holds these
        // views after unbinding.
        target.ivRecommendProducts = null;
        target.mIvBeauty = null;
        target.ivSilent = null;
        target.ivHangUp = null;
        target.ivTurnCamera = null;
        target.tvSilent = null;
        target.mTvBeauty = null;
        target.constraintLayoutRoot = null;
        target.mSmallVideoLayout = null;
        target.mBigVideoLayout = null;
        target.mRlVideoParent = null;
        target.mChronometer = null;
        target.customerIvAvatar = null;
        target.tvCustomerName = null;
        target.tvCustomerInfo = null;
        target.tvCustomerItem = null;
        target.tvToastLong = null;

        // The anonymous listeners capture target, so each one is removed before its view reference
        // is dropped; a view that outlived the activity would otherwise keep the activity
        // reachable.
        view1082.setOnClickListener(null);
        view1082 = null;
        view1059.setOnClickListener(null);
        view1059 = null;
        view1087.setOnClickListener(null);
        view1087 = null;
        view106f.setOnClickListener(null);
        view106f = null;
        view108c.setOnClickListener(null);
        view108c = null;
    }
}
