/*
 * Fills the public view fields of a SearchResultWikiV6Adapter.SearchContentWikiViewHolder from the
 * views under source, and clears them again in unbind. Each field is found by its resource id and
 * checked against its declared class before it is assigned. target stays set from construction
 * until the single allowed unbind call.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;

public class SearchResultWikiV6Adapter$SearchContentWikiViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null between construction and unbind; unbind uses the null value to detect a repeat
     * call.
     */
    public SearchResultWikiV6Adapter.SearchContentWikiViewHolder target;

    @UiThread
    public SearchResultWikiV6Adapter$SearchContentWikiViewHolder_ViewBinding(SearchResultWikiV6Adapter.SearchContentWikiViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view has a
        // different class; the quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.search_content_tv_title, "field 'tvTitle'", HighlightTextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.search_content_tv_content, "field 'tvContent'", HighlightTextView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.search_result_wiki_rl_more, "field 'tvLoadMore'", RelativeLayout.class);
        target.llRecovery = Utils.findRequiredViewAsType(source, R.id.llRecovery, "field 'llRecovery'", LinearLayout.class);
        target.tvWikiRecovery = Utils.findRequiredViewAsType(source, R.id.search_wiki_tv_recovery_value, "field 'tvWikiRecovery'", TextView.class);
        target.llPriceInterval = Utils.findRequiredViewAsType(source, R.id.llPriceInterval, "field 'llPriceInterval'", LinearLayout.class);
        target.tvWikiPriceInterval = Utils.findRequiredViewAsType(source, R.id.search_wiki_tv_priceinterval_value, "field 'tvWikiPriceInterval'", TextView.class);
        target.tvWikiTag = Utils.findRequiredViewAsType(source, R.id.search_content_tv_tag, "field 'tvWikiTag'", TextView.class);
        // This is a plain View field, so no class check is needed.
        target.vSpliteView = Utils.findRequiredView(source, R.id.vSpliteView, "field 'vSpliteView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultWikiV6Adapter.SearchContentWikiViewHolder target = this.target;
        // A second unbind throws here instead of touching a holder that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvLoadMore = null;
        target.llRecovery = null;
        target.tvWikiRecovery = null;
        target.llPriceInterval = null;
        target.tvWikiPriceInterval = null;
        target.tvWikiTag = null;
        target.vSpliteView = null;
    }
}
