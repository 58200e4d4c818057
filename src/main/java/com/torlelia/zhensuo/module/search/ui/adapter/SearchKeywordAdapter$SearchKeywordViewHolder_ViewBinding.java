/*
 * Binds the six views of a search-suggestion row: the clickable root, the highlighted name, the
 * description, the icon, the normal layout and the hospital suggestion view. The constructor
 * throws on any missing or mistyped view, and unbind clears them all once.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchHospitalSugView;

public class SearchKeywordAdapter$SearchKeywordViewHolder_ViewBinding implements Unbinder {
    public SearchKeywordAdapter.SearchKeywordViewHolder target;

    @UiThread
    public SearchKeywordAdapter$SearchKeywordViewHolder_ViewBinding(SearchKeywordAdapter.SearchKeywordViewHolder target, View source) {
        this.target = target;

        // The root RelativeLayout is the view the adapter attaches its click listener to.
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.searchKeyword_rl_root, "field 'rl_root'", RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.searchKeyword_tv_name, "field 'tv_name'", HighlightTextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.searchKeyword_iv_icon = Utils.findRequiredViewAsType(source, R.id.searchKeyword_iv_icon, "field 'searchKeyword_iv_icon'", ImageView.class);
        target.search_keyword_normal_layout = Utils.findRequiredViewAsType(source, R.id.search_keyword_normal_layout, "field 'search_keyword_normal_layout'", RelativeLayout.class);
        // This view is looked up by the id search_keyword_hospital_sug_layout, but it is cast to
        // SearchHospitalSugView.
        target.searchHospitalSugView = Utils.findRequiredViewAsType(source, R.id.search_keyword_hospital_sug_layout, "field 'searchHospitalSugView'", SearchHospitalSugView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchKeywordAdapter.SearchKeywordViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a repeated unbind hits the check above and throws.
        this.target = null;

        target.rl_root = null;
        target.tv_name = null;
        target.tvDesc = null;
        target.searchKeyword_iv_icon = null;
        target.search_keyword_normal_layout = null;
        target.searchHospitalSugView = null;
    }
}
