/*
 * Shows the user's saved items as swipeable tabs, one fragment per tab, and reports tab views to
 * analytics. A deep link's tab_type query value becomes pendingTabIndex, which initTabs uses as
 * the first page once it has built the fragments and attached the adapter and SlidingTabLayout to
 * the ViewPager. On each page change, onPageSelected reports the new tab, sets the referrer fields
 * from the page being left, and moves currentPosition into previousPosition, which
 * getCurrentPageName reads. At the end of setup the tab strip's first tab is marked selected
 * through reflection.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.constant.Constants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragment3;
import unnamed.MyServicesFragment;
import unnamed.MyStoreAnswerFragment;
import unnamed.MyStoreDiaryBookFragment;
import unnamed.MyStoreDiaryTopicFragment;
import unnamed.MyStoreTopicFragment;
import unnamed.PersonalStoreTabs;
import unnamed.VotePagerAdapter;
import unnamed.CacheManager;

/**
 * Registered with ARouter under this path so the page can be opened by route.
 */
@Route(path = "/selledex/homepage_my_store")
public class PersonalMyStoreActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Filled in by PersonalMyStoreActivity_ViewBinding, which fails if the layout lacks this id.
     */
    @BindView(R.id.personal_my_store_tabs)
    public SlidingTabLayout stlMyStoreTab;
    public ViewPager viewPager;
    public List<Tab> tabs;
    /**
     * Filled by initTabs in tab order, so an index here is a ViewPager position, as used by
     * onPageSelected and getCurrentPageName.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public VotePagerAdapter pagerAdapter;
    /**
     * currentPosition is the page shown now.
     */
    public int currentPosition;
    /**
     * previousPosition is the page shown before the latest change, or -1 until the first
     * onPageSelected.
     */
    public int previousPosition;
    public String tabType; //"welfare", "diary_book", "diary_topic", "topic", "answer"
    /**
     * Stays 0, the first tab, when there is no deep link or tab_type is unknown.
     */
    public int pendingTabIndex = 0;
    public boolean indexGray;
    /**
     * Unix time in whole seconds, set at startup and refreshed on every page change.
     */
    public String timestamp;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_mystore;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_favor";

        timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        indexGray = CacheManager.getCache(Constants.selledexCacheOld).get("INDEX_GRAY", false);

        ((TextView) findViewById(R.id.titlebar_common_tv_title)).setText(R.string.personal_collection_text);
        viewPager = (ViewPager) findViewById(R.id.personalStore_vp_content);
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);

        initTabs();
        // Reports tab position 0 once at startup under the fixed page name my_favor_service.
        reportTabClick(PersonalStoreTabs.getReportTabName(0), "my_favor_service");
        resetTabSelection();
    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);

        tabType = data.getQueryParameter("tab_type");
        // Only the five known values move pendingTabIndex. For example, tab_type=diary_topic sets
        // it to 2, and an unknown value keeps the current index. The index only takes effect if it
        // is set before initTabs calls setCurrentItem.
        if (tabType != null && !TextUtils.isEmpty(tabType)) {
            switch (tabType) {
                case "welfare":
                    pendingTabIndex = 0;
                    break;
                case "diary_book":
                    pendingTabIndex = 1;
                    break;
                case "diary_topic":
                    pendingTabIndex = 2;
                    break;
                case "topic":
                    pendingTabIndex = 3;
                    break;
                case "answer":
                    pendingTabIndex = 4;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Builds one fragment for each non-null tab, chosen by its tab_type from 0 to 4; tabs with any
     * other type get no fragment. Each fragment receives its arguments through handleArguments
     * before it is added. The pager is moved to pendingTabIndex only after the adapter and tab
     * strip are attached.
     */
    public final void initTabs() {
        tabs = PersonalStoreTabs.getTabs();

        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (tab != null) {
                BaseFragment3 f = null;
                switch (tab.tab_type) {
                    case 0:
                        f = new MyServicesFragment();
                        break;
                    case 1:
                        f = new MyStoreDiaryBookFragment();
                        break;
                    case 2:
                        f = new MyStoreDiaryTopicFragment();
                        break;
                    case 3:
                        f = new MyStoreTopicFragment();
                        break;
                    case 4:
                        f = new MyStoreAnswerFragment();
                        break;
                    default:
                        break;
                }
                if (f != null) {
                    handleArguments(f);
                    fragments.add(f);
                }
            }
        }

        pagerAdapter = new VotePagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewPager.setAdapter(pagerAdapter);

        stlMyStoreTab.setViewPager(viewPager);
        viewPager.setCurrentItem(pendingTabIndex);
        // Read back from the pager instead of copied from pendingTabIndex, because ViewPager
        // clamps an index past the last page to the last valid position.
        currentPosition = viewPager.getCurrentItem();
        previousPosition = -1;

        // Both callbacks are empty, so tab reporting happens only in onPageSelected.
        stlMyStoreTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Sends an on_click_tab event with the tab name, this activity's referrer link and the given
     * page name.
     */
    public final void reportTabClick(String tab, String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab_name", tab);
        params.put("referrer_link", REFERER_LINK);
        params.put("page_name", page);
        StatisticsSDK.onEvent("on_click_tab", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and still passes the key to super, so the base handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The report uses the new page, but the referrer lines below read currentPosition before
        // it is updated, so they name the page being left. For example, moving from 0 to 2 reports
        // tab 2, sets REFERRER from fragment 0, and then sets previousPosition to 0 and
        // currentPosition to 2.
        reportTabClick(PersonalStoreTabs.getReportTabName(position), ((BaseFragment3) fragments.get(position)).PAGE_NAME);
        REFERRER = ((BaseFragment3) fragments.get(currentPosition)).PAGE_NAME;
        REFERRER_TAB_NAME = ((BaseFragment3) fragments.get(currentPosition)).PAGE_NAME;
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        previousPosition = currentPosition;
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Before any page change this returns REFERRER unchanged; after one, it returns the PAGE_NAME
     * of the page shown before the latest change.
     */
    public String getCurrentPageName() {
        if (previousPosition == -1) {
            return REFERRER;
        } else {
            return ((BaseFragment3) fragments.get(previousPosition)).PAGE_NAME;
        }
    }

    /**
     * 重置第一个tab，使该tab呈现选中状态
     */
    public final void resetTabSelection() {
        // Invokes SlidingTabLayout's non-public updateTabSelection with 0 through reflection. Any
        // failure, such as the method not being found, is caught and only printed.
        Class clazz = stlMyStoreTab.getClass();
        try {
            Method method = clazz.getDeclaredMethod("updateTabSelection", new Class[]{int.class});
            method.setAccessible(true);
            method.invoke(stlMyStoreTab, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
