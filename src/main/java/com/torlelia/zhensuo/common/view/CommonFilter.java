/*
 * Hosts a drop-down filter bar for list pages. It has tabs for area, category tags, sort order and
 * advanced filters, plus an optional horizontal row of extra filters, and each part is backed by
 * an adapter that renders one slice of a filter response fetched from the server. Callers
 * configure it with chained setters and then call fetchData, which builds the tabs from the flags
 * and filter type and requests the data. The response handlers fill the adapters and restore any
 * preset selections. Every user pick updates the mSelected* fields and is pushed out through
 * handleSelectedData to one of two listener interfaces, chosen by whether the filter type is
 * "service_filter" (the welfare variant with prices and tag lists) or not.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.selledex.base.bean.PageData;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.filter.AdvancedView;
import com.selledex.uikit.view.filter.DropDownMenu;
import com.selledex.uikit.view.filter.OneColumnView;
import com.selledex.uikit.view.filter.TwoColumnView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.Groups;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;
import com.torlelia.zhensuo.module.filter.bean.CommonFilterNewData;
import com.torlelia.zhensuo.module.filter.bean.CommonWelfareFilterNewData;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAdvanced;
import com.torlelia.zhensuo.module.filter.bean.FilterDataExtra;
import com.torlelia.zhensuo.module.filter.bean.FilterDataTagGroup;
import com.torlelia.zhensuo.module.filter.bean.FilterDataTerminal;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfare;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAdvancedAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAdvancedTwoAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAreaViewPagerAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterExtraAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterExtraTwoAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterOrderAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterTagChildAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterTagGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

/**
 * A FrameLayout that inflates the filter layout once in its constructor. The tab views and
 * adapters only exist after fetchData, so the setters that shape the tabs must run before it.
 */
public class CommonFilter extends FrameLayout {
    private DropDownMenu dropDownMenu;
    /**
     * Raw lists from the last successful response, replaced wholesale on each load and null before
     * it. The init*Filter methods leave a tab untouched when its list is null or empty.
     */
    private List<CountriesBean> areasData;
    /**
     * Area groups from the response. initAreaCountryFilter hands this field to the newer area
     * list.
     */
    public List<Groups> groups;
    private List<FilterDataTagGroup> tagsData;
    private List<FilterDataTerminal> ordersData;
    private List<FilterDataAdvanced> advancedFilterData;
    private List<FilterDataExtra> extraFiltersData;
    /**
     * Welfare counterparts of the extra and advanced lists, filled only when the filter type is
     * "service_filter".
     */
    private List<FilterDataWelfare> welfareExtraFiltersData;
    private List<FilterDataWelfare> welfareAdvancedFilterData;
    /**
     * Popup views, created fresh by every registerTab call; they are null until fetchData has run.
     */
    private TwoColumnView tagsView;
    private OneColumnView orderView;
    private AdvancedView advancedView;
    private AdvancedTwoView advancedTwoView;
    private AreaFilterViewNew areaFilterViewNew;
    private AreaFilterView areaFilterView;
    private HorizontalFilterView extrasView;
    private ExtraWelfareView extraWelfareView;
    /**
     * Adapters also created by registerTab, each starting with an empty list and filled by the
     * response handlers.
     */
    private FilterTagGroupAdapter tagGroupAdapter;
    private FilterTagChildAdapter tagChildAdapter;
    private FilterOrderAdapter orderAdapter;
    private FilterAdvancedAdapter advancedAdapter;
    private FilterExtraAdapter extraAdapter;
    private FilterAdvancedTwoAdapter advancedTwoAdapter;
    private FilterExtraTwoAdapter extraTwoAdapter;
    private FilterAreaViewPagerAdapter areaViewPagerAdapter;
    /**
     * extraRelativeLayout wraps both extra rows; extraLinearLayout holds the plain row, while
     * extraWelfareView is the welfare row.
     */
    private RelativeLayout extraRelativeLayout;
    private LinearLayout extraLinearLayout;

    /**
     * Current selections passed to listeners by handleSelectedData; these defaults are what gets
     * sent until a preset setter or a user pick replaces them.
     */
    private String mSelectedAreaId = "worldwide";
    private String mSelectedAreaName = "";
    private String mSelectedTagId = "all";
    private String mSelectedTagName = "全部项目";
    private String mSelectedOrderId = "0";
    private String mSelectedOrderName = "综合排序";
    /**
     * Keys of the toggled extras, replaced with a new list from extraAdapter on every toggle.
     */
    private List<String> mSelectedExtras = new ArrayList<>();
    /**
     * Param string built by advancedAdapter from the confirmed advanced picks; empty means nothing
     * selected.
     */
    private String mSelectedAdvanced = "";
    private List<FilterDataWelfareTag> mSelectedWelfareTags = new ArrayList<>();
    /**
     * Welfare prices and more-filters string; null until set, and the welfare branch of
     * handleSelectedData turns null into an empty string before notifying.
     */
    private String mMinPrice;
    private String mMaxPrice;
    private String mWelfareMoreFilters;

    private int[] selectedAreaCities = {-1, -1, -1};
    /**
     * Compared with equals in registerTab, toGetData and handleSelectedData, so it must stay
     * non-null; "service_filter" switches every step to the welfare variant.
     */
    @NonNull
    private String mFilterType = "";
    private OnTabItemSelectedListener mOnTabItemSelectedListener;
    private OnWelfareTabItemSelectedListener mOnWelfareTabItemSelectedListener;

