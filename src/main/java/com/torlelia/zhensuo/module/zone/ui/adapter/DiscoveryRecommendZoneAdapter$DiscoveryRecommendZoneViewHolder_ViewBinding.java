/*
 * Binds a DiscoveryRecommendZoneViewHolder to its item views. The constructor finds the rounded
 * icon, the title, content and focus texts and the root layout by id in the source view and
 * assigns them to the holder. Unbind clears those five fields and its own target reference, and it
 * may run only once after construction.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

public class DiscoveryRecommendZoneAdapter$DiscoveryRecommendZoneViewHolder_ViewBinding implements Unbinder {
    public DiscoveryRecommendZoneAdapter.DiscoveryRecommendZoneViewHolder target;

    @UiThread
    public DiscoveryRecommendZoneAdapter$DiscoveryRecommendZoneViewHolder_ViewBinding(DiscoveryRecommendZoneAdapter.DiscoveryRecommendZoneViewHolder target, View source) {
        this.target = target;

        target.rivIcon = Utils.findRequiredViewAsType(source, R.id.discovery_recommend_riv_icon, "field 'rivIcon'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.discovery_recommend_tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.discovery_recommend_tv_content, "field 'tvContent'", TextView.class);
        target.tvFocus = Utils.findRequiredViewAsType(source, R.id.discovery_recommend_tv_focus, "field 'tvFocus'", TextView.class);
        // The field rlRoot receives a LinearLayout found by the discovery_recommend_ll_root id,
        // which matches the holder's declared type.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.discovery_recommend_ll_root, "field 'rlRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryRecommendZoneAdapter.DiscoveryRecommendZoneViewHolder target = this.target;
        // A second call finds the target already cleared and throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivIcon = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvFocus = null;
        target.rlRoot = null;
    }
}
