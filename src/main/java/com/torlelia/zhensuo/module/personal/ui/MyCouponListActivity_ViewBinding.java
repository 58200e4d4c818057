/*
 * Butter Knife binding that fills the three @BindView fields of MyCouponListActivity from the
 * given root view and clears them again in unbind. findRequiredViewAsType fails if an id is
 * missing or its view has a different type.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelia.zhensuo.R;

public class MyCouponListActivity_ViewBinding implements Unbinder {
    public MyCouponListActivity target;

    @UiThread
    public MyCouponListActivity_ViewBinding(MyCouponListActivity target, View source) {
        this.target = target;

        target.personal_tab_coupon = Utils.findRequiredViewAsType(source, R.id.personal_tab_coupon, "field 'personal_tab_coupon'", SlidingTabLayout.class);
        target.titlebarNormal_iv_leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'titlebarNormal_iv_leftBtn'", ImageView.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.personal_mycoupon_vp_content, "field 'vp_content'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCouponListActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binding no longer refers to the activity.
        this.target = null;

        target.personal_tab_coupon = null;
        target.titlebarNormal_iv_leftBtn = null;
        target.vp_content = null;
    }
}