    /**
     * mFrom is sent with both filter requests, as are doctorId and organizationId below. mTabName
     * and query only feed the click statistics.
     */
    private String mFrom;
    private String mEventFrom;
    private String mTabName;
    /**
     * mInitCityId is a city to preselect by its city_name once areas arrive, and it is cleared
     * after the first match. mSelectedCityId is the city id handed to listeners and stays null
     * until a city is chosen or matched.
     */
    private String mInitCityId;
    private String mSelectedCityId;
    private String doctorId;
    private String organizationId;
    private String query;

    /**
     * These flags are read by registerTab, so they take effect only if set before fetchData.
     * setShowExtra and setHideExtra also change the container's visibility at once.
     */
    private boolean mShowExtraFilter;
    private boolean mShowAdvancedTab = true;
    private boolean mShowAreasFilter = true;
    private boolean mShowCategory = true;
    /**
     * Preset advanced selection applied when the advanced list arrives: selectFromJson reads it in
     * the plain variant, initSelected in the welfare one.
     */
    private String initAdvanced;

    public String getOrderId() {
        return mSelectedOrderId;
    }

    public String getSelectedOrderId() {
        return mSelectedOrderId;
    }

    public String getSelectedAreaId() {
        return mSelectedAreaId;
    }

    /** The name of the tag a list was opened for (the older diary grid's search title). */
    public CommonFilter setTagTitle(String tagTitle) {
        // Only the stored name changes; the tag tab's label is set from the tag list when data
        // loads.
        mSelectedTagName = tagTitle;
        return this;
    }

    public String getSelectedOrderName() {
        return mSelectedOrderName;
    }

    /**
     * 是否展示额外的过滤条件
     */
    public CommonFilter setShowExtra() {
        // Safe to call before fetchData because init has already looked up the container. Which
        // row inside it is visible is decided later by registerTab and the response handlers, and
        // the container can be hidden again if no extras come back.
        this.mShowExtraFilter = true;
        extraRelativeLayout.setVisibility(VISIBLE);
        return this;
    }

    public CommonFilter setHideExtra() {
        this.mShowExtraFilter = false;
        extraRelativeLayout.setVisibility(GONE);
        return this;
    }

    /**
     * 是否展示高级筛选菜单
     */
    public CommonFilter setShowAdvancedTab() {
        // Only read by registerTab, so a call after fetchData does not change the tabs already
        // built.
        this.mShowAdvancedTab = true;
        return this;
    }

    public CommonFilter setHideAdvancedTab() {
        this.mShowAdvancedTab = false;
        return this;
    }

    /**
     * 是否展示区域过滤
     */
    public CommonFilter setShowAreas(boolean isShow) {
        // Like the advanced flag, this only shapes the tabs built by the next fetchData.
        this.mShowAreasFilter = isShow;
        return this;
    }

    public CommonFilter setHideAreas() {
        this.mShowAreasFilter = false;
        return this;
    }

    public CommonFilter(Context context) {
        this(context, null);
    }

