/*
 * Wires the seven views of a discussion card item into its view holder's public fields, and clears
 * them again on unbind. The constructor looks up each view by id in the inflated item and assigns
 * it. unbind drops the holder reference and nulls every field, so a binding can be released only
 * once.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class DiscoveryDiscussionCardProvider$DiscoveryDiscussionCardViewHolder_ViewBinding implements Unbinder {
    public DiscoveryDiscussionCardProvider.DiscoveryDiscussionCardViewHolder target;

    @UiThread
    public DiscoveryDiscussionCardProvider$DiscoveryDiscussionCardViewHolder_ViewBinding(DiscoveryDiscussionCardProvider.DiscoveryDiscussionCardViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.discussion_tv_title, "field 'tvTitle'", TextView.class);
        target.rivImage = Utils.findRequiredViewAsType(source, R.id.discussion_img, "field 'rivImage'", RoundedImageView.class);
        target.imagePortrait = Utils.findRequiredViewAsType(source, R.id.discussion_footer_img_portrait, "field 'imagePortrait'", PortraitImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.discussion_footer_tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.discussion_footer_tv_desc, "field 'tvDesc'", TextView.class);
        target.llFooterRoot = Utils.findRequiredViewAsType(source, R.id.discussion_footer_ll_root, "field 'llFooterRoot'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.discussion_ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryDiscussionCardProvider.DiscoveryDiscussionCardViewHolder target = this.target;
        // A second call finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rivImage = null;
        target.imagePortrait = null;
        target.tvName = null;
        target.tvDesc = null;
        target.llFooterRoot = null;
        target.llContent = null;
    }
}
