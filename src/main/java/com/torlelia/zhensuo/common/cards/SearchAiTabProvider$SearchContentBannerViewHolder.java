/*
 * Declares the search content banner holder type, which can be created only through its protected
 * no-argument constructor.
 */
package com.torlelia.zhensuo.common.cards;

import com.selledex.base.recycler.GMRecyclerAdapter;

public class SearchAiTabProvider$SearchContentBannerViewHolder extends GMRecyclerAdapter.GMViewHolder {

    protected SearchAiTabProvider$SearchContentBannerViewHolder() {
        super(null);
    }
}
