/*
 * Butter Knife binding that fills the three @BindView fields of MyAvailableCouponsActivity from
 * the given root view and clears them again in unbind. findRequiredViewAsType fails if an id is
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

public class MyAvailableCouponsActivity_ViewBinding implements Unbinder {
    public MyAvailableCouponsActivity target;

    @UiThread
    public MyAvailableCouponsActivity_ViewBinding(MyAvailableCouponsActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_coupon, "field 'mTabLayout'", SlidingTabLayout.class);
        target.titlebarNormal_iv_rightBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_rightBtn, "field 'titlebarNormal_iv_rightBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAvailableCouponsActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binding no longer refers to the activity.
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.titlebarNormal_iv_rightBtn = null;
    }
}
