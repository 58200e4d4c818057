/*
 * Binds the icon, label and container views of one display-tag item to an
 * ExpertDisplayTagAdapter.ExpertDisplayTagViewHolder, and nulls them on unbind. Each lookup throws
 * if the tag layout lacks the id or the view has a different type, so layout changes surface when
 * the holder is built.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ExpertDisplayTagAdapter$ExpertDisplayTagViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; non-null from construction until the single allowed unbind.
     */
    public ExpertDisplayTagAdapter.ExpertDisplayTagViewHolder target;

    @UiThread
    public ExpertDisplayTagAdapter$ExpertDisplayTagViewHolder_ViewBinding(ExpertDisplayTagAdapter.ExpertDisplayTagViewHolder target, View source) {
        this.target = target;

        target.iv_displayTag = Utils.findRequiredViewAsType(source, R.id.expert_display_tag_iv_icon, "field 'iv_displayTag'", ImageView.class);
        target.tv_displayTag = Utils.findRequiredViewAsType(source, R.id.expert_display_tag_tv_name, "field 'tv_displayTag'", TextView.class);
        target.ly_displayTag = Utils.findRequiredViewAsType(source, R.id.expert_display_tag_ly, "field 'ly_displayTag'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpertDisplayTagAdapter.ExpertDisplayTagViewHolder target = this.target;
        // Calling unbind a second time throws here, because the first call already set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_displayTag = null;
        target.tv_displayTag = null;
        target.ly_displayTag = null;
    }
}
