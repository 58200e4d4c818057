/*
 * Shows search results for one keyword across eight tabs, each backed by its own fragment that is
 * created on first use and hosted in one shared container under a tag equal to its tab index. The
 * keyword, tab and input type arrive from a normal intent or a view URI, are stored in fields, and
 * are handed to the fragment of the active tab. A tab change flows from a wrapper click to its
 * radio button, then through onCheckedChanged, which maps the button to tabIndex and calls
 * showTabFragment. A keyword confirmed in the search bar goes through onKeywordConfirmed instead.
 * The keywordChanged flag is recomputed on every keyword update and decides whether an existing
 * fragment reruns its search; statistics events and search history are recorded along both paths.
 */
package com.torlelia.zhensuo.module.search.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.CommonSearchLayout;
import com.torlelia.zhensuo.module.search.bean.SearchGreyBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.torlelia.zhensuo.module.search.ui.fragment.OldSearchContentFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchDiaryFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.ExpertSearchResultFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchKnowledgeFragment;
import com.selledex.base.PageFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchPostFragment;
import unnamed.KeywordUrlMapper;
import unnamed.SearchHistoryHelper;
import unnamed.SearchStatistics;
import unnamed.SearchTabUtils;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchWelfareFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.WikiSearchResultFragment;

/**
 * Reachable through this route path; the class also serves as listener for search bar actions, tab
 * wrapper clicks, tab group check changes and the search-box tap.
 */
@Route(path = "/selledex/search_result")
public class CommonSearchResultActivity extends BaseActivity implements CommonSearchLayout.OnActionListener, View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener, CommonSearchLayout.onClickSearchEdit {

    /**
     * Intent extra keys read by intentWithNormal; a missing SEARCH_TAB extra yields tab 0, and the
     * string extras yield null when absent.
     */
    public static final String SEARCH_CONTENT = "search_content";
    public static final String SEARCH_FROM = "search_from";
    public static final String SEARCH_INPUT_TYPE = "search_input_type";
    public static final String SEARCH_TAB = "search_tab";
    public static final String TYPE_FLAG = "type_flag";
    /**
     * Current query, read by every fragment search and statistics event; statistics receive
     * keyword + "", so a null keyword is sent as the text null.
     */
    public String keyword;
    /**
     * Keyword seen before the latest intent; it is only used to compute keywordChanged while an
     * intent is handled.
     */
    public String lastKeyword;
    /**
     * Code for how the query was entered; trackEvent labels the values 3, 4 and 5, and most
     * fragments receive it through setInputType.
     */
    public String inputType;
    /**
     * Filter handed to the content fragment when showTabFragment creates it.
     */
    public String typeFlag;
    /**
     * Source taken from the intent, sent as from on tab-click events only.
     */
    public String searchFrom;

    //Headerview and tab
    public CommonSearchLayout searchLayout;
    /**
     * Group of the eight tab radio buttons; its check events drive onCheckedChanged and, from
     * there, the fragment swap.
     */
    public FlowRadioGroup tabGroup;
    public RadioButton radioWelfare;
    public RadioButton radioExpert;
    public RadioButton radioContent;
    public RadioButton radioHospital;
    public RadioButton radioDiary;
    public RadioButton radioKnowledge;
    public RadioButton radioWiki;
    /**
     * Wrapper around the knowledge radio; updateKnowledgeTabVisibility shows or hides it from app
     * config.
     */
    public RelativeLayout knowledgeTab;
    public RadioButton radioPost;

