/*
 * Connects the three view fields of a WelfareHomeSpecialViewHolder to views found inside the
 * inflated item, and clears them again on unbind. The target field also records whether the
 * binding is still live: unbind sets it to null, so each binding can be cleared only once, and a
 * second call throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;

public class WelfareHomeSpecialAdapter$WelfareHomeSpecialViewHolder_ViewBinding implements Unbinder {

    public WelfareHomeSpecialAdapter.WelfareHomeSpecialViewHolder target;

    @UiThread
    public WelfareHomeSpecialAdapter$WelfareHomeSpecialViewHolder_ViewBinding(WelfareHomeSpecialAdapter.WelfareHomeSpecialViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class. The quoted field name appears in that error message.
        target.iv_banner = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_iv_banner, "field 'iv_banner'", ImageView.class);
        target.msv_welfare = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_msv_welfare, "field 'msv_welfare'", MixScrollViewContainer.class);
        target.rl_more_info = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_rl_more_info, "field 'rl_more_info'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WelfareHomeSpecialAdapter.WelfareHomeSpecialViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_banner = null;
        target.msv_welfare = null;
        target.rl_more_info = null;
    }
}
