/*
 * Connects the single CheckedTextView field of a WelfareRelatedListTagViewHolder to a view inside
 * the inflated tag item, and clears it on unbind. The target field records whether the binding is
 * still live, and once unbind nulls it, a second call throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareRelatedListTagAdapter$WelfareRelatedListTagViewHolder_ViewBinding implements Unbinder {

    public WelfareRelatedListTagAdapter.WelfareRelatedListTagViewHolder target;

    @UiThread
    public WelfareRelatedListTagAdapter$WelfareRelatedListTagViewHolder_ViewBinding(WelfareRelatedListTagAdapter.WelfareRelatedListTagViewHolder target, View source) {
        this.target = target;

        // Throws if the id is absent from source or the view is not a CheckedTextView.
        target.ctvTag = Utils.findRequiredViewAsType(source, R.id.welfare_related_ctv_tag, "field 'ctvTag'", CheckedTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WelfareRelatedListTagAdapter.WelfareRelatedListTagViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctvTag = null;
    }
}
