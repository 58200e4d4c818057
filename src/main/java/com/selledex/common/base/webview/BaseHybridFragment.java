package com.selledex.common.base.webview;

import com.selledex.base.GMFragment;
import com.selledex.common.R;

/**
 * A page fragment that shows a web page (hybridFragment) in its layout's base_hybrid_content
 * container. A subclass may supply its own page fragment through createHybridFragment.
 */
public abstract class BaseHybridFragment extends GMFragment {
    public CommonHybridFragment hybridFragment;

    public CommonHybridFragment createHybridFragment() {
        return new CommonHybridFragment();
    }

    @Override
    public void initialize() {
        hybridFragment = createHybridFragment();
        replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment, "base_hybrid");
    }
}