    //fragments
    public SearchWelfareFragment welfareFragment;
    public ExpertSearchResultFragment expertFragment;
    /**
     * Same class as expertFragment; when created it gets an is_hospital argument set to true,
     * which is the only thing that sets the two apart here.
     */
    public ExpertSearchResultFragment hospitalFragment;
    public OldSearchContentFragment contentFragment;
    public SearchDiaryFragment diaryFragment;
    public SearchKnowledgeFragment knowledgeFragment;
    public WikiSearchResultFragment wikiFragment;
    public SearchPostFragment postFragment;
    /**
     * Active tab: 0 content, 1 welfare, 2 diary, 3 expert, 4 hospital, 5 knowledge, 6 wiki, 7
     * post. The same number is used as the fragment tag, and selectTab, onCheckedChanged,
     * refreshCurrentFragment and showTabFragment must keep this mapping in step.
     */
    public int tabIndex = 0;
    /**
     * Tab active before the latest intent; intentWithNormal compares it with the new tabIndex to
     * decide whether to re-check a radio.
     */
    public int lastTabIndex;
    /**
     * Name of the tab being left, captured in onCheckedChanged before tabIndex changes, and sent
     * as referrer_tab_name.
     */
    public String referrerTab;

    /**
     * True when the last keyword update differs from the previous keyword; it keeps its value
     * until the next update recomputes it, so every tab switch in between refreshes an existing
     * fragment again.
     */
    public boolean keywordChanged;
    /**
     * Set once views are bound in initialize; intentWithNormal only touches views and fragments
     * after this is true.
     */
    public boolean initialized = false;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_search_result;
    }

    /**
     * Stores the index and checks the matching radio; the fragment swap lives in onCheckedChanged,
     * which handles the group's check events. An index outside 0 to 7 checks nothing but still
     * sets tabIndex.
     */
    public void selectTab(int index) {
        tabIndex = index;
        switch (tabIndex) {
            case 0:
                radioContent.setChecked(true);
                break;
            case 1:
                radioWelfare.setChecked(true);
                break;
            case 2:
                radioDiary.setChecked(true);
                break;
            case 3:
                radioExpert.setChecked(true);
                break;
            case 4:
                radioHospital.setChecked(true);
                break;
            case 5:
                radioKnowledge.setChecked(true);
                break;
            case 6:
                radioWiki.setChecked(true);
                break;
            case 7:
                radioPost.setChecked(true);
                break;
        }
    }

    /**
     * Clears fake bold on all eight radios, then bolds only the one whose id was checked; an
     * unknown id leaves every tab plain.
     */
    public final void updateTabStyle(int checkedId) {
        radioContent.getPaint().setFakeBoldText(false);
        radioWelfare.getPaint().setFakeBoldText(false);
        radioDiary.getPaint().setFakeBoldText(false);
        radioKnowledge.getPaint().setFakeBoldText(false);
        radioExpert.getPaint().setFakeBoldText(false);
        radioHospital.getPaint().setFakeBoldText(false);
        radioWiki.getPaint().setFakeBoldText(false);
        radioPost.getPaint().setFakeBoldText(false);
        switch (checkedId) {
            case R.id.commonSearchResult_rb_welfare:
                radioWelfare.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearchResult_rb_expert:
                radioExpert.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearchResult_rb_diary:
                radioDiary.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearchResult_rb_hospital:
                radioHospital.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearchResult_rb_knowledge:
                radioKnowledge.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearchResult_rb_content:
                radioContent.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearchResult_rb_wiki:
                radioWiki.getPaint().setFakeBoldText(true);
                break;
            case R.id.commonSearchResult_rb_post:
                radioPost.getPaint().setFakeBoldText(true);
                break;
        }
    }

    /**
     * A null config hides the knowledge tab as well as a false flag does; only the wrapper is
     * hidden, so the radio itself can still be checked through selectTab(5).
     */
    public final void updateKnowledgeTabVisibility() {
        AppConfig appConfig = AppConfig.getConfig();
        knowledgeTab.setVisibility((appConfig != null && appConfig.has_search_knowledge_tab) ? View.VISIBLE : View.GONE);
    }

    /**
     * Reruns the search of the active tab's fragment with the current keyword and input type,
     * whether or not the keyword changed. The fragment field for tabIndex is dereferenced without
     * a null check, so it must already have been created by showTabFragment or onKeywordConfirmed.
     */
    public void refreshCurrentFragment() {
        switch (tabIndex) {
            case 0:
                // The content fragment takes only the keyword, through search rather than
                // refreshKeyword.
                contentFragment.search(keyword);
                break;
            case 1:
                welfareFragment.setInputType(inputType);
                welfareFragment.refreshKeyword(keyword);
                break;
            case 2:
                diaryFragment.setInputType(inputType);
                diaryFragment.refreshKeyword(keyword);
                break;
            case 3:
                expertFragment.setInputType(inputType);
                expertFragment.refreshKeyword(keyword);
                break;
            case 4: {
                hospitalFragment.setInputType(inputType);
                hospitalFragment.refreshKeyword(keyword);
                break;
            }
            case 5: {
                knowledgeFragment.setInputType(inputType);
                knowledgeFragment.refreshKeyword(keyword);
                break;
            }
            case 6: {
                wikiFragment.setInputType(inputType);
                wikiFragment.refreshKeyword(keyword);
                break;
            }
            case 7:
                // The post fragment takes no input type and reruns through onNewQuery.
                postFragment.onNewQuery(keyword);
                break;
            default:
                break;
        }
    }

    /**
     * Records the back event before the activity closes, so every close through finish, including
     * the search bar back button, is tracked.
     */
    @Override
    public void finish() {
        SearchStatistics.trackPageBack(getPageName(), getBusinessId(), REFERRER, REFERRER_ID, "返回");
        super.finish();
    }

    @Override
    public void initialize() {
        // Set first because the statistics creator below and getPageName both read PAGE_NAME.
        this.PAGE_NAME = "search_result";
        searchLayout = findViewById(R.id.commonSearchResult_csl);
        // The lambda reads PAGE_NAME each time statistics are built, not once here.
        searchLayout.setStatisticsParamCreater(() -> PAGE_NAME);
        searchLayout.setSearchCallback(this);
        searchLayout.initContent(keyword);
        searchLayout.setBottomLineVisibility(true);
        // The tap-to-edit handler is attached only when the search grey config flag is on;
        // otherwise onClickSearchEdit is never reached from the search bar.
        if (SearchGreyBean.getSearchConfig().search_gray) {
            searchLayout.setOnClickSearchEdit(this);
        }

        tabGroup = findViewById(R.id.commonSearchResult_rg_tabs);
        tabGroup.setOnCheckedChangeListener(this);

        // Each tab wrapper forwards its click to its radio through onClick, so the whole tab area
        // selects the tab.
        findViewById(R.id.commonSearchResult_rl_welfare).setOnClickListener(this);
        findViewById(R.id.commonSearchResult_rl_expert).setOnClickListener(this);
        findViewById(R.id.commonSearchResult_rl_content).setOnClickListener(this);
        findViewById(R.id.commonSearchResult_rl_diary).setOnClickListener(this);
        findViewById(R.id.commonSearchResult_rl_hospital).setOnClickListener(this);
        findViewById(R.id.commonSearchResult_rl_wiki).setOnClickListener(this);
        findViewById(R.id.commonSearchResult_rl_post).setOnClickListener(this);
        knowledgeTab = findViewById(R.id.commonSearchResult_rl_knowledge);
        knowledgeTab.setOnClickListener(this);
        radioWelfare = findViewById(R.id.commonSearchResult_rb_welfare);
        radioExpert = findViewById(R.id.commonSearchResult_rb_expert);
        radioContent = findViewById(R.id.commonSearchResult_rb_content);
        radioDiary = findViewById(R.id.commonSearchResult_rb_diary);
        radioHospital = findViewById(R.id.commonSearchResult_rb_hospital);
        radioKnowledge = findViewById(R.id.commonSearchResult_rb_knowledge);
        radioWiki = findViewById(R.id.commonSearchResult_rb_wiki);
        radioPost = findViewById(R.id.commonSearchResult_rb_post);
        //根据配置文件控制Tab显示
        updateKnowledgeTabVisibility();
        // Uses the tabIndex already stored from the intent, so the first visible tab follows
        // SEARCH_TAB or searchTabType.
        selectTab(tabIndex);
        //更新搜索框占位符
        searchLayout.setSearchTabIndex(tabIndex);
        // From here on intentWithNormal applies new intents to the live views instead of only
        // storing them.
        initialized = true;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        lastTabIndex = tabIndex;
        lastKeyword = keyword;
        keyword = uri.getQueryParameter("q");
        String tabIndexStr = uri.getQueryParameter("searchTabType");
        // An absent or empty searchTabType means tab 0; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        tabIndex = TextUtils.isEmpty(tabIndexStr) ? 0 : Integer.parseInt(tabIndexStr);
        // The old keyword was saved in lastKeyword just above, so the flag compares old and new;
        // for example, going from null to a keyword sets it to true.
        keywordChanged = !TextUtils.equals(lastKeyword, keyword);
        lastKeyword = keyword;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        lastTabIndex = tabIndex;
        lastKeyword = keyword;
        keyword = intent.getStringExtra(SEARCH_CONTENT);
        tabIndex = intent.getIntExtra(SEARCH_TAB, 0);
        inputType = intent.getStringExtra(SEARCH_INPUT_TYPE);
        typeFlag = intent.getStringExtra(TYPE_FLAG);
        searchFrom = intent.getStringExtra(SEARCH_FROM);
        keywordChanged = !TextUtils.equals(lastKeyword, keyword);
        lastKeyword = keyword;
        // Before initialize the values are only stored, and initialize later reads them to pick
        // the first tab.
        if (initialized) {
            // The radio is re-checked only when the tab really changed, since checking the already
            // checked radio triggers no tab change; the active fragment is then refreshed either
            // way.
            if (lastTabIndex != tabIndex) {
                selectTab(tabIndex);
            }
            refreshCurrentFragment();
        }

    }

    @Override
    public void onBackPressed() {
        searchLayout.clickCancelButtonStatistic("返回");
        finish();
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Read before the switch below, so it names the tab being left; for example, on content
        // (0) tapping diary gives referrerTab for 0 and tabIndex 2.
        referrerTab = SearchTabUtils.getTabName(tabIndex);
        updateTabStyle(checkedId);
        switch (checkedId) {
            case R.id.commonSearchResult_rb_welfare:
                tabIndex = 1;
                break;
            case R.id.commonSearchResult_rb_expert:
                tabIndex = 3;
                break;
            case R.id.commonSearchResult_rb_diary:
                tabIndex = 2;
                break;
            case R.id.commonSearchResult_rb_hospital:
                tabIndex = 4;
                break;
            case R.id.commonSearchResult_rb_content:
                tabIndex = 0;
                break;
            case R.id.commonSearchResult_rb_knowledge:
                tabIndex = 5;
                break;
            case R.id.commonSearchResult_rb_wiki:
                tabIndex = 6;
                break;
            case R.id.commonSearchResult_rb_post:
                tabIndex = 7;
                break;
        }
        // Must come after tabIndex is updated, since showTabFragment picks the fragment from it.
        showTabFragment();
        // Position -1 keeps lenovo_position out of tab-click events.
        trackEvent("search_result_click_tab", -1);
        //记录搜索历史
        SearchHistoryHelper.addHistory(mContext, keyword);
        //更新搜索框占位符
        searchLayout.setSearchTabIndex(tabIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonSearchResult_rl_welfare:
                radioWelfare.performClick();
                break;
            case R.id.commonSearchResult_rl_expert:
                radioExpert.performClick();
                break;
            case R.id.commonSearchResult_rl_content:
                radioContent.performClick();
                break;
            case R.id.commonSearchResult_rl_diary:
                radioDiary.performClick();
                break;
            case R.id.commonSearchResult_rl_hospital:
                radioHospital.performClick();
                break;
            case R.id.commonSearchResult_rl_knowledge:
                radioKnowledge.performClick();
                break;
            case R.id.commonSearchResult_rl_wiki:
                radioWiki.performClick();
                break;
            case R.id.commonSearchResult_rl_post:
                radioPost.performClick();
                break;
        }
    }

    @Override
    public void onClickBtnBack(String buttonName) {
        finish();
    }

    @Override
    public void onClickSearchEdit(String popContent) {
        SearchStatistics.trackClickSearchEdit(getPageName());
        Intent intent = new Intent(this, CommonSearchActivity.class);
        intent.putExtra("search_show_pop_content", popContent);
        // Uses the literal key search_tab, which matches SEARCH_TAB.
        intent.putExtra("search_tab", tabIndex);
        startActivity(intent);
    }

    @Override
    public void onKeywordConfirmed(String content, String lastUrlPath, String hintConetnt, int suggestionIndex, String searchData, String inPagePos) {
        // Compared before keyword is overwritten; confirming the same text again gives false, so
        // most existing fragments skip a search.
        keywordChanged = !TextUtils.equals(content, keyword);
        this.keyword = content;
        // The search bar passes its input type code as lastUrlPath, and trackEvent below reads the
        // updated value.
        this.inputType = lastUrlPath;
        searchLayout.initContent(keyword);

        //记录搜索历史
        SearchHistoryHelper.addHistory(mContext, keyword);
        trackEvent("do_search", suggestionIndex);

        // Some keywords map to a fixed URL; when one is found the keyword opens that URL through
        // ACTION_VIEW and no fragment is touched.
        String fixUrl = KeywordUrlMapper.getInstance().getUrl(content);

        if (!TextUtils.isEmpty(fixUrl)) {
            Uri uri = Uri.parse(fixUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            // For the active tab, a fragment not yet created is built with the keyword and placed
            // in the container; an existing one reruns its search only when the keyword changed,
            // except wiki and post, which always rerun.
            switch (tabIndex) {
                case 0:
                    if (contentFragment == null) {
                        contentFragment = new OldSearchContentFragment();
                        contentFragment.setKeyword(keyword);
                        // Here the content filter comes from the hint text passed in, while
                        // showTabFragment uses typeFlag.
                        contentFragment.setFilter(hintConetnt);
                        replaceFragment(contentFragment, String.valueOf(0));
                    } else {
                        if (keywordChanged) {
                            contentFragment.setFilter(hintConetnt);
                            contentFragment.search(keyword);
                        }
                    }
                    break;
                case 1:
                    if (welfareFragment == null) {
                        welfareFragment = new SearchWelfareFragment();
                        welfareFragment.setQuery(keyword);
                        welfareFragment.setInputType(inputType);
                        replaceFragment(welfareFragment, String.valueOf(1));
                    } else {
                        if (keywordChanged) {
                            welfareFragment.setInputType(inputType);
                            welfareFragment.refreshKeyword(keyword);
                        }
                    }
                    break;
                case 2:
                    if (diaryFragment == null) {
                        diaryFragment = new SearchDiaryFragment();
                        diaryFragment.setQuery(keyword);
                        diaryFragment.setInputType(inputType);
                        replaceFragment(diaryFragment, String.valueOf(2));
                    } else {
                        if (keywordChanged) {
                            diaryFragment.setInputType(inputType);
                            diaryFragment.refreshKeyword(keyword);
                        }
                    }
                    break;
                case 3:
                    if (expertFragment == null) {
                        expertFragment = new ExpertSearchResultFragment();
                        expertFragment.setQuery(keyword);
                        expertFragment.setInputType(inputType);
                        replaceFragment(expertFragment, String.valueOf(3));
                    } else {
                        if (keywordChanged) {
                            expertFragment.setInputType(inputType);
                            expertFragment.refreshKeyword(keyword);
                        }
                    }
                    break;
                case 4: {
                    if (hospitalFragment == null) {
                        hospitalFragment = new ExpertSearchResultFragment();
                        Bundle bundle = new Bundle();
                        // The is_hospital argument is set before the fragment is placed, so it is
                        // in place when the fragment reads its arguments.
                        bundle.putBoolean("is_hospital", true);
                        hospitalFragment.setArguments(bundle);
                        hospitalFragment.setQuery(keyword);
                        hospitalFragment.setInputType(inputType);
                        replaceFragment(hospitalFragment, String.valueOf(4));
                    } else {
                        if (keywordChanged) {
                            hospitalFragment.setInputType(inputType);
                            hospitalFragment.refreshKeyword(keyword);
                        }
                    }
                    break;
                }
                case 5: {
                    if (knowledgeFragment == null) {
                        knowledgeFragment = new SearchKnowledgeFragment();
                        knowledgeFragment.setQuery(keyword);
                        knowledgeFragment.setInputType(inputType);
                        replaceFragment(knowledgeFragment, String.valueOf(5));
                    } else {
                        if (keywordChanged) {
                            knowledgeFragment.setInputType(inputType);
                            knowledgeFragment.refreshKeyword(keyword);
                        }
                    }
                    break;
                }
                case 6: {
                    if (wikiFragment == null) {
                        wikiFragment = new WikiSearchResultFragment();
                        wikiFragment.setQuery(keyword);
                        wikiFragment.setInputType(inputType);
                        replaceFragment(wikiFragment, String.valueOf(6));
                    } else {
                        wikiFragment.setInputType(inputType);
                        wikiFragment.refreshKeyword(keyword);
                    }
                    break;
                }
                case 7:
                    if (postFragment == null) {
                        postFragment = new SearchPostFragment();
                        postFragment.setQuery(keyword);
                        replaceFragment(postFragment, String.valueOf(7));
                    } else {
                        postFragment.onNewQuery(keyword);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        searchLayout.hideSoftInput();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        initialized = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //编辑框内无内容时，填入本次搜索词
        if (TextUtils.isEmpty(searchLayout.getContentWithoutHint())) {
            searchLayout.initContent(keyword);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword + "");
        StatisticsSDK.onEvent("search_result_open", params);
    }

    /**
     * Builds the shared parameters (tab name, query, page name) and adds event-specific and
     * input-type fields. Input type 3 adds a label plus in_page_pos sug_view, and for do_search
     * with position 2 also lenovo_position 2; types 4 and 5 add only a label, and other values add
     * no input_type at all.
     */
    public final void trackEvent(String event, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", SearchTabUtils.getTabName(tabIndex));
        params.put("query", keyword + "");
        params.put("page_name", getPageName());
        // Source and referrer tab are only sent for tab clicks.
        if ("search_result_click_tab".equals(event)) {
            params.put("from", searchFrom);
            params.put("referrer_tab_name", referrerTab);
        }
        //记录埋点 click_tab/do_search
        if (TextUtils.equals(inputType, "3")) {
            params.put("input_type", "联想");
            if ("do_search".equals(event) && position >= 0) {
                params.put("lenovo_position", "" + position);
            }
            params.put("in_page_pos", "sug_view");
        } else if (TextUtils.equals(inputType, "4")) {
            params.put("input_type", "输入");
        } else if (TextUtils.equals(inputType, "5")) {
            params.put("input_type", "默认词");
        }
        StatisticsSDK.onEvent(event, params);
    }

    /**
     * Creates the active tab's fragment on first use or reruns its search when keywordChanged is
     * true, then always places it in the container with the tab index as tag. Existing fragments
     * keep the input type they already had; only the keyword is passed on.
     */
    public final void showTabFragment() {
        switch (tabIndex) {
            case 0:
                if (contentFragment == null) {
                    contentFragment = new OldSearchContentFragment();
                    contentFragment.setKeyword(keyword);
                    // The content filter comes from typeFlag here.
                    contentFragment.setFilter(typeFlag);
                } else {
                    if (keywordChanged) {
                        contentFragment.search(keyword);
                    }
                }
                replaceFragment(contentFragment, String.valueOf(0));
                break;
            case 1:
                if (welfareFragment == null) {
                    welfareFragment = new SearchWelfareFragment();
                    welfareFragment.setQuery(keyword);
                    welfareFragment.setInputType(inputType);
                } else {
                    if (keywordChanged) {
                        welfareFragment.refreshKeyword(keyword);
                    }
                }
                replaceFragment(welfareFragment, String.valueOf(1));
                break;
            case 2:
                if (diaryFragment == null) {
                    diaryFragment = new SearchDiaryFragment();
                    diaryFragment.setQuery(keyword);
                    diaryFragment.setInputType(inputType);
                } else {
                    if (keywordChanged) {
                        diaryFragment.refreshKeyword(keyword);
                    }
                }
                replaceFragment(diaryFragment, String.valueOf(2));
                break;
            case 3:
                if (expertFragment == null) {
                    expertFragment = new ExpertSearchResultFragment();
                    expertFragment.setQuery(keyword);
                    expertFragment.setInputType(inputType);
                } else {
                    if (keywordChanged) {
                        expertFragment.refreshKeyword(keyword);
                    }
                }
                replaceFragment(expertFragment, String.valueOf(3));
                break;
            case 4: {
                if (hospitalFragment == null) {
                    hospitalFragment = new ExpertSearchResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_hospital", true);
                    hospitalFragment.setArguments(bundle);
                    hospitalFragment.setQuery(keyword);
                    hospitalFragment.setInputType(inputType);
                } else {
                    if (keywordChanged) {
                        hospitalFragment.refreshKeyword(keyword);
                    }
                }
                replaceFragment(hospitalFragment, String.valueOf(4));
                break;
            }
            case 5: {
                if (knowledgeFragment == null) {
                    knowledgeFragment = new SearchKnowledgeFragment();
                    knowledgeFragment.setQuery(keyword);
                    knowledgeFragment.setInputType(inputType);
                } else {
                    if (keywordChanged) {
                        knowledgeFragment.refreshKeyword(keyword);
                    }
                }
                replaceFragment(knowledgeFragment, String.valueOf(5));
                break;
            }
            case 6: {
                if (wikiFragment == null) {
                    wikiFragment = new WikiSearchResultFragment();
                    wikiFragment.setQuery(keyword);
                    wikiFragment.setInputType(inputType);
                } else {
                    if (keywordChanged) {
                        wikiFragment.refreshKeyword(keyword);
                    }
                }
                replaceFragment(wikiFragment, String.valueOf(6));
                break;
            }
            case 7:
                if (postFragment == null) {
                    postFragment = new SearchPostFragment();
                    postFragment.setQuery(keyword);
                } else {
                    if (keywordChanged) {
                        postFragment.onNewQuery(keyword);
                    }
                }
                replaceFragment(postFragment, String.valueOf(7));
                break;
        }
    }

    /**
     * Returns the PAGE_NAME of the first non-detached fragment that implements PageFragment,
     * in the fragment manager's order. If there is none, the activity's own PAGE_NAME is used.
     */
    public final String getPageName() {
        String pageName = PAGE_NAME;
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                // Detached fragments are skipped, and the first attached PageFragment wins even if
                // more are attached.
                if (!fragment.isDetached()) {
                    if (fragment instanceof PageFragment) {
                        return ((PageFragment) fragment).PAGE_NAME;
                    }
                }
            }
        }
        return pageName;
    }

    /**
     * All tabs share the one content container, and the tag is the tab index as text.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        replaceFragmentByTag(R.id.commonSearchResult_ll_content, fragment, tag);
    }

    /**
     * Saves the given text to history without changing keyword or the search box.
     */
    public void saveSearchHistory(String content) {
        SearchHistoryHelper.addHistory(mContext, content);
    }

    /**
     * Compares before assigning so keywordChanged tells whether the next showTabFragment or
     * refresh gets a new query, then shows the text in the search box and saves it to history.
     */
    public void updateKeyword(String content) {
        keywordChanged = !TextUtils.equals(content, keyword);
        searchLayout.initContent(content);
        keyword = content;
        SearchHistoryHelper.addHistory(mContext, keyword);
    }

}
