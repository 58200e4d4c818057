/*
 * Attaches a DiscoveryMyZoneViewHolder to the views of its item. The constructor looks up the
 * rounded icon, the content text and the root RelativeLayout by id in the source view and fills
 * the holder's fields. Unbind nulls those fields and the stored target. The holder must have been
 * bound before unbind, which can be called once.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

public class DiscoveryMyZoneAdapter$DiscoveryMyZoneViewHolder_ViewBinding implements Unbinder {
    public DiscoveryMyZoneAdapter.DiscoveryMyZoneViewHolder target;

    @UiThread
    public DiscoveryMyZoneAdapter$DiscoveryMyZoneViewHolder_ViewBinding(DiscoveryMyZoneAdapter.DiscoveryMyZoneViewHolder target, View source) {
        this.target = target;

        target.rivIcon = Utils.findRequiredViewAsType(source, R.id.discovery_my_zone_riv_icon, "field 'rivIcon'", RoundedImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.discovery_my_zone_tv_content, "field 'tvContent'", TextView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.discovery_my_zone_rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryMyZoneAdapter.DiscoveryMyZoneViewHolder target = this.target;
        // A null target means unbind already ran, and that case is reported with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivIcon = null;
        target.tvContent = null;
        target.rlRoot = null;
    }
}
