/*
 * Lets the user pick a city, either on first launch or to change the stored one, from per-country
 * pages plus a type-to-filter list. initialize builds the two country fragments, fetches the city
 * catalogue and hands it to them once the pager has laid out. Every edit of the search box reruns
 * filterCities, which rebuilds an expandable list from the flattened groups field. A picked city
 * either becomes the local city and opens home (first launch) or is posted to the server and
 * returned as the activity result. Recently picked cities are kept per country as JSON in the
 * cache and marked by a type code.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.base.PageFragment;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.LocationServiceutils;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;
import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.bean.UserCityTab;
import com.torlelia.zhensuo.module.personal.ui.adapter.UserCityExpandableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiClient2;
import unnamed.AppException;
import unnamed.CacheManager;
import unnamed.CityManager;
import unnamed.CityNameMatcher;
import unnamed.CityTabPagerAdapter;
import unnamed.DensityUtils4;
import unnamed.DomesticCityFragment;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.OverseasCityFragment;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;

public class PersonalUserCityActivity extends BaseActivity implements TextWatcher, LoadingStatusView.LoadingCallback {


    //首次选择城市
    public boolean isFirst;
    /**
     * Query parameter "type" from an action-view launch; "2" shows the skip button instead of
     * back, blocks the back key and changes the title bar margins.
     */
    public String pageType;
    @BindView(R.id.titlebarUserCity_rl_search)
    public RelativeLayout mRlSearch;
    @BindView(R.id.titlebarUserCity_iv_leftBtn)
    public ImageView mIvLeftBtn;
    @BindView(R.id.searchView_tv_searchHint)
    public TextView mTvSearchHint;
    @BindView(R.id.searchView_cEt_content)
    public EditText mEtContent;
    @BindView(R.id.titlebarUserCity_tv_skip)
    public TextView mTvSkip;
    @BindView(R.id.userCity_search_view_black)
    public View mSearchViewBack;
    @BindView(R.id.userCity_elv_content)
    public ExpandableListView mElContent;
    @BindView(R.id.userCity_loadingView)
    public LoadingStatusView mLoadingView;
    @BindView(R.id.UserCity_viewpager)
    public ViewPager mViewPager;

    /**
     * Country tabs; each tab with tab_type 0 or 1 gets one fragment, added to fragments in the
     * same order.
     */
    public List<UserCityTab> tabs = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.UserCity_country_tabs)
    public SlidingTabLayout mSlidingTabLayout;
    public PersonalUserCityBean cityData;
    /**
     * Read in initialize before loadCities so bindCityData can find it in the catalogue and record
     * it in history.
     */
    public String cachedCityId;//定位获取的cityID
    /**
     * Every group of every country, flattened in country order by bindCityData; filterCities
     * searches only this list.
     */
    public List<GroupsBean> groups = new ArrayList<>();
    /**
     * True between enterSearchMode and exitSearchMode; picks made from the filter list are only
     * recorded in history and reported while it is true.
     */
    public boolean isFilterMode = false;
    public CityTabPagerAdapter pagerAdapter;
    public String pendingCode;
    public String pendingRegion;
    public String locatedCountryName;
    public CommonDialog skipDialog;

    //记录历史浏览的城市列表
    public void saveCityHistory(CitiesBean citiesBean, int country_type) {// 1中国 2不是中国

        if (citiesBean == null) return;
        GroupsBean groups;

        String historyCityStr = "";

        if (country_type == 1) {//china
            historyCityStr = CacheManager.getCache(Constants.selledexCacheOld).get("history_china_cities", null);
        } else if (country_type == 2) {
            historyCityStr = CacheManager.getCache(Constants.selledexCacheOld).get("history_abroad_cities", null);
        }
        if (!TextUtils.isEmpty(historyCityStr)) {
            // A stored list keeps its cities and only gets its header strings refreshed; a new one
            // starts empty with the "located" title.
            groups = JsonUtils.fromJson(historyCityStr, GroupsBean.class);
            groups.initial = getResources().getString(R.string.search_city_history_initial);
            groups.title = getResources().getString(R.string.search_city_history);
        } else {
            groups = new GroupsBean();
            groups.initial = getResources().getString(R.string.search_city_history_initial);
            groups.title = getResources().getString(R.string.search_city_located);
            groups.cities = new ArrayList<>();
        }
        groups.is_located_or_cache = true;

        // The new pick keeps its pinned status but is marked as latest, 1 becomes 3 and anything
        // else becomes 2.
        if (citiesBean.type == 1) {
            citiesBean.type = 3;
        } else {
            citiesBean.type = 2;
        }

        // Only the index is found here; the entry is removed after the demotion loop, which does
        // not change the list size, so the index stays valid.
        int hasSameCodeCityIndex = -1;
        for (int i = 0; i < groups.cities.size(); i++) {
            CitiesBean cb = groups.cities.get(i);
            if (cb.id.equals(citiesBean.id)) {
                hasSameCodeCityIndex = i;
                break;
            }
        }
        // Demotes every other entry from latest to older (2 to 0, 3 to 1), so only the new pick
        // carries a latest code.
        for (int i = 0; i < groups.cities.size(); i++) {
            CitiesBean cb = groups.cities.get(i);
            if (!citiesBean.id.equals(cb.id)) {
                if (cb.type == 2) {
                    cb.type = 0;
                } else if (cb.type == 3) {
                    cb.type = 1;
                }
            }
        }
        if (hasSameCodeCityIndex > -1) {
            groups.cities.remove(hasSameCodeCityIndex);
        }
        // A pinned head keeps position 0, so the new pick goes right after it.
        if (groups.cities.size() > 0 &&
                (groups.cities.get(0).type == 1 || groups.cities.get(0).type == 3)) {
            groups.cities.add(1, citiesBean);
        } else {
            groups.cities.add(0, citiesBean);
        }
        // The head entry is pinned when its type is 1 or 3, so the cap is four entries with a
        // pinned head and three without. The last (oldest) entry is removed per call. With a pinned
        // head, five entries drop to four; with an unpinned head, four drop to three.
        if (groups.cities.get(0).type == 1 || groups.cities.get(0).type == 3) {
            if (groups.cities.size() - 1 > 3) {
                groups.cities.remove(groups.cities.size() - 1);
            }
        } else {
            if (groups.cities.size() > 3) {
                groups.cities.remove(3);
            }
        }

        //SP存储历史选择过的城市数据 记录type类型
        if (country_type == 1) {//china
            // After saving, the other country's list is demoted, so across both lists only the
            // latest pick carries code 2 or 3.
            CacheManager.getCache(Constants.selledexCacheOld).put("history_china_cities", JsonUtils.toJson(groups)).apply();
            resetHistoryTypes("history_abroad_cities");
        } else if (country_type == 2) {
            CacheManager.getCache(Constants.selledexCacheOld).put("history_abroad_cities", JsonUtils.toJson(groups)).apply();
            resetHistoryTypes("history_china_cities");
        }
    }

    /**
     * finishDelayed ends the screen; the custom transition replaces the default exit animation.
     */
    public final void exitAndStopLocation() {
        ToastUtils2.cancelToast();
        LocationServiceutils.getInstance().stopLocation();
        finishDelayed();
        overridePendingTransition(R.anim.activity_standby, R.anim.fade_out);
    }

    /**
     * Empty key hides the result list and returns early; otherwise each group whose initial has an
     * ASCII letter is copied with only the cities that match, and the list is rebuilt and fully
     * expanded on every keystroke.
     */
    public final void filterCities(String filterKey) {
        final List<GroupsBean> list = new ArrayList<>();
        // The dim overlay shows while nothing is typed; it is set again below once the result
        // count is known.
        mSearchViewBack.setVisibility(TextUtils.isEmpty(filterKey) ? View.VISIBLE : View.GONE);
        int locatedSection = -1;
        int locatedGroup = -1;
        if (TextUtils.isEmpty(filterKey)) {
            mElContent.setVisibility(View.GONE);
            mElContent.setAdapter(new UserCityExpandableAdapter(this,
                    list, isFirst, true));
            return;
        }
        list.clear();
        for (GroupsBean gb : groups) {
            if (containsLetters(gb.initial)) {
                GroupsBean gbReal = new GroupsBean(gb.initial, gb.inline_block, gb.title, gb.is_hot);
                if (gb.cities != null) {
                    List<CitiesBean> filterList = new ArrayList<>();
                    for (CitiesBean cb : gb.cities) {
                        if (cb == null) continue;
                        if (TextUtils.isEmpty(cb.id) || TextUtils.isEmpty(cb.name)) {
                            continue;
                        }
                        // Reassigning filterKey keeps the lowercase form for later cities, later
                        // groups and the first-character check below.
                        if (containsLetters(filterKey)) {
                            filterKey = filterKey.toLowerCase();
                        }
                        //匹配当前输入
                        boolean matchCurrent = cb.name.contains(filterKey)
                                || !TextUtils.isEmpty(CityNameMatcher.getInstance().match(cb.name, filterKey))
                                || cb.id.contains(filterKey);
                        if (matchCurrent) {
                            filterList.add(cb);
                        }
                    }


                    gbReal.cities = filterList;

                    // 定位到首字相同的城市
                    exitPinyinSearch:
                    {
                        for (CitiesBean cb : filterList) {
                            if (cb == null || cb.name == null) continue;
                            // A city whose first character equals the key's first character is
                            // chosen as the scroll target; each group with such a city overwrites
                            // the previous one, so the target ends up in the last such group.
                            if (filterKey.substring(0, 1).equals(cb.name.substring(0, 1))) {
                                // The index comes from filterList, and the group is the position
                                // gbReal takes in list.
                                locatedGroup = list.size();
                                locatedSection = filterList.indexOf(cb);
                                // The labelled break leaves only this group's search, not the loop
                                // over groups.
                                break exitPinyinSearch;
                            }
                        }
                    }
                }
                list.add(gbReal);
            }
        }
        // 本次是否搜索不到结果
        boolean showEmptySearchLayout = true;
        for (GroupsBean g : list) {
            if (g.cities != null && g.cities.size() > 0) {
                showEmptySearchLayout = false;
                break;
            }
        }
        if (showEmptySearchLayout) {
            ToastUtils2.showResMessage(R.string.search_city_search_empty_hint);
        }
        mSearchViewBack.setVisibility(showEmptySearchLayout ? View.VISIBLE : View.GONE);
        mElContent.setVisibility(View.VISIBLE);
        mElContent.setAdapter(new UserCityExpandableAdapter(this,
                list, isFirst, true));

        mElContent.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView elv, View v, int groupPosition, int childPosition, long id) {
                // list is the local built by this call, so group and child positions match what
                // the adapter shows.
                CitiesBean cityBean = list.get(groupPosition).cities.get(childPosition);

                if (cityBean == null) return true;

                if (isFirst) {
                    selectCity(cityBean.id, cityBean.name);
                } else {
                    submitCity(cityBean);
                }

                try {
                    if (isFilterMode) {
                        // countryType is the country index set in bindCityData; index 0 goes to
                        // the first history list (1) and index 1 to the second (2).
                        if (cityBean.countryType == 0) {
                            saveCityHistory(cityBean, 1);
                        } else if (cityBean.countryType == 1) {
                            saveCityHistory(cityBean, 2);
                        }
                        HashMap<String, Object> events = new HashMap<>();
                        events.put("page_name", PAGE_NAME);
                        events.put("type", getString(R.string.search_city_search));
                        events.put("city", cityBean.id);
                        events.put("referrer", REFERRER);
                        StatisticsSDK.onEvent("on_click_city_filter", events);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                return true;
            }
        });
        // Groups are expanded first so that the child selection below has a visible row to scroll
        // to.
        for (int i = 0; i < list.size(); i++) {
            mElContent.expandGroup(i);
        }
        if (locatedSection != -1) {
            // The selection is made in the shown group that produced the index.
            mElContent.setSelectedChild(locatedGroup, locatedSection, true);
        }
    }

    //匹配一个字符串是否包含英文字母
    public boolean containsLetters(String name) {

        // find() reports true when the input has at least one ASCII letter anywhere; digits,
        // Chinese characters and symbols alone give false.
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(name);
        return m.find();
    }

    /**
     * First-launch path: stores the city locally, sets the pick_city_first flag in the cache,
     * closes this screen and opens home.
     */
    public void selectCity(String cityId, String name) {
        CityManager.setCityId(cityId);
        CityManager.setCityName(name);
        CacheManager.getCache(Constants.selledexCacheOld).put("pick_city_first", "picked_city").apply();

        finishDelayed();
        startActivityWithPath("/selledex/home");
    }

    /**
     * Change-city path: the screen only closes on a successful post, returning city_id and
     * city_name with RESULT_OK; on error it stays open.
     */
    public void submitCity(CitiesBean cityBean) {
        ApiClient2.getInstance().postUserCity(cityBean.id)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int status, Object data, GMResponse message) {
                        ToastUtils2.showToast(message.message);
                        Intent intent = new Intent();
                        intent.putExtra("city_id", cityBean.id);
                        intent.putExtra("city_name", cityBean.name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int errCode, int code, String message) {
                    }
                });
    }

    @Override
    public void initialize() {
        PAGE_NAME = "select_city";

        // Read before loadCities, since bindCityData compares catalogue ids against it.
        cachedCityId = CityManager.getCityId();

        // pageType is only assigned in intentWithActionView, and this method and the page-type
        // check below both read it.
        updateTitleBarLayout();

        //setupCountryTabs
        setupViewPager();

        loadCities();


        if (TextUtils.equals(pageType, "2")) {
            ToastUtils2.showResMessage(R.string.location_select_toast);
        }
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        pageType = data.getQueryParameter("type");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Defaults to true, so a launch without the extra is treated as the first pick.
        isFirst = intent.getBooleanExtra("is_first", true);
    }

    public final void setupViewPager() {
        //创建Fragment
        tabs = UserCityTab.getAllLocationTabs();
        for (int i = 0; i < tabs.size(); i++) {
            UserCityTab tab = tabs.get(i);
            if (tab != null) {
                PageFragment fragment = null;
                // Only tab types 0 and 1 produce a fragment; any other type adds nothing to
                // fragments.
                switch (tab.tab_type) {
                    case 0://china
                        fragment = new DomesticCityFragment();
                        break;
                    case 1://abroad
                        fragment = new OverseasCityFragment();
                        break;
                }
                if (fragment != null) {
                    // Each page inherits this screen's referrer for its own statistics.
                    fragment.REFERRER = PersonalUserCityActivity.this.REFERRER;
                    fragments.add(fragment);
                }
            }
        }

        //adapter
        pagerAdapter = new CityTabPagerAdapter(getSupportFragmentManager(),
                fragments, getTabNames(tabs));
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);

        // Shown until bindCityData reports success, empty or failure; the callback lets its retry
        // action call clickReLoading.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setCallback(this);
    }

    /**
     * Names come from tabs in order, one per tab, to label the pager pages.
     */
    public final String[] getTabNames(List<UserCityTab> tabs) {
        int size = tabs.size();
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = tabs.get(i).tab_name;
        }
        return strings;
    }

    public final void updateTitleBarLayout() {
        // Registering this activity as watcher makes every edit of the search box reach
        // afterTextChanged.
        mEtContent.addTextChangedListener(this);
        if (TextUtils.equals(pageType, "2")) {
            mIvLeftBtn.setVisibility(View.GONE);
            mTvSkip.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtils4.dp2px(this, 20);
            // Page type 2 hides the back icon and leaves a 68dp right gap for the skip button;
            // otherwise the left gap equals the title bar icon size.
            params.rightMargin = DensityUtils4.dp2px(this, 68);
            mRlSearch.setLayoutParams(params);

        } else {
            mIvLeftBtn.setVisibility(View.VISIBLE);
            mTvSkip.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = DensityUtils4.dp2px(this, 20);
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.titlebar_img_btn_size);
            mRlSearch.setLayoutParams(params);
        }
    }

    @Override
    public int loadLayoutId() {
        // Pan mode makes the keyboard shift the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_user_city;
    }


    @OnClick({R.id.titlebarUserCity_iv_leftBtn, R.id.titlebarUserCity_rl_search,
            R.id.userCity_search_view_black, R.id.titlebarUserCity_tv_skip})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarUserCity_iv_leftBtn:
                // On first launch location is stopped and a delayed finish is queued before the
                // plain finish.
                if (isFirst) {
                    exitAndStopLocation();
                }
                finish();
                break;
            case R.id.titlebarUserCity_rl_search:
                // While the overlay is visible the search bar is already in use or showing an
                // empty result, so a tap does nothing.
                if (mSearchViewBack.getVisibility() != View.GONE) {
                    return;
                }
                enterSearchMode();
                break;
            case R.id.userCity_search_view_black:
                exitSearchMode();
                break;
            case R.id.titlebarUserCity_tv_skip://skip
                // The same view acts as skip or, in search mode, as cancel; its current text
                // decides which.
                if (TextUtils.equals(mTvSkip.getText(), getText(R.string.skip))) {
                    Map map = new HashMap();
                    map.put("business_id", BUSINESS_ID);
                    map.put("referrer", REFERRER);
                    map.put("referrer_link", REFERER_LINK);
                    map.put("referrer_id", REFERRER_ID);
                    StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "jump_over", map);
                    showSkipDialog();
                } else {
                    exitSearchMode();
                }
                break;
        }
    }

    /**
     * Demotes latest codes in the given stored list (2 to 0, 3 to 1) and writes it back; nothing
     * is done when no list is stored.
     */
    public final void resetHistoryTypes(String key) {
        String historyCityStr = CacheManager.getCache(Constants.selledexCacheOld).get(key, null);
        if (TextUtils.isEmpty(historyCityStr)) {
            return;
        }

        GroupsBean groups = JsonUtils.fromJson(historyCityStr, GroupsBean.class);
        for (int i = 0; i < groups.cities.size(); i++) {
            CitiesBean cb = groups.cities.get(i);
            if (cb.type == 2) {
                cb.type = 0;
            } else if (cb.type == 3) {
                cb.type = 1;
            }
        }
        CacheManager.getCache(Constants.selledexCacheOld).put(key, JsonUtils.toJson(groups)).apply();
    }

    public final void enterSearchMode() {
        // In page type 2 the skip button turns into a cancel button in accent colour.
        if (TextUtils.equals(pageType, "2")) {
            mTvSkip.setText(R.string.cancle);
            mTvSkip.setTextColor(getResources().getColor(R.color.c_51CDC7));
        }
        isFilterMode = true;
        mEtContent.setVisibility(View.VISIBLE);
        mEtContent.requestFocus();
        mTvSearchHint.setVisibility(View.GONE);
        mSearchViewBack.setVisibility(View.VISIBLE);
        //展示键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtContent, 0);
    }

    public void loadCities() {
        // A failed request puts the loading view into its failed state, whose retry calls this
        // again.
        ApiClient2.getInstance().getCities()
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int status, Object data, GMResponse message) {
                        bindCityData((PersonalUserCityBean) data);
                    }

                    @Override
                    public void onError(int errCode, int code, String message) {
                        mLoadingView.loadFailed();
                    }
                });
    }

    public void bindCityData(PersonalUserCityBean userCityBean) {
        try {
            // Null, missing or empty countries switch the loading view to its empty state and
            // leave cityData unchanged.
            if (userCityBean == null || userCityBean.countries == null ||
                    userCityBean.countries.size() == 0) {
                mLoadingView.loadEmptyData();
                return;
            }
            mLoadingView.loadSuccess();
            cityData = userCityBean;

            //缓存中有定位城市时记入历史
            if (!TextUtils.isEmpty(cachedCityId)) {
                for (int i = 0; i < cityData.countries.size(); i++) {
                    List<GroupsBean> cg = cityData.countries.get(i).groups;
                    for (GroupsBean gb : cg) {
                        List<CitiesBean> cities = gb.cities;
                        for (CitiesBean cb : cities) {
                            if (cb.id.equals(cachedCityId)) {
                                CitiesBean citiesBean = new CitiesBean();
                                citiesBean.id = cb.id;
                                citiesBean.name = cb.name;
                                saveCityHistory(citiesBean, i + 1);
                            }
                        }
                    }
                }
            }
            //准备全局组
            groups.clear();
            // Groups are shared, not copied, so countryType set here on the cities is seen through
            // groups by filterCities.
            for (int i = 0; i < userCityBean.countries.size(); i++) {
                CountriesBean countriesBean = userCityBean.countries.get(i);
                groups.addAll(countriesBean.groups);
                if (countriesBean.is_located) {
                    locatedCountryName = countriesBean.name;
                }
                for (int j = 0; j < countriesBean.groups.size(); j++) {
                    for (int p = 0; p < countriesBean.groups.get(j).cities.size(); p++) {
                        countriesBean.groups.get(j).cities.get(p).countryType = i;
                    }
                }
            }
            //设置国家Tab
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals(locatedCountryName, tabs.get(i).tab_name)) {
                    mSlidingTabLayout.setCurrentTab(i);
                    break;
                }
            }

            //fragmentUpdate, once the pager's first layout has added its pages (the list may answer before it)
            mViewPager.post(() -> {
                // Assumes the first page is the domestic one and the second the overseas one, as
                // setupViewPager builds them from tab order.
                if (fragments.get(0) instanceof DomesticCityFragment) {
                    ((DomesticCityFragment) fragments.get(0)).setCityData
                            (this, cityData);
                }

                if (fragments.get(1) instanceof OverseasCityFragment) {
                    ((OverseasCityFragment) fragments.get(1)).setCityData
                            (this, cityData);
                }
            });

        } catch (AppException e) {
            mLoadingView.loadFailed();
            e.printStackTrace();
        }
    }

    /**
     * Clearing the text runs filterCities(""), which shows the overlay; the overlay and list are
     * hidden after that call so this method's state wins.
     */
    public final void exitSearchMode() {
        if (TextUtils.equals(pageType, "2")) {
            mTvSkip.setText(R.string.skip);
            mTvSkip.setTextColor(getResources().getColor(R.color.c_333333));
        }
        mEtContent.setText("");
        isFilterMode = false;
        // Must run before clearFocus, because it finds the keyboard's window through the currently
        // focused view.
        hideKeyboard();
        mEtContent.clearFocus();
        mEtContent.setVisibility(View.GONE);
        mTvSearchHint.setVisibility(View.VISIBLE);
        mSearchViewBack.setVisibility(View.GONE);
        mElContent.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        // With no focused view or no window token the keyboard is left as is.
        View view = getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public final void showSkipDialog() {
        skipDialog = new CommonDialog(mContext, false);
        skipDialog.setTitleVisible(false);
        skipDialog.setDialogWidth(DensityUtils4.dp2px(this, 273));
        String content = mContext.getResources().getString(R.string.location_skip_hint);
        skipDialog.setContent(content);
        skipDialog.setContentLineSpacing(DensityUtils4.dp2px(this, 12), 1f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils4.dp2px(this, 273), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils4.dp2px(this, 22);
        // The negative bottom margin takes back the same 12dp added as extra line spacing.
        params.bottomMargin = -DensityUtils4.dp2px(this, 12);
        params.leftMargin = DensityUtils4.dp2px(this, 25);
        params.rightMargin = DensityUtils4.dp2px(this, 25);
        skipDialog.setContentLayoutParams(params);

        String leftBtn = mContext.getResources().getString(R.string.mark_double_check_left_btn);
        String rightBtn = mContext.getResources().getString(R.string.mark_double_check_return_btn);

        skipDialog.setButtonText(leftBtn, rightBtn);
        skipDialog.setButtonTextColor(getResources().getColor(R.color.c_464646),
                getResources().getColor(R.color.c_464646));
        skipDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                // The left button posts event 26 on the bus before closing this screen; the right
                // one only dismisses the dialog.
                skipDialog.dismiss();

                EventBusHelper.post(new EventMessage<Object>(26, null));

                finish();
            }

            @Override
            public void onClickButtonRight() {
                skipDialog.dismiss();
            }
        });
        skipDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on first launch stops location and exits with the fade; in page type 2 back is
        // swallowed, so the user must pick or use skip.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFirst) {
                exitAndStopLocation();
                return true;
            } else if (TextUtils.equals(pageType, "2")) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including the clearing done by exitSearchMode.
        String value = s.toString();
        filterCities(value);
    }

    @Override
    public void clickReLoading() {
        // Retry from the loading view repeats the full catalogue request.
        loadCities();
    }
}
