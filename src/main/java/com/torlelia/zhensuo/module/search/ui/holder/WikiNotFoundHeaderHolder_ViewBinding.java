/*
 * Connects WikiNotFoundHeaderHolder's one annotated field to its view in the inflated header
 * layout and clears it again on unbind.
 */
package com.torlelia.zhensuo.module.search.ui.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WikiNotFoundHeaderHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; null afterwards marks the bindings as cleared.
     */
    public WikiNotFoundHeaderHolder target;

    @UiThread
    public WikiNotFoundHeaderHolder_ViewBinding(WikiNotFoundHeaderHolder target, View source) {
        this.target = target;

        // The view must exist under this id and be a RecyclerView, otherwise the lookup throws
        // with the quoted field name in its message.
        target.rvWelfareRecommend = Utils.findRequiredViewAsType(source, R.id.rv_wiki_recommend, "field 'rvWelfareRecommend'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WikiNotFoundHeaderHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvWelfareRecommend = null;
    }
}
