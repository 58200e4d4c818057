/*
 * Runs the tag search screen: a search bar above a tab strip, and a pager with one TagCateFragment
 * per tag type. Attaching to the window shows the loading state and asks the presenter for the tab
 * list. updateTabInfo then builds the pages, wires up the tab strip and selects the tab matching
 * the requested tag type. Each keyword change from the search bar is stored in keyword and pushed
 * into keywordSubject. After 500 ms without further changes, the current page refreshes and reads
 * the keyword back through searchListener.
 */
package com.torlelia.zhensuo.module.tag.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.selledex.common.mvp.view.MvpActivity;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonSearchLayout;
import com.torlelia.zhensuo.module.tag.bean.TagTabBean;
import com.torlelia.zhensuo.module.tag.contract.TagSearchActivityContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import unnamed.IntParser;
import unnamed.TagPagerAdapter;
import unnamed.TagSearchPresenter;
import unnamed.TagSearchPresenter2;

public class TagSearchActivity extends MvpActivity<TagSearchActivityContract.View, TagSearchPresenter>
        implements TagSearchActivityContract.View, LoadingStatusView.LoadingCallback, CommonSearchLayout.OnActionListener, TagSearchLayout.OnActionListener {
    /**
     * Lets each tab page pull the current keyword when it needs it, so the pages keep no copy of
     * their own.
     */
    public interface ISearchListener {
        String getKeyword();
    }

    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.tabs)
    public GMTabLayout mTabLayout;
    @BindView(R.id.loading_status_view)
    public LoadingStatusView mLoadingStatusView;
    @BindView(R.id.commonSearch_csl)
    public TagSearchLayout mSearchLayout;
    public TagPagerAdapter pagerAdapter;
    // 输入框搜索
    public String keyword;
    /**
     * Carries every keyword change to the debounced subscription set up in initialize.
     */
    public rx.subjects.PublishSubject<String> keywordSubject = rx.subjects.PublishSubject.create();
    public ISearchListener searchListener;

    /**
     * The requested tag type from the launching intent or link, or -1 when absent.
     */
    public int tabType;

    /**
     * The pager index of the tab whose type matches tabType; it stays 0 when no tab matches.
     */
    public int selectedTabIndex;

    @Override
    public void clickReLoading() {
        // A retry from the loading view's failed state repeats the tab request.
        mLoadingStatusView.loading();
        getPresenter().loadTags();
    }

    @Override
    public void initialize() {
        PAGE_NAME = "tag_search";
        mLoadingStatusView.setCallback(this);
        mSearchLayout.setSearchCallback(this);
        mSearchLayout.setHint(R.string.add_tag);
        mSearchLayout.setBottomLineVisibility(true);
        // Returns the field's value at call time, so pages always see the latest keyword. It is
        // null until the first change, and pages treat that as empty.
        searchListener = new ISearchListener() {
            @Override
            public String getKeyword() {
                return keyword;
            }
        };
        // refresh the current tab once the keyword has settled for 500 ms
        keywordSubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // debounce delivers on a background scheduler, which is why results are
                        // moved to the main thread before the pager is touched. A change that
                        // arrives before updateTabInfo has built an adapter is dropped.
                        if (pagerAdapter != null && mViewPager != null) {
                            int index = mViewPager.getCurrentItem();
                            ((TagCateFragment)pagerAdapter.getFragment(index)).refreshSearch();
                        }
                    }
                });
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // A missing or unparsable key_tag_type gives -1, which selects no tab.
        tabType = IntParser.parseInt(uri.getQueryParameter("key_tag_type"), -1);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        tabType = intent.getIntExtra("key_tag_type", -1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLoadingStatusView.loading();
        getPresenter().loadTags();
    }

    @Override
    public void onClickBtnBack(String btnrighttext) {
        onClickBtnBack();
    }

    @Override
    public void onKeywordConfirmed(String keyword, String type, String tabName, int hotTagIdx) {

    }

    @Override
    public void onKeywordConfirmed(String keyword, String type, String tabName, int hotTagIdx, String address, String shareId) {

    }

    @Override
    public void onKeywordChange(String keyword, String type) {
        // The field is updated before emitting, so the debounced refresh reads this value or a
        // newer one.
        this.keyword = keyword;
        keywordSubject.onNext(keyword);
    }

    @NonNull
    @Override
    public TagSearchPresenter createPresenter() {
        return new TagSearchPresenter2();
    }

    @NonNull
    @Override
    public TagSearchPresenter getPresenter() {
        return (TagSearchPresenter2)super.getPresenter();
    }

    @Override
    public void updateTabInfo(TagTabBean tagTabBean) {
        // A null result shows the failed state, from which clickReLoading retries. Otherwise the
        // pages are built first, because addTabFragments also sets selectedTabIndex, which is
        // applied only after the adapter is attached. Index 0 needs no call because it is the
        // pager's starting page.
        if (tagTabBean != null) {
            mLoadingStatusView.loadSuccess();
            List<Fragment> fragmentList = new ArrayList<>();
            List<String> tabList = new ArrayList<>();
            addTabFragments(fragmentList, tabList, tagTabBean);
            pagerAdapter = new TagPagerAdapter(getSupportFragmentManager(), fragmentList, tabList);
            mViewPager.setAdapter(pagerAdapter);
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setTitleList(tabList);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // The position indexes the same list the pages were built from, so the tab it
                    // looks up matches the selected page.
                    trackTabClick(position, tagTabBean);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            if (selectedTabIndex > 0) {
                mViewPager.setCurrentItem(selectedTabIndex);
            }
        } else {
            mLoadingStatusView.loadFailed();
        }
    }

    @Override
    public void onClickBtnBack() {
        trackCancelClick();
        finish();
    }

    /**
     * Builds one page and one title for each entry of show_agile_tag_types, in order, and every
     * page shares searchListener. A tab is remembered only when tabType is positive and equal to
     * its type; with duplicates the last match wins. Example: tabType 3 with tab types 1, 3, 5
     * gives selectedTabIndex 1.
     */
    public final void addTabFragments(List<Fragment> fragmentList, List<String> tabList, TagTabBean tagTabBean) {
        List<TagTabBean.TagTab> tabs = tagTabBean.show_agile_tag_types;
        for (int i=0; i<tabs.size(); i++) {
            TagTabBean.TagTab tab = tabs.get(i);
            // remember the tab matching the requested tag type
            if (tabType > 0 && tabType == tab.tab_type) {
                selectedTabIndex = i;
            }
            fragmentList.add(TagCateFragment.newInstance(String.valueOf(tab.tab_type), tab.tab_name, searchListener));
            tabList.add(tab.tab_name);
        }
    }

    public final void trackCancelClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", "cancel");
        StatisticsSDK.onEvent("on_click_button", map);
    }

    public final void trackTabClick(int position, TagTabBean tagTabBean) {
        Map<String, Object> map = new HashMap<>();
        TagTabBean.TagTab tab = tagTabBean.show_agile_tag_types.get(position);
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", tab.tab_name);
        map.put("tab_type", "in_tab");
        StatisticsSDK.onEvent("on_click_tab", map);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_tag_search;
    }

}
