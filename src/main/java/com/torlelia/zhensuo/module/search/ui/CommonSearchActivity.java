/*
 * Runs a tabbed search page: a search bar on top, a row of radio tabs, and one SearchWordsFragment
 * per tab, each created on first use and swapped into a shared container. Launch extras set the
 * starting tab, the source and the hint text. initialize wires the bar and the tab listeners, then
 * checks the starting radio and relies on the group's checked-change callback to show that tab's
 * fragment. A confirmed keyword is saved to preferences, reported as a do_search event and handed
 * to the current tab's fragment. switchFragment copies the shown fragment's page name and referrer
 * fields into the activity, and both back paths end in finish, which reports the page exit.
 */
package com.torlelia.zhensuo.module.search.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.module.search.ui.fragment.SearchWordsFragment;

import butterknife.BindView;

import com.selledex.base.PageFragment;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.CommonSearchLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.search.bean.SearchGreyBean;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import java.util.HashMap;

import unnamed.KeywordUrlMapper;
import unnamed.SearchStatistics;
import unnamed.SearchTabUtils;
import unnamed.SharedPrefsUtils;

/**
 * This is a search screen with eight result tabs, each backed by its own SearchWordsFragment.
 * tabIndex (0 to 7) is the shared key for the radio, the fragment field and the statistics tab
 * name.
 */
public class CommonSearchActivity extends BaseActivity implements CommonSearchLayout.OnActionListener, FlowRadioGroup.OnCheckedChangeListener, View.OnClickListener {

    @BindView(R.id.commonSearch_searchLayout)
    public CommonSearchLayout mSearchLayout;

    @BindView(R.id.commonSearch_rgTabs)
    public FlowRadioGroup mRgTabs;
    @BindView(R.id.commonSearch_rb_wiki)
    public RadioButton mRbWiki;
    @BindView(R.id.commonSearch_rb_knowledge)
    public RadioButton mRbKnowledge;
    @BindView(R.id.commonSearch_rb_post)
    public RadioButton mRbPost;

    /**
     * Row around the knowledge radio, kept as a field so updateKnowledgeTabVisibility can show or
     * hide it.
     */
    public RelativeLayout knowledgeTabLayout;
    /**
     * Per-tab fragments stay null until their tab is first shown or searched; once created each is
     * reused and keeps the setSearchParams values it got at creation.
     */
    public SearchWordsFragment wikiFragment;
    public SearchWordsFragment knowledgeFragment;
    public SearchWordsFragment postFragment;
    public SearchWordsFragment contentFragment;
    public SearchWordsFragment welfareFragment;
    public SearchWordsFragment diaryFragment;
    public SearchWordsFragment expertFragment;
    public SearchWordsFragment hospitalFragment;

    /**
     * Mirrors the last_search_words preference: it is written on each confirmed search and read
     * again in onResume.
     */
    public String lastSearchWords;
    /**
     * Taken from defaultKeyWords when the launch supplied one, else from AppConfigFetchUtils;
     * onResume also reports it as the explicit word.
     */
    public String hintText;
    /**
     * Passed to each fragment when it is created, so a later change does not reach fragments that
     * already exist.
     */
    public String searchFrom;
    /**
     * Stays 0 when the Intent has no search_tab; a value outside 0 to 7 checks no radio and shows
     * no fragment.
     */
    public int tabIndex = 0;
    public String defaultKeyWords;
    /**
     * When non-empty, initialize shows this in the bar through initEditContentShowPop instead of
     * setting the hint.
     */
    public String popContent;