    public CommonFilter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. The context is stored for init, which inflates the layout
     * and looks up the menu and extra rows; tabs and adapters are not created yet.
     */
    public CommonFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent and then added, so the layout's root becomes a child of this
        // FrameLayout.
        View view = inflate(context, R.layout.layout_filter, null);
        dropDownMenu = view.findViewById(R.id.dropdown_menu);
        extrasView = view.findViewById(R.id.extra_filter);
        extraWelfareView = view.findViewById(R.id.extra_welfare);
        extraRelativeLayout = view.findViewById(R.id.extra_filter_rl);
        extraLinearLayout = view.findViewById(R.id.extra_filter_ll);
        addView(view);
    }

    public void fetchData() {
        // Order matters: registerTab creates the views and adapters that the response handlers
        // fill, so it must run before toGetData. Each call rebuilds every tab and adapter and
        // sends a new request.
        registerTab();
        toGetData();
    }

    /**
     * 根据order的Id拿到orderName
     *
     * @param orderId 排序Id
     * @return 排序名称
     */
    public String getSelectedOrderNameByOrderId(String orderId) {
        // Linear search over the sort adapter's items that returns the first matching name. A null
        // or empty id, or no match, gives an empty string. orderAdapter is created in registerTab,
        // so fetchData must have run first.
        String orderName = "";
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < orderAdapter.mBeans.size(); i++) {
                if (orderAdapter.mBeans.get(i).id.equals(orderId)) {
                    orderName = orderAdapter.mBeans.get(i).name;
                    return orderName;
                }
            }
        }
        return orderName;
    }

    public void notifySelectedAreaChange() {
        // Puts the stored area name on the newer area tab without truncation; nothing happens
        // while no name has been set.
        if (dropDownMenu != null && !TextUtils.isEmpty(mSelectedAreaName)) {
            dropDownMenu.setTabText(mSelectedAreaName, areaFilterViewNew);
        }
    }

    public void resetWelfareFilter() {
        // Clears every welfare pick in the panel adapter and, when shown, in the extra row, then
        // notifies with clicked false. handleSelectedData re-reads the filters, tags and prices
        // from advancedTwoAdapter, so the values sent come from the reset adapter rather than
        // directly from the blanks assigned here.
        if (advancedTwoAdapter != null) {
            //重置选项卡选择
            advancedTwoAdapter.resetSelection(false);
        }
        if (extraWelfareView != null && mShowExtraFilter) {
            //重置额外的选项卡选择
            extraWelfareView.resetFilter(true, false);
        }

        this.mWelfareMoreFilters = "";
        this.mSelectedWelfareTags.clear();
        this.mMinPrice = "";
        this.mMaxPrice = "";
        handleSelectedData(false);
    }

    private Context context;

    private void registerTab() {
        // Every call builds new views and adapters, so earlier instances and the listeners bound
        // to them are dropped.
        tagsView = new TwoColumnView(getContext());
        orderView = new OneColumnView(getContext());
        advancedView = new AdvancedView(getContext());
        advancedTwoView = new AdvancedTwoView(getContext());
        areaFilterView = new AreaFilterView(getContext());
        areaFilterViewNew = new AreaFilterViewNew(getContext());
        tagGroupAdapter = new FilterTagGroupAdapter(getContext(), new ArrayList<FilterDataTagGroup>());
        tagChildAdapter = new FilterTagChildAdapter(getContext(), new ArrayList<FilterDataTerminal>());
        orderAdapter = new FilterOrderAdapter(getContext(), new ArrayList<FilterDataTerminal>());
        advancedAdapter = new FilterAdvancedAdapter(getContext(), new ArrayList<FilterDataAdvanced>());
        extraAdapter = new FilterExtraAdapter(getContext(), new ArrayList<FilterDataExtra>());
        advancedTwoAdapter = new FilterAdvancedTwoAdapter(getContext(), new ArrayList<FilterDataWelfare>());
        extraTwoAdapter = new FilterExtraTwoAdapter(getContext(), new ArrayList<FilterDataWelfare>());
        areaViewPagerAdapter = new FilterAreaViewPagerAdapter(getContext(), new ArrayList<CountriesBean>());
        tagsView.setAdapters(tagGroupAdapter, tagChildAdapter);
        orderView.setAdapter(orderAdapter);
        advancedView.setAdapter(advancedAdapter);
        advancedTwoView.setAdapter(advancedTwoAdapter);
        areaFilterView.setAdapter(areaViewPagerAdapter);

        // Header names and popups are built in parallel, so tab i opens popup i. The sort tab is
        // always present. Example: areas on, category off and advanced on give three tabs: city,
        // sort, filter.
        List<String> headerNames = new ArrayList<>();
        List<View> mPopupViewList = new ArrayList<>();
        if (mShowAreasFilter) {
            headerNames.add("全部城市");
            // A remote config flag picks between the newer grouped area list and the older pager
            // of countries. The same flag decides which view's tab the response handlers relabel.
            if (AppConfig.getConfigV4().service_city_list_745) {
                mPopupViewList.add(areaFilterViewNew);
            } else {
                mPopupViewList.add(areaFilterView);
            }
        }
        if (mShowCategory) {
            headerNames.add("全部项目");
            mPopupViewList.add(tagsView);
        }
        headerNames.add("智能推荐");
        mPopupViewList.add(orderView);
        if (mShowAdvancedTab) {
            headerNames.add("筛选");
            // "service_filter" uses the welfare advanced panel; any other type uses the plain one.
            if (mFilterType.equals("service_filter")) {
                mPopupViewList.add(advancedTwoView);
            } else {
                mPopupViewList.add(advancedView);
            }
        }
        dropDownMenu.setMenu(headerNames, mPopupViewList);

        // Only one of the two extra rows is visible at a time, and the welfare row gets the
        // welfare adapter.
        if (mShowExtraFilter) {
            extraRelativeLayout.setVisibility(VISIBLE);
            if (mFilterType.equals("service_filter")) {
                extraWelfareView.setVisibility(VISIBLE);
                extraWelfareView.setAdapter(extraTwoAdapter);
                extraLinearLayout.setVisibility(GONE);

            } else {
                extraLinearLayout.setVisibility(VISIBLE);
                extrasView.setAdapter(extraAdapter);
                extraWelfareView.setVisibility(GONE);
            }
        } else {
            extraRelativeLayout.setVisibility(GONE);
        }
        // Listeners go onto the instances just created, so they must be bound after the adapters
        // above exist.
        bindEvents(tagsView, orderView, advancedView, advancedTwoView);
    }

    private void toGetData() {
        // Shows the loading state. Each callback ends in loadSuccess or loadFailed through the
        // handlers, and the reload callback bound in bindEvents calls this method again.
        dropDownMenu.getLoadingStatusView().loading();
        if (mFilterType.equals("service_filter")) {
            // The extra-filter flag is sent as the string "1" or "0", and both requests use
            // request code 0.
            ApiClient2.getService().getWelfareFilterData(mFrom,
                    mShowExtraFilter ? "1" : "0",
                    doctorId,
                    organizationId).enqueue(new ResponseCallback<CommonWelfareFilterNewData>(0) {
                @Override
                public void onSuccess(int requestCode, CommonWelfareFilterNewData object, GMResponse response) {
                    handleWelfareData(object);
                }

                @Override
                public void onError(int requestCode, int status, String message) {
                    handleWelfareData(null);
                }
            });
        } else {
            ApiClient2.getService().getFilterData(mFilterType,
                    mFrom,
                    mShowExtraFilter ? "1" : "0",
                    doctorId,
                    organizationId).enqueue(new ResponseCallback<CommonFilterNewData>(0) {
                @Override
                public void onError(int requestCode, int status, String message) {
                    handleData(null);
                }

                @Override
                public void onSuccess(int requestCode, CommonFilterNewData object, GMResponse response) {
                    handleData(object);
                }
            });
        }
    }

    private void handleData(CommonFilterNewData result) {
        // Null means the request failed: the menu shows the failed state, and the lists and
        // adapters from any earlier load stay as they were.
        if (result == null) {
            dropDownMenu.getLoadingStatusView().loadFailed();
            return;
        }
        areasData = result.areas;
        groups = result.groups;
        tagsData = result.tags;
        ordersData = result.orders;
        extraFiltersData = result.extra_filters;
        advancedFilterData = result.advanced_filter;

        dropDownMenu.getLoadingStatusView().loadSuccess();

        // The extras container is shown only when extras were requested and at least one came
        // back.
        extraRelativeLayout.setVisibility(mShowExtraFilter && (extraFiltersData != null && extraFiltersData.size() > 0)
                ? VISIBLE : GONE);
        extraAdapter.updateBeans(extraFiltersData);

        initAreaCountryFilter();
        initTagFilter();
        initOrderFilter();
        initAdvancedFilter();

        // A preset area name becomes the area tab label; it comes from setSelectedArea or a
        // matched init city. Names longer than five characters are cut to four plus an ellipsis,
        // so "Amsterdam" (9) becomes "Amst...", while a five-character name is kept whole.
        if (!TextUtils.isEmpty(mSelectedAreaName)) {
            String mString = "";
            if (mSelectedAreaName.length() > 5) {
                mString = mSelectedAreaName.substring(0, 4) + "...";
            } else {
                mString = mSelectedAreaName;
            }
            if (AppConfig.getConfigV4().service_city_list_745) {
                dropDownMenu.setTabText(mString, areaFilterViewNew);
            } else {
                dropDownMenu.setTabText(mString, areaFilterView);
            }
        }
    }

    /**
     * Welfare twin of handleData, with the same failure handling and area label. It reads
     * extra_filters_new and advanced_filter_new and feeds extraTwoAdapter and advancedTwoAdapter
     * instead.
     */
    private void handleWelfareData(CommonWelfareFilterNewData result) {
        if (result == null) {
            dropDownMenu.getLoadingStatusView().loadFailed();
            return;
        }
        areasData = result.areas;
        groups = result.groups;
        tagsData = result.tags;
        ordersData = result.orders;
        welfareExtraFiltersData = result.extra_filters_new;
        welfareAdvancedFilterData = result.advanced_filter_new;

        dropDownMenu.getLoadingStatusView().loadSuccess();

        extraRelativeLayout.setVisibility(mShowExtraFilter
                && (welfareExtraFiltersData != null && welfareExtraFiltersData.size() > 0) ? VISIBLE : GONE);
        extraTwoAdapter.updateBeans(welfareExtraFiltersData);

        initTagFilter();
        initOrderFilter();
        initWelfareAdvancedFilter();
        initAreaCountryFilter();

        if (!TextUtils.isEmpty(mSelectedAreaName)) {
            String mString = "";
            if (mSelectedAreaName.length() > 5) {
                mString = mSelectedAreaName.substring(0, 4) + "...";
            } else {
                mString = mSelectedAreaName;
            }
            if (AppConfig.getConfigV4().service_city_list_745) {
                dropDownMenu.setTabText(mString, areaFilterViewNew);
            } else {
                dropDownMenu.setTabText(mString, areaFilterView);
            }
        }
    }

    private void initAdvancedFilter() {
        // A null or empty list leaves the adapter and mSelectedAdvanced untouched. A preset is
        // applied to the freshly loaded items and turned into the param string at once, so
        // mSelectedAdvanced matches it before any user action.
        if (advancedFilterData != null) {
            if (advancedFilterData.size() == 0) {
                return;
            }
            advancedAdapter.updateBeans(advancedFilterData);
            if (!TextUtils.isEmpty(initAdvanced)) {
                advancedAdapter.selectFromJson(initAdvanced);
                mSelectedAdvanced = advancedAdapter.buildSelectedParams();
            }
        }
    }

    private void initOrderFilter() {
        // The name defaults to the first order, then the item whose id equals mSelectedOrderId
        // wins. Example: with ids "0","1","2" and a selected "2", item 2 is flagged and labels the
        // tab. With an unknown id, item 0 is flagged and labels the tab, while mSelectedOrderId
        // keeps the unknown value.
        if (ordersData != null) {
            if (ordersData.size() == 0) {
                return;
            }
            mSelectedOrderName = ordersData.get(0).name;
            boolean hasSelected = false;
            for (int index = 0; index < ordersData.size(); index++) {
                if (mSelectedOrderId.equals(ordersData.get(index).id)) {
                    ordersData.get(index).isSelected = true;
                    dropDownMenu.setTabText(ordersData.get(index).name, orderView);
                    mSelectedOrderName = ordersData.get(index).name;
                    hasSelected = true;
                    break;
                }
            }
            if (!hasSelected) {
                ordersData.get(0).isSelected = true;
                dropDownMenu.setTabText(ordersData.get(0).name, orderView);
            }
            orderAdapter.updateBeans(ordersData);
        }
    }

    private void initTagFilter() {
        // Searches each group's sub-tags for mSelectedTagId, skipping groups with null or empty
        // sub_tags. The first match flags both the group and the child, labels the tab, loads that
        // group's children and returns. Without a match only the group column is refreshed.
        if (tagsData != null) {
            if (tagsData.size() == 0) {
                return;
            }
            for (int index = 0; index < tagsData.size(); index++) {
                List<FilterDataTerminal> subTags = tagsData.get(index).sub_tags;
                if (subTags != null) {
                    if (subTags.size() == 0) {
                        continue;
                    }
                    for (int index2 = 0; index2 < subTags.size(); index2++) {
                        if (subTags.get(index2).id.equals(mSelectedTagId)) {
                            tagsData.get(index).isSelected = true;
                            subTags.get(index2).isSelected = true;
                            dropDownMenu.setTabText(subTags.get(index2).name, tagsView);
                            tagGroupAdapter.updateBeans(tagsData);
                            tagChildAdapter.updateBeans(subTags);
                            return;
                        }
                    }
                }
            }
            tagGroupAdapter.updateBeans(tagsData);
        }
    }

    private void initWelfareAdvancedFilter() {
        // A preset is applied in the adapter, and all four welfare fields are then read back from
        // it so they agree with the panel.
        if (welfareAdvancedFilterData != null) {
            if (welfareAdvancedFilterData.size() == 0) {
                return;
            }
            advancedTwoAdapter.updateBeans(welfareAdvancedFilterData);
            if (!TextUtils.isEmpty(initAdvanced)) {
                advancedTwoAdapter.initSelected(initAdvanced);
                mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
                mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
                mMinPrice = advancedTwoAdapter.getMinPrice();
                mMaxPrice = advancedTwoAdapter.getMaxPrice();
            }
        }
    }

    private void initAreaCountryFilter() {
        // Resolves mInitCityId first. The loop ends the whole method as soon as any country has
        // null or empty groups, before the area views are updated. Otherwise the last country
        // flagged is_located becomes the old pager's current page.
        if (areasData != null) {
            if (areasData.size() == 0) {
                return;
            }

            initSelectedAreaIdIfNeed();

            for (int index = 0; index < areasData.size(); index++) {
                List<GroupsBean> groups = areasData.get(index).groups;
                if (groups != null) {
                    if (groups.size() == 0) {
                        return;
                    }
                } else {
                    return;
                }
                if (areasData.get(index).is_located) {
                    areaFilterView.setViewPagerCurrentItem(index);
                }
            }
            // Outside the loop, groups is the field from the response. The pager adapter gets the
            // selected id before the countries.
            areaFilterViewNew.updateBeans(groups);
            areaViewPagerAdapter.setSelectedCityId(mSelectedAreaId);
            areaViewPagerAdapter.setCountries(areasData);
        }
    }

    private void initSelectedAreaIdIfNeed() {
        // Matches mInitCityId against each city's city_name across countries, groups and cities,
        // and expects none of those lists to be null. The first match copies id, name and
        // city_name into the selection and nulls mInitCityId; later equals calls with null are
        // false, so the first match wins and a reload does not repeat the lookup.
        if (TextUtils.isEmpty(mInitCityId)) {
            return;
        }
        for (int index = 0; index < areasData.size(); index++) {
            for (int index2 = 0; index2 < areasData.get(index).groups.size(); index2++) {
                for (int index3 = 0; index3 < areasData.get(index).groups.get(index2).cities.size(); index3++) {
                    if (areasData.get(index).groups.get(index2).cities.get(index3).city_name.equals(mInitCityId)) {
                        mSelectedAreaId = areasData.get(index).groups.get(index2).cities.get(index3).id;
                        mSelectedAreaName = areasData.get(index).groups.get(index2).cities.get(index3).name;
                        mSelectedCityId = areasData.get(index).groups.get(index2).cities.get(index3).city_name;
                        mInitCityId = null;
                    }
                }
            }
        }
    }

    /**
     * Each popup pick updates its mSelected* fields, relabels the open tab, closes the menu,
     * notifies through handleSelectedData and, for most pickers, logs a statistics event.
     */
    private void bindEvents(TwoColumnView tagsView, OneColumnView orderView, AdvancedView advancedView,
            AdvancedTwoView advancedTwoView) {
        //国家/省份…列表
        areaViewPagerAdapter.setAreaCityClickListener(new FilterAreaViewPagerAdapter.OnAreaCityClickListener() {
            @Override
            public void onAreaCityClicked(CitiesBean city, String countryName) {
                // The older pager uses city.id as the area id and city_name as the city id. The
                // adapter gets the selection and the countries again, and the pick is logged both
                // as a filter click and as a city click.
                dropDownMenu.setTabText(city.name);
                dropDownMenu.closeMenu();
                mSelectedAreaId = city.id;
                mSelectedCityId = city.city_name;
                areaViewPagerAdapter.setSelectedCityId(mSelectedAreaId);
                areaViewPagerAdapter.setCountries(areasData);
                handleSelectedData(false);
                onStatisticsClickItemEvent("area", mSelectedAreaId, city.name);
                onStatisticsClickAreaItemEvent(countryName, city.id);
            }
        });

        //区域列表
        areaFilterViewNew.setOnAreaCityClickListener(city -> {
            // The newer list uses tag_id as the area id and id as the city id, and it truncates
            // the label like handleData.
            String mString = "";
            if (city.name.length() > 5) {
                mString = city.name.substring(0, 4) + "...";
            } else {
                mString = city.name;
            }
            dropDownMenu.setTabText(mString);
            dropDownMenu.closeMenu();
            mSelectedAreaId = city.tag_id;
            mSelectedCityId = city.id;
            handleSelectedData(false);
            return null;
        });

        //项目(左边一列/右边一列)
        tagsView.setOnColumnSelectedListener(new TwoColumnView.OnTwoColumnSelectedListener() {
            @Override
            public void onLeftColumnSelected(int position) {
                // -1 means no row was hit. Picking a group only highlights it and swaps the child
                // list; selection fields and listeners change only when a child is picked.
                if (position == -1) {
                    return;
                }
                tagGroupAdapter.setSelectedItem(position);
                tagChildAdapter.updateBeans(tagsData.get(position).sub_tags);
            }

            @Override
            public void onRightColumnSelected(int position) {
                if (position == -1) {
                    return;
                }

                tagChildAdapter.setSelectedItem(position);
                dropDownMenu.setTabText(tagChildAdapter.mBeans.get(position).name);
                dropDownMenu.closeMenu();
                mSelectedTagId = tagChildAdapter.mBeans.get(position).id;
                mSelectedTagName = tagChildAdapter.mBeans.get(position).name;


                // For each group not flagged as selected, clear the flags of all its children, so
                // only children under selected groups can stay flagged.
                for (int index = 0; index < tagsData.size(); index++) {
                    if (!tagsData.get(index).isSelected && tagsData.get(index).sub_tags != null) {
                        for (int index2 = 0; index2 < tagsData.get(index).sub_tags.size(); index2++) {
                            tagsData.get(index).sub_tags.get(index2).isSelected = false;
                        }
                    }
                }

                // Only tag picks pass clicked = true, which reaches the welfare listener inside
                // TagSelectedBean.
                handleSelectedData(true);
                onStatisticsClickItemEvent("field", mSelectedTagId, tagChildAdapter.mBeans.get(position).name);
            }
        });
        //排序(单列)
        orderView.setOnFilterSelectedListener(new OneColumnView.OnOneColumnSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                if (position == -1) {
                    return;
                }
                orderAdapter.setSelectedItem(position);
                dropDownMenu.setTabText(orderAdapter.mBeans.get(position).name);
                dropDownMenu.closeMenu();

                // Stores both the id and the name so getters and later label lookups agree with
                // the pick.
                mSelectedOrderId = orderAdapter.mBeans.get(position).id;
                mSelectedOrderName = orderAdapter.mBeans.get(position).name;
                handleSelectedData(false);
                onStatisticsClickItemEvent("order", mSelectedOrderId, orderAdapter.mBeans.get(position).name);
            }
        });
        //筛选中的高级筛选栏
        advancedView.setOnAdvancedClickListener(new AdvancedView.OnAdvancedClickListener() {
            @Override
            public void onConfirm() {
                mSelectedAdvanced = advancedAdapter.buildSelectedParams();
                handleSelectedData(false);
                dropDownMenu.closeMenu();
                // Logged only when the confirmed selection is not empty.
                if (!TextUtils.isEmpty(mSelectedAdvanced)) {
                    onStatisticsClickItemEvent("advanced", mSelectedAdvanced,
                            getAdvancedFilterContent(advancedFilterData));
                }
            }

            @Override
            public void onReset() {
                // Reset only clears the adapter; listeners hear nothing until the user confirms.
                advancedAdapter.clearSelection();
            }
        });
        //横向的额外筛选
        extrasView.setOnHorizontalSelectedListener(new HorizontalFilterView.OnHorizontalSelectedListener() {
            @Override
            public void onHorizontalSelected(int position) {
                // Each tap toggles one key and notifies at once, with no confirm step.
                extraAdapter.toggleSelection(position);
                mSelectedExtras = extraAdapter.getSelectedKeys();
                handleSelectedData(false);
            }
        });

        //筛选中的高级筛选栏(福利类的)
        advancedTwoView.setOnAdvancedClickListener(new AdvancedTwoView.OnAdvancedClickListener() {
            @Override
            public void onConfirm() {
                //更多筛选
                mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
                mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
                mMinPrice = advancedTwoAdapter.getMinPrice();
                mMaxPrice = advancedTwoAdapter.getMaxPrice();
                // Mirrors the panel's picks onto the extra row so both show the same selection.
                if (extraWelfareView != null && mShowExtraFilter) {
                    extraWelfareView.synchronizeSelectStatus(advancedTwoAdapter.getSelectStatus());
                }
                handleSelectedData(false);
                dropDownMenu.closeMenu();
                // The event value is mSelectedAdvanced; the content is a JSON array of the
                // selected tag names, or an empty string when none are selected.
                if (mSelectedWelfareTags != null && mSelectedWelfareTags.size() != 0) {
                    List<String> paramName = new ArrayList<>();
                    for (FilterDataWelfareTag filterDataWelfareTag : mSelectedWelfareTags) {
                        paramName.add(filterDataWelfareTag.name);
                    }

                    onStatisticsClickItemEvent("advanced", mSelectedAdvanced, JsonUtils.toJson(paramName));
                } else {
                    onStatisticsClickItemEvent("advanced", mSelectedAdvanced, "");
                }
            }

            @Override
            public void onReset() {
                // Clears panel picks only; the values already sent stay until the next confirm.
                advancedTwoAdapter.resetSelection(true);
            }
        });

        //福利类的额外筛选
        extraWelfareView.setOnAdvancedClickListener(new ExtraWelfareView.OnAdvancedClickListener() {
            @Override
            public void onConfirm(List<String> paramsName) {
                // Extra-row tags are pushed into the panel adapter first, so the more-filters
                // string and tags read back include them. Then listeners are notified and the
                // row's names are forwarded.
                if (advancedTwoAdapter != null) {
                    advancedTwoAdapter.setExtraWelfareTags(extraWelfareView.getExtraWelfareTags());
                    mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
                    mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
                }
                handleSelectedData(false);
                if (mAdcancedFliterClickListener != null) {
                    mAdcancedFliterClickListener.onClickAdvancedListener(paramsName);
                }
            }
        });

        dropDownMenu.setOnMenuStatusChangeListener(new DropDownMenu.OnMenuStatusChangeListener() {
            @Override
            public void onMenuStatus(int menuIndex) {

                // mBefore_tab_position holds the last menu index, with -1 meaning closed. Only
                // closed to open (true) and open to closed (false) reach the status listener;
                // switching from tab 1 to tab 2 reports nothing. Opening also collapses the
                // welfare extra row.
                if (menuIndex == -1 && mBefore_tab_position >= 0) {
                    if (mCommonFilterChangeStatusListener != null) {
                        mCommonFilterChangeStatusListener.onCommonFilterChangeStatusListener(false);
                    }
                } else if (menuIndex >= 0 && mBefore_tab_position == -1) {
                    if (mCommonFilterChangeStatusListener != null) {
                        mCommonFilterChangeStatusListener.onCommonFilterChangeStatusListener(true);
                    }
                    if (extraWelfareView != null) {
                        extraWelfareView.closeExtraView(true);
                    }
                }
                mBefore_tab_position = menuIndex;
                // -1 表示菜单已关闭
                if (menuIndex == -1) {
                    // Runs on every close, whatever tab was open and whatever the filter type.
                    advancedTwoAdapter.onMenuClosed();
                }
            }
        });

        dropDownMenu.getLoadingStatusView().setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                toGetData();
            }
        });
    }

    private String getAdvancedFilterContent(List<FilterDataAdvanced> dataList) {
        // Returns a JSON array of the names of advanced items flagged isSelected, or an empty
        // string when the given list is null or empty.
        if (dataList == null || dataList.isEmpty()) {
            return "";
        }
        List<String> paramsNames = new ArrayList<>();
        for (FilterDataAdvanced d : advancedFilterData) {
            if (d.isSelected) {
                paramsNames.add(d.name);
            }
        }
        return JsonUtils.toJson(paramsNames);
    }

    private void handleSelectedData(boolean clicked) {
        // The welfare branch runs only with a welfare listener set and replaces nulls with empty
        // strings first. More filters, tags, prices and newlyAdded are then re-read from the panel
        // adapter, overwriting the fields, so the adapter is the source of truth for them.
        if (mFilterType.equals("service_filter")) {
            if (mOnWelfareTabItemSelectedListener != null) {
                if (mSelectedCityId == null) {
                    mSelectedCityId = "";
                }
                if (mSelectedAreaId == null) {
                    mSelectedAreaId = "";
                }
                if (mSelectedTagId == null) {
                    mSelectedTagId = "";
                }
                if (mSelectedOrderId == null) {
                    mSelectedOrderId = "";
                }
                if (mWelfareMoreFilters == null) {
                    mWelfareMoreFilters = "";
                }
                if (mMinPrice == null) {
                    mMinPrice = "";
                }
                if (mMaxPrice == null) {
                    mMaxPrice = "";
                }
                TagSelectedBean tagSelectedBean = new TagSelectedBean();
                tagSelectedBean.clicked = clicked;
                tagSelectedBean.tagId = mSelectedTagId;
                boolean newlyAdded = false;
                if (advancedTwoAdapter != null) {
                    mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
                    mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
                    mMinPrice = advancedTwoAdapter.getMinPrice();
                    mMaxPrice = advancedTwoAdapter.getMaxPrice();
                    newlyAdded = advancedTwoAdapter.isNewlyAdded();
                }
                mOnWelfareTabItemSelectedListener.onWelfareItemSelected(mSelectedCityId, mSelectedAreaId,
                        tagSelectedBean, mSelectedOrderId, mWelfareMoreFilters, mMinPrice, mMaxPrice,
                        mSelectedWelfareTags, newlyAdded);
            }
        } else {
            // The plain branch passes the fields as they stand, so the city id is null until a
            // city is picked or matched.
            if (mOnTabItemSelectedListener != null) {
                mOnTabItemSelectedListener.onItemSelected(mSelectedCityId, mSelectedAreaId, mSelectedTagId,
                        mSelectedOrderId, mSelectedExtras, mSelectedAdvanced);
            }
        }
    }

    /**
     * Fired for every non-welfare change with the full current selection, not just the part that
     * changed.
     */
    public interface OnTabItemSelectedListener {
        void onItemSelected(String cityId, String areaId, String tagId, String orderId, List<String> extras,
                String advanced);
    }

    /**
     * Welfare counterpart; newlyAdded and the clicked flag inside tagSelectedBean come straight
     * from the adapter and the tag picker.
     */
    public interface OnWelfareTabItemSelectedListener {
        void onWelfareItemSelected(String cityId, String areaId, TagSelectedBean tagSelectedBean, String orderId,
                String moreFilter,
                String minPrice,
                String maxPrice,
                List<FilterDataWelfareTag> selectedTags,
                boolean newlyAdded);
    }

    public CommonFilter setFrom(String from) {
        mFrom = from;
        return this;
    }

    public CommonFilter setQuery(String mQuery) {
        this.query = mQuery;
        return this;
    }

    public CommonFilter setEventFrom(String from) {
        mEventFrom = from;
        return this;
    }

    public CommonFilter setTabName(String tabName) {
        mTabName = tabName;
        return this;
    }

    public CommonFilter setFilterType(String filterType) {
        mFilterType = filterType;
        return this;
    }

    public CommonFilter setShowCategory(boolean showCategory) {
        mShowCategory = showCategory;
        return this;
    }

    public CommonFilter setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mOnTabItemSelectedListener = listener;
        return this;
    }

    public CommonFilter setOnWelfareTabItemSelectedListener(OnWelfareTabItemSelectedListener listener) {
        mOnWelfareTabItemSelectedListener = listener;
        return this;
    }

    public CommonFilter setInitCityId(String cityId) {
        mInitCityId = cityId;
        return this;
    }

    /**
     * Null or empty ids are ignored, keeping the previous value, which starts as "worldwide".
     */
    public CommonFilter setSelectedAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId)) {
            mSelectedAreaId = areaId;
        }
        return this;
    }

    /**
     * Null or empty ids are ignored; the id is matched against the sub-tags when the data loads.
     */
    public CommonFilter setSelectedTagId(String tagId) {
        if (!TextUtils.isEmpty(tagId)) {
            mSelectedTagId = tagId;
        }
        return this;
    }

    /**
     * Before fetchData orderAdapter is null and only the id is stored, and initOrderFilter
     * resolves the name later. After a load, the matching item's name is copied, but the tab text
     * is left as it is.
     */
    public CommonFilter setSelectedOrderId(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            mSelectedOrderId = orderId;
            if (orderAdapter != null && orderAdapter.mBeans != null) {
                for (int index = 0; index < orderAdapter.mBeans.size(); index++) {
                    if (orderAdapter.mBeans.get(index).id.equals(mSelectedOrderId)) {
                        mSelectedOrderName = orderAdapter.mBeans.get(index).name;
                    }
                }
            }
        }
        return this;
    }

    /**
     * Stores the id even when no item matches. With a match it selects the row and relabels the
     * sort tab. Once orders are loaded the id must be non-null, because equals is called on it; no
     * listener is notified.
     */
    public void setOrderSelected(String orderId) {

        mSelectedOrderId = orderId;
        if (ordersData != null) {
            if (ordersData.size() == 0) {
                return;
            }
            for (int index = 0; index < ordersData.size(); index++) {
                if (orderId.equals(ordersData.get(index).id)) {
                    orderAdapter.setSelectedItem(index);
                    dropDownMenu.setTabText(orderAdapter.mBeans.get(index).name, orderView);
                    mSelectedOrderId = orderAdapter.mBeans.get(index).id;
                    mSelectedOrderName = orderAdapter.mBeans.get(index).name;
                    return;
                }
            }
        }
    }

    /**
     * Both the id and the name must be non-empty; otherwise the selection is left unchanged.
     */
    public CommonFilter setSelectedArea(String areaId, String areaName) {
        if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(areaName)) {
            mSelectedAreaId = areaId;
            mSelectedAreaName = areaName;
        }
        return this;
    }

    /**
     * Only a non-empty value replaces the preset; it is applied when the advanced list loads.
     */
    public CommonFilter setSelectedAdvanced(String advanced) {
        if (!TextUtils.isEmpty(advanced)) {
            initAdvanced = advanced;
        }
        return this;
    }

    public CommonFilter setDoctorId(String mDoctorId) {
        doctorId = mDoctorId;
        return this;
    }

    public CommonFilter setOrganizationId(String mOrganizationId) {
        organizationId = mOrganizationId;
        return this;
    }

    public void setOnCommonFilterChangeStatusListener(CommonFilterChangeStatusListener listener) {
        mCommonFilterChangeStatusListener = listener;
    }

    private CommonFilterChangeStatusListener mCommonFilterChangeStatusListener;
    /**
     * Starts at -1 because the menu starts closed.
     */
    private int mBefore_tab_position = -1;

    public interface CommonFilterChangeStatusListener {
        void onCommonFilterChangeStatusListener(boolean isShow);
    }

    /**
     * The price-range id clears its panel entry and both prices. Any other id is cleared from the
     * extra row when shown, from the panel, and from the more-filters string. No listener is
     * notified here.
     */
    public void setWelfareUnSelectById(String id) {
        if (TextUtils.equals(FilterWelfareEmptyBean.FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID, id)) {
            advancedTwoAdapter.unSelectById(id);
            mMinPrice = "";
            mMaxPrice = "";
        } else {
            if (extraWelfareView != null && mShowExtraFilter) {
                extraWelfareView.setUnSelectedById(id);
            }
            advancedTwoAdapter.unSelectById(id);
            mWelfareMoreFilters = FilterWelfareEmptyBean.deleteSelectTag(mWelfareMoreFilters, id);
        }
    }

    /**
     * Pairs the tag id with the clicked flag, which is true only when the user picked a tag in the
     * tag popup.
     */
    public class TagSelectedBean {
        public boolean clicked;
        public String tagId;
    }


    /**
     * Receives the names confirmed in the welfare extra row, after the filter listeners have been
     * notified.
     */
    private AdcancedFliterClickListener mAdcancedFliterClickListener;

    public interface AdcancedFliterClickListener {
        void onClickAdvancedListener(List<String> paramsName);
    }

    public void setAdcancedFliterClickListener(AdcancedFliterClickListener listener) {
        mAdcancedFliterClickListener = listener;
    }

    /**
     * 筛选项点击统计
     */
    private void onStatisticsClickItemEvent(String filterName, String filterValue, String filterContent) {
        // Page fields come from the page data found for this view. The content is wrapped in a
        // one-element list, and query is added only when it is non-empty.
        PageData pageData = ActivityLauncher.getPageData(this);
        List<String> list = new ArrayList<>();
        list.add(filterContent);
        Map<String, Object> props = new HashMap<>();
        props.put("page_name", pageData.pageName);
        props.put("business_id", pageData.businessId);
        props.put("tab_name", mTabName);
        props.put("referrer", pageData.referrer);
        props.put("referrer_id", pageData.referrerId);
        props.put("filter_name", filterName);
        props.put("filter_content_list", list);
        if (!TextUtils.isEmpty(query)) {
            props.put("query", query);
        }
        StatisticsSDK.onEvent("on_click_filter", props);
    }

    //城市筛选点选时数据收集
    private void onStatisticsClickAreaItemEvent(String province, String city) {
        // Callers pass the country name as the type and the city id as the city.
        Map<String, Object> map = new HashMap<>();
        map.put("type", province);
        map.put("city", city);
        StatisticsSDK.onEvent("on_click_city_filter_real", map);
    }
}
