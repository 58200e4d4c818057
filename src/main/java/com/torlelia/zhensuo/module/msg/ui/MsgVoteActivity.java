/*
 * Two-page screen for received votes and collections, with a tab strip over a pager. Its flags
 * come from intent extras in `intentWithNormal` or from URI query values in
 * `intentWithActionView`. `initialize` sets the title and back button, then calls `setupPages`,
 * which reads those flags. `setupPages` builds one fragment per recognised tab type, attaches the
 * adapter and tab strip, selects the requested page and shows red points for new items. Each page
 * change logs a statistics event and hides that page's red point when its flag is set.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.smarttab.SmartTabLayout;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.tab.Tab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VoteTabs;
import com.torlelia.zhensuo.module.msg.ui.fragment.FabulousFragment;
import unnamed.VotePagerAdapter;
import com.torlelia.zhensuo.module.msg.ui.fragment.CollectionFragment;
import unnamed.IntParser;
import unnamed.BaseFragment3;

/**
 * Opened through the "/selledex/vote_favor" route. Its flags come from either intent extras or URI
 * query parameters.
 */
@Route(path = "/selledex/vote_favor")
public class MsgVoteActivity extends BaseActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Receives one fragment per non-null tab whose type is 0 or 1. Other tabs add nothing, so this
     * list can be shorter than `tabs`.
     */
    public List<BaseFragment3> fragments = new ArrayList<>();
    public VotePagerAdapter pagerAdapter;
    @BindView(R.id.tabs)
    public SmartTabLayout tabLayout;
    @BindView(R.id.vp_fabulous_and_collection)
    public ViewPager vpFabulousAndCollection;
    /**
     * The two flags and the start page are set by either intent handler, and `setupPages` reads
     * them.
     */
    public boolean newVote;
    public boolean newFavor;
    public String segmentIndex;
    public List<Tab> tabs;

    public final void setupPages() {
        tabs = VoteTabs.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (tab == null) {
                continue;
            }
            SimpleRecyclerFragment fragment = null;
            // Tab type 0 maps to `FabulousFragment` and type 1 to `CollectionFragment`; any other
            // type leaves `fragment` null.
            switch (tab.tab_type) {
                case 0:
                    fragment = new FabulousFragment();
                    break;
                case 1:
                    fragment = new CollectionFragment();
                    break;
            }
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        pagerAdapter = new VotePagerAdapter(getSupportFragmentManager(), fragments, tabs);
        vpFabulousAndCollection.setAdapter(pagerAdapter);
        tabLayout.setViewPager(vpFabulousAndCollection);
        vpFabulousAndCollection.addOnPageChangeListener(this);
        // `segmentIndex` is kept as a string, from an extra or a query value, and becomes a page
        // number only here.
        vpFabulousAndCollection.setCurrentItem(IntParser.parseInt(segmentIndex));
        // Red points use the fixed positions 0 and 1, not the tabs' types.
        if (newVote) {
            tabLayout.showRedPoint(0);
        }
        if (newFavor) {
            tabLayout.showRedPoint(1);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_fabulous_and_collection;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "received_votes";
        ((TextView) (findViewById(R.id.titlebar_common_tv_title))).setText(R.string.msg_fabulous_and_collection);
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);
        setupPages();
        // When the screen starts on the first page, that tab view is logged here.
        if (vpFabulousAndCollection.getCurrentItem() == 0) {
            trackTabClick(VoteTabs.getTabName(0));
        }
    }

    /**
     * Sends a `votecollect_click_tab` event whose `tab` value is the tab's name.
     */
    public final void trackTabClick(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", type);
        StatisticsSDK.onEvent("votecollect_click_tab", map);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if (intent != null) {
            newVote = intent.getBooleanExtra("new_vote", false);
            newFavor = intent.getBooleanExtra("new_favor", false);
            segmentIndex = intent.getStringExtra("segment_index");
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        if (uri != null) {
            // In the URI form only the exact value "1" counts as true; an absent or different
            // value gives false.
            newVote = TextUtils.equals("1", uri.getQueryParameter("new_vote"));
            newFavor = TextUtils.equals("1", uri.getQueryParameter("new_favor"));
            segmentIndex = uri.getQueryParameter("segment_index");
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        trackTabClick(VoteTabs.getTabName(position));
        // The red point of the selected page is hidden.
        if (position == 0 && newVote) {
            tabLayout.hideRedPoint(0);
        }
        if (position == 1 && newFavor) {
            tabLayout.hideRedPoint(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                // Guards against calling `finish` on an activity that is already finishing.
                if (!isFinishing()) finish();
                break;
        }
    }

}
