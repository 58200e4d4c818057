/*
 * Connects a SearchResultWikiAdapter.SearchContentWikiViewHolder to the views of its item layout.
 * The constructor finds each view by id under source, checks its type and stores it in the
 * matching public field of the holder. unbind later nulls those same fields so the holder no
 * longer refers to the views. The holder stays in target between the two calls, and unbind may run
 * only once.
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

public class SearchResultWikiAdapter$SearchContentWikiViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound; set to null by unbind, which is what makes a second unbind fail.
     */
    public SearchResultWikiAdapter.SearchContentWikiViewHolder target;

    @UiThread
    public SearchResultWikiAdapter$SearchContentWikiViewHolder_ViewBinding(SearchResultWikiAdapter.SearchContentWikiViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is not under source, or the view is not of the given
        // class, ButterKnife throws an exception naming the field given in the quoted text.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.search_content_tv_title, "field 'tvTitle'", HighlightTextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.search_content_tv_content, "field 'tvContent'", HighlightTextView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.search_result_wiki_rl_more, "field 'tvLoadMore'", RelativeLayout.class);
        target.llRecovery = Utils.findRequiredViewAsType(source, R.id.llRecovery, "field 'llRecovery'", LinearLayout.class);
        target.tvWikiRecovery = Utils.findRequiredViewAsType(source, R.id.search_wiki_tv_recovery_value, "field 'tvWikiRecovery'", TextView.class);
        target.llPriceInterval = Utils.findRequiredViewAsType(source, R.id.llPriceInterval, "field 'llPriceInterval'", LinearLayout.class);
        target.tvWikiPriceInterval = Utils.findRequiredViewAsType(source, R.id.search_wiki_tv_priceinterval_value, "field 'tvWikiPriceInterval'", TextView.class);
        target.tvWikiTag = Utils.findRequiredViewAsType(source, R.id.search_content_tv_tag, "field 'tvWikiTag'", TextView.class);
        // vSpliteView is looked up without a class check, so any View type is accepted.
        target.vSpliteView = Utils.findRequiredView(source, R.id.vSpliteView, "field 'vSpliteView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultWikiAdapter.SearchContentWikiViewHolder target = this.target;
        // target is read and cleared before the fields are nulled, so this check rejects every
        // later call instead of nulling the fields twice.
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
