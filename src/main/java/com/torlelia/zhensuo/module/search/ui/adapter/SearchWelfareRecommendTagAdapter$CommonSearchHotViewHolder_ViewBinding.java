/*
 * Binds the single tv_name TextView of a
 * SearchWelfareRecommendTagAdapter.CommonSearchHotViewHolder by id, failing with an exception that
 * names the field if the view is missing or is not a TextView. unbind nulls that field and the
 * stored target, and throws on a second call.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class SearchWelfareRecommendTagAdapter$CommonSearchHotViewHolder_ViewBinding implements Unbinder {

    public SearchWelfareRecommendTagAdapter.CommonSearchHotViewHolder target;

    @UiThread
    public SearchWelfareRecommendTagAdapter$CommonSearchHotViewHolder_ViewBinding(SearchWelfareRecommendTagAdapter.CommonSearchHotViewHolder target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchWelfareRecommendTagAdapter.CommonSearchHotViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
    }
}