    @BindView(R.id.commonSearch_rb_content)
    public RadioButton mRbContent;
    @BindView(R.id.commonSearch_rb_welfare)
    public RadioButton mRbWelfare;
    @BindView(R.id.commonSearch_rb_diary)
    public RadioButton mRbDiary;
    @BindView(R.id.commonSearch_rb_expert)
    public RadioButton mRbExpert;
    @BindView(R.id.commonSearch_rb_hospital)
    public RadioButton mRbHospital;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_search;
    }

    @Override
    public void initialize() {
        // Starting page name, used until switchFragment replaces it with the shown fragment's
        // PAGE_NAME.
        PAGE_NAME = "search_home_more";
        if(TextUtils.isEmpty(defaultKeyWords)){
            hintText = AppConfigFetchUtils.getSearchHint(mContext);
        }else{
            hintText = defaultKeyWords;
        }
        // A pop text takes precedence: hintText is still computed above, but setHint is then
        // skipped.
        if (!TextUtils.isEmpty(popContent)) {
            mSearchLayout.initEditContentShowPop(popContent);
        } else {
            mSearchLayout.setHint(hintText);
        }
        // The lambda reads the PAGE_NAME field each time it runs, so it follows the value
        // switchFragment later copies from a fragment.
        mSearchLayout.setStatisticsParamCreater(() -> PAGE_NAME);
        // Unlike the lambda, these pass the current strings, so a later reassignment of REFERRER
        // or REFERRER_ID in switchFragment is not seen through these calls.
        mSearchLayout.setStatisticsReferer(REFERRER);
        mSearchLayout.setStatisticsRefererId(REFERRER_ID);
        mSearchLayout.setSearchTabIndex(tabIndex);
        mSearchLayout.setSearchCallback(this);
        mSearchLayout.setBottomLineVisibility(true);
        // The listener is registered before selectTabRadio checks the starting radio, so that
        // check can reach onCheckedChanged.
        mRgTabs.setOnCheckedChangeListener(this);
        findViewById(R.id.commonSearch_rl_welfare).setOnClickListener(this);
        findViewById(R.id.commonSearch_rl_expert).setOnClickListener(this);
        findViewById(R.id.commonSearch_rl_content).setOnClickListener(this);
        findViewById(R.id.commonSearch_rl_diary).setOnClickListener(this);
        findViewById(R.id.commonSearch_rl_hospital).setOnClickListener(this);

        findViewById(R.id.commonSearch_rl_wiki).setOnClickListener(this);
        findViewById(R.id.commonSearch_rl_post).setOnClickListener(this);
        knowledgeTabLayout = findViewById(R.id.commonSearch_rl_knowledge);
        knowledgeTabLayout.setOnClickListener(this);
        updateKnowledgeTabVisibility();

        // initialize never calls showCurrentTabFragment itself; the first page appears only
        // through the checked-change callback for this check.
        selectTabRadio();
        clearHistoryIfEmpty();
    }

    /**
     * Calls clearHistory only when the history map exists and has no entries; a null map is left
     * alone.
     */
    public final void clearHistoryIfEmpty() {
        HashMap<String, String> map = KeywordUrlMapper.getInstance().getHistory();
        if (map != null && map.size() == 0) {
            KeywordUrlMapper.getInstance().clearHistory();
        }
    }

    /**
     * The index order here (content 0 through post 7) must match onCheckedChanged,
     * showCurrentTabFragment and onKeywordConfirmed; any other index checks nothing.
     */
    public void selectTabRadio() {
        switch (tabIndex) {
            case 0:
                mRbContent.setChecked(true);
                break;
            case 1:
                mRbWelfare.setChecked(true);
                break;
            case 2:
                mRbDiary.setChecked(true);
                break;
            case 3:
                mRbExpert.setChecked(true);
                break;
            case 4:
                mRbHospital.setChecked(true);
                break;
            case 5:
                mRbKnowledge.setChecked(true);
                break;
            case 6:
                mRbWiki.setChecked(true);
                break;
            case 7:
                mRbPost.setChecked(true);
                break;
        }
    }

    /**
     * Creates the fragment for tabIndex on first use and gives it the index and searchFrom, then
     * swaps it in with the index as the tag, e.g. tab 4 uses tag "4"; an index outside 0 to 7
     * leaves the container unchanged.
     */
    public final void showCurrentTabFragment() {
        switch (tabIndex) {
            case 0:
                if (contentFragment == null) {
                    contentFragment = new SearchWordsFragment();
                    contentFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(contentFragment, String.valueOf(tabIndex));
                break;
            case 1:
                if (welfareFragment == null) {
                    welfareFragment = new SearchWordsFragment();
                    welfareFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(welfareFragment, String.valueOf(tabIndex));
                break;
            case 2:
                if (diaryFragment == null) {
                    diaryFragment = new SearchWordsFragment();
                    diaryFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(diaryFragment, String.valueOf(tabIndex));
                break;
            case 3:
                if (expertFragment == null) {
                    expertFragment = new SearchWordsFragment();
                    expertFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(expertFragment, String.valueOf(tabIndex));
                break;
            case 4:
                if (hospitalFragment == null) {
                    hospitalFragment = new SearchWordsFragment();
                    hospitalFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(hospitalFragment, String.valueOf(tabIndex));
                break;
            case 5:
                if (knowledgeFragment == null) {
                    knowledgeFragment = new SearchWordsFragment();
                    knowledgeFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(knowledgeFragment, String.valueOf(tabIndex));
                break;
            case 6:
                if (wikiFragment == null) {
                    wikiFragment = new SearchWordsFragment();
                    wikiFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(wikiFragment, String.valueOf(tabIndex));
                break;
            case 7:
                if (postFragment == null) {
                    postFragment = new SearchWordsFragment();
                    postFragment.setSearchParams(tabIndex, searchFrom);
                }
                switchFragment(postFragment, String.valueOf(tabIndex));
                break;
            default:
                break;
        }
    }

    /**
     * A null config or a false has_search_knowledge_tab hides the row with GONE, which also
     * removes it from the layout.
     */
    public final void updateKnowledgeTabVisibility() {
        AppConfig appConfig = AppConfig.getConfig();
        knowledgeTabLayout.setVisibility(appConfig != null && appConfig.has_search_knowledge_tab ? View.VISIBLE : View.GONE);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        // Missing extras leave tabIndex at 0 and the string fields null; the TextUtils.isEmpty
        // checks in initialize treat null like an empty string.
        tabIndex = intent.getIntExtra("search_tab", 0);
        searchFrom = intent.getStringExtra("search_from");
        defaultKeyWords = intent.getStringExtra("search_default_key_words");
        popContent = intent.getStringExtra("search_show_pop_content");
    }

    /**
     * Records the search first, then sends the query to the fragment of the current tab.
     */
    @Override
    public void onKeywordConfirmed(String query, String inputType, String type, int position, String lastSearchWords, String inPagePos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("query", query);
        this.lastSearchWords = lastSearchWords;
        // Saved so that onResume can read it back when the page returns.
        SharedPrefsUtils.getPrefs(Constants.PREFERENCES_NAME).put("last_search_words", this.lastSearchWords).apply();
        // inputType "3" is the branch that tags in_page_pos as sug_view, and it adds the position
        // only when it is 0 or more, e.g. 2 becomes "2"; "4" and "5" each add their own label, and
        // any other value adds no input_type.
        if (TextUtils.equals(inputType, "3")) {
            map.put("input_type", "联想");
            if (position >= 0) {
                map.put("lenovo_position", position + "");
            }
            map.put("in_page_pos", "sug_view");
        } else if (TextUtils.equals(inputType, "4")) {
            map.put("input_type", "输入");
        } else if (TextUtils.equals(inputType, "5")) {
            map.put("input_type", "默认词");
        }
        // The tab name comes from SearchTabUtils for the current index, not from the labels used
        // in onCheckedChanged.
        map.put("tab", SearchTabUtils.getTabName(tabIndex));

        // These hold the values switchFragment last copied from a fragment, or the starting ones
        // if no fragment has been shown.
        map.put("page_name", PAGE_NAME);
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer", REFERRER);
        StatisticsSDK.onEventNow("do_search", map);

        // For a tab with no fragment yet, the fragment is created, given the query and only then
        // swapped in; an existing fragment just gets startSearch and is not swapped in again.
        switch (tabIndex) {
            case 0:
                if (contentFragment == null) {
                    contentFragment = new SearchWordsFragment();
                    contentFragment.setSearchParams(tabIndex, searchFrom);
                    // Here startSearch runs before switchFragment adds the fragment to the
                    // container.
                    contentFragment.startSearch(query, inputType, type);
                    switchFragment(contentFragment, String.valueOf(tabIndex));
                } else {
                    contentFragment.startSearch(query, inputType, type);
                }
                break;
            case 1:
                if (welfareFragment == null) {
                    welfareFragment = new SearchWordsFragment();
                    welfareFragment.setSearchParams(tabIndex, searchFrom);
                    welfareFragment.startSearch(query, inputType, type);
                    switchFragment(welfareFragment, String.valueOf(tabIndex));
                } else {
                    welfareFragment.startSearch(query, inputType, type);
                }
                break;
            case 2:
                if (diaryFragment == null) {
                    diaryFragment = new SearchWordsFragment();
                    diaryFragment.setSearchParams(tabIndex, searchFrom);
                    diaryFragment.startSearch(query, inputType, type);
                    switchFragment(diaryFragment, String.valueOf(tabIndex));
                } else {
                    diaryFragment.startSearch(query, inputType, type);
                }
                break;
            case 3:
                if (expertFragment == null) {
                    expertFragment = new SearchWordsFragment();
                    expertFragment.setSearchParams(tabIndex, searchFrom);
                    expertFragment.startSearch(query, inputType, type);
                    switchFragment(expertFragment, String.valueOf(tabIndex));
                } else {
                    expertFragment.startSearch(query, inputType, type);
                }
                break;
            case 4:
                if (hospitalFragment == null) {
                    hospitalFragment = new SearchWordsFragment();
                    hospitalFragment.setSearchParams(tabIndex, searchFrom);
                    hospitalFragment.startSearch(query, inputType, type);
                    switchFragment(hospitalFragment, String.valueOf(tabIndex));
                } else {
                    hospitalFragment.startSearch(query, inputType, type);
                }
                break;
            case 5:
                if (knowledgeFragment == null) {
                    knowledgeFragment = new SearchWordsFragment();
                    knowledgeFragment.setSearchParams(tabIndex, searchFrom);
                    knowledgeFragment.startSearch(query, inputType, type);
                    switchFragment(knowledgeFragment, String.valueOf(tabIndex));
                } else {
                    knowledgeFragment.startSearch(query, inputType, type);
                }
                break;
            case 6:
                if (wikiFragment == null) {
                    wikiFragment = new SearchWordsFragment();
                    wikiFragment.setSearchParams(tabIndex, searchFrom);
                    wikiFragment.startSearch(query, inputType, type);
                    switchFragment(wikiFragment, String.valueOf(tabIndex));
                } else {
                    wikiFragment.startSearch(query, inputType, type);
                }
                break;
            case 7:
                if (postFragment == null) {
                    postFragment = new SearchWordsFragment();
                    postFragment.setSearchParams(tabIndex, searchFrom);
                    postFragment.startSearch(query, inputType, type);
                    switchFragment(postFragment, String.valueOf(tabIndex));
                } else {
                    postFragment.startSearch(query, inputType, type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The button name is not used; this path reaches finish like the system back does, but sends
     * no cancel-button statistic from here.
     */
    @Override
    public void onClickBtnBack(String buttonName) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: goBack finishes the activity, and the cancel-button
        // statistic is sent after that.
        goBack();
        mSearchLayout.clickCancelButtonStatistic("返回");
    }

    public final void goBack() {
        finish();
    }

    @Override
    public void finish() {
        // The exit is reported before super.finish, so each call to this finish, from either back
        // path or from elsewhere, sends one exit event.
        SearchStatistics.reportPageExit(PAGE_NAME, getBusinessId(), REFERRER, REFERRER_ID, "返回");
        super.finish();
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Bold is updated first for any id, even one the switch below does not list.
        updateTabFontBold(checkedId);
        // An id that is not listed keeps the old tabIndex, and that tab's fragment is shown again.
        switch (checkedId) {
            case R.id.commonSearch_rb_content:
                tabIndex = 0;
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "综合");
                break;
            case R.id.commonSearch_rb_welfare:
                tabIndex = 1;
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "美购");
                break;
            case R.id.commonSearch_rb_diary:
                tabIndex = 2;
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "日记");
                break;
            case R.id.commonSearch_rb_expert:
                tabIndex = 3;
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "医生");
                break;
            case R.id.commonSearch_rb_hospital:
                tabIndex = 4;
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "医院");
                break;
            // The knowledge tab sends no tab-click statistic, neither here nor in onClick.
            case R.id.commonSearch_rb_knowledge:
                tabIndex = 5;
                break;
            case R.id.commonSearch_rb_wiki:
                tabIndex = 6;
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "百科");
                break;
            case R.id.commonSearch_rb_post:
                tabIndex = 7;
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "帖子");
                break;
        }
        // showCurrentTabFragment goes through switchFragment, which refreshes PAGE_NAME and the
        // referrer fields before the bar is given the new index.
        showCurrentTabFragment();
        mSearchLayout.setSearchTabIndex(tabIndex);
        mSearchLayout.setStatisticsParamCreater(() -> PAGE_NAME);
    }

    @Override
    public void onClick(View v) {
        // Each tab row passes its click to its radio: performClick on an unchecked radio checks
        // it, which the group can pass on to onCheckedChanged, while a radio that is already
        // checked stays checked. The row then reports the tab click itself.
        switch (v.getId()) {
            case R.id.commonSearch_rl_welfare:
                mRbWelfare.performClick();
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "美购");
                break;
            case R.id.commonSearch_rl_expert:
                mRbExpert.performClick();
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "医生");
                break;
            case R.id.commonSearch_rl_hospital:
                mRbHospital.performClick();
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "医院");
                break;
            case R.id.commonSearch_rl_wiki:
                mRbWiki.performClick();
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "百科");
                break;
            case R.id.commonSearch_rl_knowledge:
                mRbKnowledge.performClick();
                break;
            case R.id.commonSearch_rl_content:
                mRbContent.performClick();
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "综合");
                break;
            case R.id.commonSearch_rl_diary:
                mRbDiary.performClick();
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "日记");
                break;
            case R.id.commonSearch_rl_post:
                mRbPost.performClick();
                SearchStatistics.reportTabClick(PAGE_NAME, REFERRER_ID, REFERRER, "帖子");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default "" means no saved words, which skips the pop. When words exist and the
        // search_gray flag is set, they replace whatever initialize put in the bar, on every
        // resume.
        lastSearchWords = SharedPrefsUtils.getPrefs(Constants.PREFERENCES_NAME).get("last_search_words", "");
        if (!TextUtils.isEmpty(lastSearchWords) && SearchGreyBean.getSearchConfig().search_gray) {
            mSearchLayout.initEditContentShowPop(lastSearchWords);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        // hintText is reported even when popContent or the saved words are what the bar actually
        // shows.
        map.put("explicit_word", hintText);
        StatisticsSDK.onEvent("search_explicit_view", map);
    }

    /**
     * Clears fake bold on all eight radios, then sets it on the one for currentId; an unknown id
     * leaves none of them bold.
     */
    public final void updateTabFontBold(int currentId) {
        mRbContent.getPaint().setFakeBoldText(false);
        mRbWelfare.getPaint().setFakeBoldText(false);
        mRbDiary.getPaint().setFakeBoldText(false);
        mRbKnowledge.getPaint().setFakeBoldText(false);
        mRbExpert.getPaint().setFakeBoldText(false);
        mRbHospital.getPaint().setFakeBoldText(false);
        mRbWiki.getPaint().setFakeBoldText(false);
        mRbPost.getPaint().setFakeBoldText(false);

        switch (currentId) {
            case R.id.commonSearch_rb_content:
                mRbContent.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearch_rb_welfare:
                mRbWelfare.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearch_rb_diary:
                mRbDiary.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearch_rb_knowledge:
                mRbKnowledge.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearch_rb_expert:
                mRbExpert.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearch_rb_hospital:
                mRbHospital.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearch_rb_wiki:
                mRbWiki.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearch_rb_post:
                mRbPost.getPaint().setFakeBoldText(true);
                break;
        }
    }

    //fragment替换
    public void switchFragment(Fragment fragment, String tag) {
        replaceFragmentByTag(R.id.commonSearch_ll_content, fragment, tag);
        // The fragment must be a PageFragment or this cast throws ClassCastException. Its
        // REFERRER, PAGE_NAME and REFERRER_ID then become the activity's, so later events name the
        // shown tab's page.
        REFERRER = ((PageFragment) fragment).REFERRER;
        PAGE_NAME = ((PageFragment) fragment).PAGE_NAME;
        REFERRER_ID = ((PageFragment) fragment).REFERRER_ID;
    }

    /**
     * Enables or disables only the search bar; the tab radios and rows are not touched.
     */
    public void setSearchEnabled(boolean enabled) {
        mSearchLayout.setEnabled(enabled);
    }
}
