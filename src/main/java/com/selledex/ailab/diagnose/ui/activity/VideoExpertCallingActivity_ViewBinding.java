/*
 * Connects the activity's annotated fields to views in the layout and wires both call buttons to
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each view by id,
 * failing when a required view is missing or has the wrong type. It keeps the two clickable views
 * so their listeners can be removed later, and unbind clears the target's fields and can run only
 * once.
 */
package com.selledex.ailab.diagnose.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.ailab.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class VideoExpertCallingActivity_ViewBinding implements Unbinder {
    public VideoExpertCallingActivity target;

    public View ivHangOffView;
    public View ivReachedView;

    /**
     * Binds against the activity's window decor view, so the layout must already be set, or the
     * required lookups fail.
     */
    public VideoExpertCallingActivity_ViewBinding(VideoExpertCallingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoExpertCallingActivity_ViewBinding(final VideoExpertCallingActivity target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout_root, "field 'mRootLayout'", ConstraintLayout.class);
        View view;
        // One lookup serves both the field and the click wiring; DebouncingOnClickListener filters
        // out repeated taps in quick succession, so a fast double tap reaches onViewClicked once.
        view = Utils.findRequiredView(source, R.id.iv_hang_off, "field 'ivHangOff' and method 'onViewClicked'");
        target.ivHangOff = Utils.castView(view, R.id.iv_hang_off, "field 'ivHangOff'", ImageView.class);
        ivHangOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_reached, "field 'ivReached' and method 'onViewClicked'");
        target.ivReached = Utils.castView(view, R.id.iv_reached, "field 'ivReached'", ImageView.class);
        ivReachedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.customerIvAvatar = Utils.findRequiredViewAsType(source, R.id.customer_iv_avatar, "field 'customerIvAvatar'", PortraitImageView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerInfo = Utils.findRequiredViewAsType(source, R.id.tv_customer_info, "field 'tvCustomerInfo'", TextView.class);
        target.tvCustomerItem = Utils.findRequiredViewAsType(source, R.id.tv_customer_item, "field 'tvCustomerItem'", TextView.class);
        target.tvComeFrom = Utils.findRequiredViewAsType(source, R.id.tv_come_from, "field 'tvComeFrom'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoExpertCallingActivity target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.ivHangOff = null;
        target.ivReached = null;
        target.customerIvAvatar = null;
        target.tvCustomerName = null;
        target.tvCustomerInfo = null;
        target.tvCustomerItem = null;
        target.tvComeFrom = null;

        // Removing the listeners stops the views from calling back into the activity after unbind.
        ivHangOffView.setOnClickListener(null);
        ivHangOffView = null;
        ivReachedView.setOnClickListener(null);
        ivReachedView = null;
    }
}
