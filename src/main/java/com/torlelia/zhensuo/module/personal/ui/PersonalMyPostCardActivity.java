/*
 * Shows the user's own topics and replied topics as fragments in a ViewPager with a sliding tab
 * strip. setupTabs creates one fragment per tab from MyCardTabs.getTabs, choosing the class by
 * tab_type, and gives both lists to VotePagerAdapter. The initial open and each page change report
 * a mytopic_click_tab statistics event. A RESULT_OK activity result refreshes whichever fragment
 * is showing.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseFragment3;
import unnamed.MyCardTabs;
import unnamed.MyPostFragment;
import unnamed.MyRepliedTopicTab;
import unnamed.MyTopicTab;
import unnamed.VotePagerAdapter;

@Route(path = "/selledex/homepage_my_post_card")
public class PersonalMyPostCardActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.my_post_card_tabs) SlidingTabLayout stlMyPostCard;
    @BindView(R.id.card_vp_my) ViewPager vpMyPostCard;

    private List<Tab> tabs;
    private VotePagerAdapter pagerAdapter;
    /**
     * Looked up by the pager's current item in onActivityResult to find the visible fragment.
     */
    private List<BaseFragment3> fragments = new ArrayList<>();

    private void setupTabs() {
        tabs = MyCardTabs.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            // Null tabs, and tab_type values other than 0 or 1, produce no fragment, so fragments
            // only holds recognised tabs.
            MyPostFragment fragment3 = null;
            Tab tab = tabs.get(i);
            if (tab != null) {
                switch (tab.tab_type) {
                    case 1:
                        fragment3 = new MyRepliedTopicTab();
                        break;
                    case 0:
                        fragment3 = new MyTopicTab();
                        break;
                }
                if (fragment3 != null) {
                    handleArguments(fragment3);
                    fragments.add(fragment3);
                }
            }
        }
        pagerAdapter = new VotePagerAdapter<>(getSupportFragmentManager(), fragments, tabs);
        vpMyPostCard.setAdapter(pagerAdapter);
        // Attached after setAdapter, because SlidingTabLayout reads its tabs from the pager's
        // adapter and rejects a pager without one.
        stlMyPostCard.setViewPager(vpMyPostCard);

        selectFirstTab();
    }

    private void trackTabClick(String tabName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab_name", tabName);
        StatisticsSDK.onEvent("mytopic_click_tab", map);
    }

    private void selectFirstTab() {
        // updateTabSelection is not public on SlidingTabLayout, so it is called through reflection
        try {
            Class clazz = stlMyPostCard.getClass();
            Method updateTabSelection = clazz.getDeclaredMethod("updateTabSelection", int.class);
            updateTabSelection.setAccessible(true);
            updateTabSelection.invoke(stlMyPostCard, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        PAGE_NAME = "mytopic";
        TextView tvTitle = findViewById(R.id.titlebarNormal_tv_title);
        tvTitle.setText(R.string.personal_my_post_card_title);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        vpMyPostCard.addOnPageChangeListener(this);
        setupTabs();
        // onPageSelected does not fire for the page shown first, so the first tab is reported here
        // by hand.
        trackTabClick(MyCardTabs.getReportTabName(0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Uses the current pager position as the index into fragments; only MyTopicTab and
            // MyRepliedTopicTab are refreshed, and other results are ignored.
            BaseFragment3 f3 = fragments.get(vpMyPostCard.getCurrentItem());
            if (f3 instanceof MyTopicTab) {
                ((MyTopicTab) f3).refreshData();
            } else if (f3 instanceof MyRepliedTopicTab) {
                ((MyRepliedTopicTab) f3).refreshData();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reports the tab name for every selected page, whether reached by swipe or by tapping a
        // tab.
        trackTabClick(MyCardTabs.getReportTabName(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_my_post_card;
    }
}
