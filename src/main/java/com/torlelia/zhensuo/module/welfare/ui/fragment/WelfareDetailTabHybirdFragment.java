/*
 * Shows a web page as one welfare detail tab. newInstance stores the tab and a top margin in the
 * arguments. initialize reads them back, pushes the container down by that margin and places a
 * HybridFragment loading the tab's hybrid_url into it, tagged with the tab type.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.FrameLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailTab;

public class WelfareDetailTabHybirdFragment extends BaseWelfareDetailTabFragment {

    private WelfareDetailTab tab;
    private HybridFragment hybridFragment;
    private FrameLayout container;
    private int topMargin;

    /**
     * The tab and the top margin are kept in the arguments, so a fragment the system makes again has them too.
     */
    public static WelfareDetailTabHybirdFragment newInstance(WelfareDetailTab tab, int topMargin) {
        WelfareDetailTabHybirdFragment fragment = new WelfareDetailTabHybirdFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        args.putInt("top_margin", topMargin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_welfare_detail_new_tab_hybird;
    }

    @Override
    protected void initialize() {
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments returns null and this line throws.
        tab = (WelfareDetailTab) getArguments().getSerializable("tab");
        topMargin = getArguments().getInt("top_margin");
        container = (FrameLayout) findViewById(R.id.welfare_detail_new_tab_hybird_hybird);
        hybridFragment = new HybridFragment();
        hybridFragment.setUrl(tab.hybrid_url);
        // The cast holds only while the container's parent in the layout is a ConstraintLayout.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        lp.topMargin = topMargin;
        container.setLayoutParams(lp);
        replaceFragmentByTag(R.id.welfare_detail_new_tab_hybird_hybird, hybridFragment, tab.tab_type);
    }

    @Override
    public void onDestroyView() {
        // Dropping the kept root view before the base teardown stops the fragment from holding the
        // destroyed views.
        mRootView=null;
        super.onDestroyView();
    }
}
