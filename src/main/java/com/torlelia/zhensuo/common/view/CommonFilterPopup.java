/*
 * Builds a dropdown filter bar whose tabs cover area, project tags, sort order and advanced
 * filters, plus an optional extra-filter row, fills them from a server response and reports each
 * selection to a listener. Callers chain setters first, then call fetchData, which builds the tabs
 * from the show flags and requests data. The mFilterType value "service_filter" switches to the
 * welfare endpoint, the welfare advanced panel and the welfare listener. Responses land in list
 * fields and adapters, with preset ids matched to mark the first selection and tab text. Click
 * handlers update the mSelected fields, handleSelectedData sends the combined selection onward,
 * and clicks are also reported through StatisticsSDK.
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

import unnamed.ResponseCallback;
import unnamed.ActivityLauncher;
import unnamed.JsonUtils;
import unnamed.ApiClient2;

/**
 * 通用筛选器, 包含地区、项目、排序、筛选和附加筛选 多个筛选项
 */
public class CommonFilterPopup extends FrameLayout {
    private Context context;
    /**
     * Created in init from the inflated layout, so it exists right after construction. It hosts
     * every tab panel and the loading status view used by both data handlers.
     */
    private DropDownMenu dropDownMenu;
    /**
     * The tab panels are created in registerTab, so they stay null until fetchData runs. Each
     * fetchData call replaces them with new instances.
     */
    private TwoColumnView tagsView;
    private OneColumnView orderView;
    private AdvancedView advancedView;
    /**
     * Unlike the tab panels, the extra-row views come from the layout inflated in init, so
     * setShowExtra and setHideExtra can use them before any data has loaded.
     */
    private HorizontalFilterView extrasView;
    private AdvancedTwoView advancedTwoView;
    private ExtraWelfareView extraWelfareView;
    private AreaFilterView areaFilterView;

    private AreaFilterViewNew areaFilterViewNew;
    private RelativeLayout extraRelativeLayout;
    private LinearLayout extraLinearLayout;
    /**
     * The adapters are created together with the panels in registerTab, so every method that uses
     * them without a null check needs fetchData to have run first.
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
     * Filled from a city click or from the initial city search. It stays null until then, and the
     * welfare path of handleSelectedData turns null into "".
     */
    private String mSelectedCityId;
    /**
     * These defaults are the keys that the init methods match against the response, for example
     * "all" against tag ids and "0" against order ids.
     */
    private String mSelectedAreaId = "worldwide";
    private String mSelectedAreaName = "";
    private String mSelectedTagId = "all";
    private String mSelectedTagName = "全部项目";
    private String mSelectedOrderId = "0";
    private String mSelectedOrderName = "综合排序";
    /**
     * Replaced by extraAdapter.getSelectedKeys on each extra toggle. It is passed unchanged to the
     * non-welfare listener.
     */
    private List<String> mSelectedExtras = new ArrayList<>();
    /**
     * Built by advancedAdapter.buildSelectedParams. An empty value means no advanced filter, and
     * the confirm statistic is skipped in that case.
     */
    private String mSelectedAdvanced = "";
    /**
     * Welfare-mode values. handleSelectedData, the confirm handlers and the initial selection
     * refresh them from advancedTwoAdapter.
     */
    private String mWelfareMoreFilters;
    private List<FilterDataWelfareTag> mSelectedWelfareTags = new ArrayList<>();
    private String mMinPrice;
    private String mMaxPrice;

    /**
     * Set from the latest successful response and null before that. A failed load leaves the
     * previous values in place.
     */
    private List<CountriesBean> areasData;
    private List<FilterDataTagGroup> tagsData;
    private List<FilterDataTerminal> ordersData;
    private List<FilterDataExtra> extraFiltersData;
    private List<FilterDataAdvanced> advancedFilterData;
    private List<FilterDataWelfare> welfareExtraFiltersData; // 新版福利tab下的附加筛选
    private List<FilterDataWelfare> welfareAdvancedFilterData; // 新版福利tab下的筛选
    /**
     * Public and filled from the response. initAreaCountryFilter passes this class-level list, not
     * the per-country groups, to the new area view.
     */
    public List<Groups> groups;

    private OnTabItemSelectedListener mOnTabItemSelectedListener;
    private OnWelfareTabItemSelectedListener mOnWelfareTabItemSelectedListener;


    /**
     * 筛选菜单展开/收起状态变化的监听
     */
    private CommonFilterChangeStatusListener mCommonFilterChangeStatusListener;


    private String organizationId;
    private String doctorId;
    private String query;
    private String mFrom;
    private String mTabName;
    private String mEventFrom;
    /**
     * Holds the last status reported by the menu, where -1 means closed and 0 or more is an open
     * tab. It lets the status listener fire only when the menu opens from closed or closes from
     * open.
     */
    private int mBefore_tab_position = -1;

    private int[] selectedAreaCities = new int[]{-1, -1, -1};

    /**
     * Compared with equals in several places, so it must not become null. Only "service_filter"
     * selects welfare mode, and any other value, including "", uses the general endpoint.
     */
    @NonNull
    private String mFilterType = "";

    /**
     * Matched against each city's city_name and cleared once a match is found, so it applies to
     * one load only.
     */
    private String mInitCityId; // 初始选中的城市

    /**
     * registerTab reads these flags when it builds the tabs, so they must be set before fetchData.
     * mShowExtraFilter is also sent with the request and guards the syncing of the extra row.
     */
    private boolean mShowAdvancedTab = true; // 默认是展示的
    private boolean mShowAreasFilter = true; // 默认展示
    private boolean mShowOrder = true; // 默认展示排序项
    private boolean mShowExtraFilter; // 默认不显示附加筛选项
    private boolean mShowCategory = true; // 是否展示项目

    /**
     * Passed to selectFromJson on each successful load to preselect advanced options.
     */
    private String initAdvanced;//初始显示的新版筛选项

    private AdcancedFliterClickListener mAdcancedFliterClickListener;

    public interface AdcancedFliterClickListener {
        void onClickAdvancedListener(List<String> filterNames);
    }

    /**
     * An empty argument is ignored, so a value set earlier is kept.
     */
    public CommonFilterPopup setSelectedAdvanced(String initAdvanced) {
        if (!TextUtils.isEmpty(initAdvanced)) {
            this.initAdvanced = initAdvanced;
        }
        return this;
    }

    public String getOrderId() {
        return mSelectedOrderId;
    }

    public String getSelectedOrderName() {
        return mSelectedOrderName;
    }

    /**
     * Only registerTab reads this flag, so changing it after fetchData has no effect until
     * fetchData runs again.
     */
    public CommonFilterPopup isShowOrder(boolean isShowOrder) {
        mShowOrder = isShowOrder;
        return this;
    }

    public interface CommonFilterChangeStatusListener {
        void onCommonFilterChangeStatusListener(boolean isChanged);
    }

    public void setOnCommonFilterChangeStatusListener(CommonFilterChangeStatusListener mCommonFilterChangeStatusListener) {
        this.mCommonFilterChangeStatusListener = mCommonFilterChangeStatusListener;
    }

    /**
     * Built by handleSelectedData for the welfare listener. clicked is true only when the
     * selection came from the right tag column, and every other trigger passes false.
     */
    public class TagSelectedBean {
        public boolean clicked;
        public String tagId;
    }


    /**
     * tab筛选项选中的回调
     */
    public interface OnTabItemSelectedListener {
        /**
         * cityId and countryId come from mSelectedCityId and mSelectedAreaId. The ids may still be
         * null here, because this path does not replace nulls.
         */
        void onItemSelected(String cityId, String countryId, String tagId, String orderId, List<String> extraIds, String advancedIds);
    }

    /**
     * 福利tab选中的回调
     */
    public interface OnWelfareTabItemSelectedListener {
        /**
         * Every string argument is non-null, since nulls are replaced with "". clicked carries
         * advancedTwoAdapter.hasSelectedAdvanced, which is separate from tagSelectedBean.clicked.
         */
        void onWelfareItemSelected(String cityId, String countryId, TagSelectedBean tagSelectedBean, String orderId,
                                   String multiFilters, String minPrice, String maxPrice, List<FilterDataWelfareTag> welfareTags, boolean clicked);
    }


    public CommonFilterPopup setEventFrom(String eventFrom) {
        mEventFrom = eventFrom;
        return this;
    }

    /**
     * Set this before fetchData, because registerTab chooses the advanced panel and toGetData
     * chooses the endpoint from it.
     */
    public CommonFilterPopup setFilterType(String filterType) {
        mFilterType = filterType;
        return this;
    }

    public CommonFilterPopup setFrom(String from) {
        mFrom = from;
        return this;
    }

    public CommonFilterPopup setInitCityId(String initCityId) {
        mInitCityId = initCityId;
        return this;
    }

    public CommonFilterPopup setQuery(String query) {
        this.query = query;
        return this;
    }

    /**
     * Reads orderAdapter without a null check, so call it only after fetchData has created the
     * adapter. It returns "" for an empty id or an id with no match.
     */
    public String getSelectedOrderNameByOrderId(String orderId) {
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < orderAdapter.mBeans.size(); i++) {
                if (orderAdapter.mBeans.get(i).id.equals(orderId)) {
                    return orderAdapter.mBeans.get(i).name;
                }
            }
        }
        return "";
    }

    /**
     * 设置机构id参数
     *
     * @param mOrganizationId 机构id
     */
    public CommonFilterPopup setOrganizationId(String mOrganizationId) {
        this.organizationId = mOrganizationId;
        return this;
    }

    /**
     * 设置医生id参数
     *
     * @param doctorId 医生id
     */
    public CommonFilterPopup setDoctorId(String doctorId) {
        this.doctorId = doctorId;
        return this;
    }

    /**
     * 设置明确的tab条目选中监听事件
     *
     * @param listener 选中监听
     * @return
     */
    public CommonFilterPopup setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mOnTabItemSelectedListener = listener;
        return this;
    }

    public CommonFilterPopup setOnWelfareTabItemSelectedListener(OnWelfareTabItemSelectedListener listener) {
        mOnWelfareTabItemSelectedListener = listener;
        return this;
    }

    /**
     * 设置要排序选中的条目 id
     *
     * @param orderId 排序的条目id
     * @return
     */
    public CommonFilterPopup setSelectedOrderId(String orderId) {
        // An empty id is ignored. Before data loads orderAdapter is null, so only the id is stored
        // and initOrderFilter resolves the name later. The loop does not break, so if ids repeat
        // the last match's name wins.
        if (TextUtils.isEmpty(orderId)) {
            return this;
        }
        mSelectedOrderId = orderId;

        if (orderAdapter != null && orderAdapter.mBeans != null) {
            for (int i = 0; i < orderAdapter.mBeans.size(); i++) {
                if (orderAdapter.mBeans.get(i).id.equals(mSelectedOrderId)) {
                    mSelectedOrderName = orderAdapter.mBeans.get(i).name;
                }
            }
        }

        return this;
    }

    /**
     * 选中排序条目并更新tab文字
     *
     * @param orderId 排序的条目id
     */
    public void setOrderSelected(String orderId) {
        // The id is stored even when no data is loaded yet. The loop finds the index in ordersData
        // but reads orderAdapter.mBeans at that index, so it relies on the adapter holding the
        // items in the same order. orderId must be non-null once data exists.
        mSelectedOrderId = orderId;
        if (ordersData == null || ordersData.size() == 0) {
            return;
        }
        for (int i = 0; i < ordersData.size(); i++) {
            if (orderId.equals(ordersData.get(i).id)) {
                orderAdapter.setSelectedItem(i);
                dropDownMenu.setTabText(orderAdapter.mBeans.get(i).name, orderView);
                mSelectedOrderId = orderAdapter.mBeans.get(i).id;
                return;
            }
        }
    }


    /**
     * 设置选中的城市
     */
    public CommonFilterPopup setSelectedArea(String cityId, String cityName) {
        // Applies only when both values are non-empty, so it never stores an id without a name.
        // The name is shown as tab text on the next data load.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            return this;
        }
        mSelectedAreaId = cityId;
        mSelectedAreaName = cityName;
        return this;
    }

    /**
     * 设置选中的城市
     */
    public CommonFilterPopup setSelectedAreaId(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return this;
        }
        mSelectedAreaId = cityId;
        return this;
    }

    /**
     * 设置项目展示
     */
    public CommonFilterPopup setSelectedTagId(String id) {
        if (TextUtils.isEmpty(id)) {
            return this;
        }
        mSelectedTagId = id;
        return this;
    }

    /**
     * 显示附加筛选
     */
    public CommonFilterPopup setShowExtra() {
        // Shows the row at once, and the flag is also sent with the next request. registerTab and
        // the data handlers set the row's visibility again later.
        mShowExtraFilter = true;
        extraRelativeLayout.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 隐藏附加筛选
     */
    public CommonFilterPopup setHideExtra() {
        mShowExtraFilter = false;
        extraRelativeLayout.setVisibility(GONE);
        return this;
    }

    /**
     * 显示筛选tab项
     */
    public CommonFilterPopup setShowAdvancedTab() {
        // Like the other show flags, this only takes effect on the next registerTab, which runs
        // inside fetchData.
        mShowAdvancedTab = true;
        return this;
    }

    /**
     * 显示地区tab项
     *
     * @param isShow 是否显示
     */
    public CommonFilterPopup setShowAreas(boolean isShow) {
        mShowAreasFilter = isShow;
        return this;
    }

    /**
     * 设置类目filter是否显示
     *
     * @param isShow 是否显示
     */
    public CommonFilterPopup setShowCategory(boolean isShow) {
        mShowCategory = isShow;
        return this;
    }

    /**
     * 隐藏筛选tab项
     */
    public CommonFilterPopup setHideAdvancedTab() {
        mShowAdvancedTab = false;
        return this;
    }

    /**
     * 隐藏地区tab项
     */
    public CommonFilterPopup setHideAreas() {
        mShowAreasFilter = false;
        return this;
    }

    public CommonFilterPopup setTabName(String name) {
        mTabName = name;
        return this;
    }

    public CommonFilterPopup(Context context) {
        this(context, null);
    }

    public CommonFilterPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFilterPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the layout is inflated here. Tabs and data wait for fetchData, so the show and type
        // setters can be called in between.
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The layout is inflated with no parent and then attached through addView, so this
        // FrameLayout is its only container.
        View contentView = inflate(context, R.layout.layout_filter_popup, null);
        dropDownMenu = contentView.findViewById(R.id.dropdown_menu);
        extrasView = contentView.findViewById(R.id.extra_filter);
        extraWelfareView = contentView.findViewById(R.id.extra_welfare);
        extraRelativeLayout = contentView.findViewById(R.id.extra_filter_rl);
        extraLinearLayout = contentView.findViewById(R.id.extra_filter_ll);
        addView(contentView);
    }

    /**
     * registerTab must run before toGetData, because the response handlers write into the adapters
     * and views it creates. A repeat call rebuilds every tab and drops the earlier adapter state.
     */
    public void fetchData() {
        registerTab();
        toGetData();
    }

    private void toGetData() {
        // Shows the loading state in the menu. Each handler then switches it to success or
        // failure, and the retry callback runs this method again.
        dropDownMenu.getLoadingStatusView().loading();


        // Welfare mode calls a different endpoint and handler, and sends no filter type.
        if (mFilterType.equals("service_filter")) { // 福利tab
            // The extra flag is sent as "1" or "0" from mShowExtraFilter.
            ApiClient2.getService().getWelfareFilterData(mFrom, mShowExtraFilter ? "1" : "0", doctorId, organizationId)
                    .enqueue(new ResponseCallback(0) {
                        @Override
                        public void onSuccess(int statusCode, Object data, GMResponse response) {
                            handleWelfareData((CommonWelfareFilterNewData) data);
                        }

                        // Errors pass null, which the handler turns into the failed state without
                        // touching the stored data.
                        @Override
                        public void onError(int statusCode, int errorCode, String message) {
                            handleWelfareData(null);
                        }
                    });
        } else { // 其他情况
            ApiClient2.getService().getFilterData(mFilterType, mFrom, mShowExtraFilter ? "1" : "0", doctorId, organizationId)
                    .enqueue(new ResponseCallback(0) {
                        @Override
                        public void onSuccess(int statusCode, Object data, GMResponse response) {
                            handleData((CommonFilterNewData) data);
                        }

                        @Override
                        public void onError(int statusCode, int errorCode, String message) {
                            handleData(null);
                        }
                    });
        }
    }

    /**
     * A null response only marks the load failed. Otherwise the lists are stored, the extra row is
     * shown only when it is enabled and has items, and each tab is initialized.
     */
    private void handleData(CommonFilterNewData commonFilterNew) {
        boolean success = commonFilterNew != null;
        if (!success) {
            dropDownMenu.getLoadingStatusView().loadFailed();
            return;
        }
        areasData = commonFilterNew.areas;
        groups = commonFilterNew.groups;
        tagsData = commonFilterNew.tags;
        ordersData = commonFilterNew.orders;
        extraFiltersData = commonFilterNew.extra_filters;
        advancedFilterData = commonFilterNew.advanced_filter;
        dropDownMenu.getLoadingStatusView().loadSuccess();
        extraRelativeLayout.setVisibility(mShowExtraFilter && extraFiltersData != null && extraFiltersData.size() > 0 ? VISIBLE : GONE);
        extraAdapter.updateBeans(extraFiltersData);

        // The area step runs first and may fill mSelectedAreaName from mInitCityId, which the
        // tab-text block below then uses.
        initAreaCountryFilter();
        initTagFilter();
        initOrderFilter();
        initAdvancedFilter();

        // Names longer than five characters are cut to four plus "...". For example, a
        // six-character name becomes its first four characters followed by "...", while a
        // five-character name is shown whole.
        if (!TextUtils.isEmpty(mSelectedAreaName)) {
            String area = mSelectedAreaName;
            if (area.length() > 5) {
                area = area.substring(0, 4) + "...";
            }
            // The config flag picks the same area view that registerTab added as a tab, so the
            // text lands on the visible panel.
            if (AppConfig.getConfigV4().service_city_list_745) {
                dropDownMenu.setTabText(area, areaFilterViewNew);
            } else {
                dropDownMenu.setTabText(area, areaFilterView);
            }

        }
    }

    /**
     * Skipped when the response has no advanced items. The preset initAdvanced is applied after
     * the data is loaded, and mSelectedAdvanced is rebuilt from it so the first callback already
     * includes it.
     */
    private void initAdvancedFilter() {
        if (advancedFilterData == null || advancedFilterData.size() == 0) {
            return;
        }
        advancedAdapter.updateBeans(advancedFilterData);
        if (!TextUtils.isEmpty(initAdvanced)) {
            advancedAdapter.selectFromJson(initAdvanced);
            mSelectedAdvanced = advancedAdapter.buildSelectedParams();
        }
    }

    /**
     * Searches the nested sub_tags for mSelectedTagId. The first match marks both its group and
     * itself, sets the tab text and loads both columns, then both loops stop. Groups whose
     * sub_tags are null or empty are skipped.
     */
    private void initTagFilter() {
        if (tagsData == null || tagsData.size() == 0) {
            return;
        }
        boolean hasSelected = false;
        for (int i = 0; i < tagsData.size(); i++) {
            List<FilterDataTerminal> subFilters = tagsData.get(i).sub_tags;
            if (subFilters == null || subFilters.size() == 0) {
                continue;
            }

            for (int j = 0; j < subFilters.size(); j++) {
                if (subFilters.get(j).id.equals(mSelectedTagId)) {
                    hasSelected = true;
                    tagsData.get(i).isSelected = true;
                    subFilters.get(j).isSelected = true;
                    dropDownMenu.setTabText(subFilters.get(j).name, tagsView);
                    tagGroupAdapter.updateBeans(tagsData);
                    tagChildAdapter.updateBeans(subFilters);
                    break;
                }
            }
            if (hasSelected) {
                break;
            }
        }
        // With no match only the left column is loaded, and the right column waits for a group
        // click.
        if (!hasSelected) {
            tagGroupAdapter.updateBeans(tagsData);
        }
    }

    /**
     * The first order's name is taken as the default, then mSelectedOrderId is looked up. On a
     * match that item is marked, and its name becomes the tab text and mSelectedOrderName.
     */
    private void initOrderFilter() {
        if (ordersData == null || ordersData.size() == 0) {
            return;
        }
        this.mSelectedOrderName = this.ordersData.get(0).name;

        boolean hasSelect = false;
        for (int i = 0; i < ordersData.size(); i++) {
            if (mSelectedOrderId.equals(ordersData.get(i).id)) {
                hasSelect = true;
                ordersData.get(i).isSelected = true;
                dropDownMenu.setTabText(ordersData.get(i).name, orderView);
                mSelectedOrderName = ordersData.get(i).name;
                break;
            }
        }
        // 没有匹配的排序项时默认选中第一项
        if (!hasSelect) {
            ordersData.get(0).isSelected = true;
            dropDownMenu.setTabText(ordersData.get(0).name, orderView);
        }
        orderAdapter.updateBeans(ordersData);
    }

    /**
     * Resolves any initial city first. The pager then moves to each country flagged is_located
     * that has groups, so if several are flagged the last one wins. Finally the selected id and
     * the countries are handed to the pager adapter.
     */
    private void initAreaCountryFilter() {
        if (areasData == null || areasData.size() == 0) {
            return;
        }

        initSelectedAreaIdIfNeed();
        for (int i = 0; i < areasData.size(); i++) {
            List<GroupsBean> groups = areasData.get(i).groups;
            if (groups == null || groups.size() == 0) {
                continue;
            }
            if (areasData.get(i).is_located) {
                areaFilterView.setViewPagerCurrentItem(i);
            }
        }
        // Here groups is the class field taken from the response, because the loop's local of the
        // same name is out of scope.
        areaFilterViewNew.updateBeans(groups);
        areaViewPagerAdapter.setSelectedCityId(mSelectedAreaId);
        areaViewPagerAdapter.setCountries(areasData);
    }

    /**
     * Walks countries, groups and cities, comparing each city_name with mInitCityId. It expects
     * every groups and cities list to be non-null.
     */
    private void initSelectedAreaIdIfNeed() {
        if (TextUtils.isEmpty(mInitCityId)) {
            return;
        }
        for (int i = 0; i < areasData.size(); i++) {
            for (int j = 0; j < areasData.get(i).groups.size(); j++) {
                for (int k = 0; k < areasData.get(i).groups.get(j).cities.size(); k++) {
                    if (areasData.get(i).groups.get(j).cities.get(k).city_name.equals(mInitCityId)) {
                        mSelectedAreaId = areasData.get(i).groups.get(j).cities.get(k).id;
                        mSelectedAreaName = areasData.get(i).groups.get(j).cities.get(k).name;
                        mSelectedCityId = areasData.get(i).groups.get(j).cities.get(k).city_name;
                        // Clearing mInitCityId makes equals(null) false for the remaining cities,
                        // so the first match wins and later loads skip the search.
                        mInitCityId = null;
                    }
                }
            }
        }
    }

    /**
     * Sends the current selection to the listener that fits the mode. If that listener is not set,
     * nothing happens.
     */
    private void handleSelectedData(boolean clicked) {
        if (mFilterType.equals("service_filter")) {
            if (mOnWelfareTabItemSelectedListener == null) {
                return;
            }

            // Nulls become "" so that the welfare listener always receives non-null strings.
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

            TagSelectedBean ts = new TagSelectedBean();
            ts.clicked = clicked;
            ts.tagId = mSelectedTagId;

            boolean selectedAdvanced = false;
            // After fetchData the adapter exists, so the welfare filters, tags and prices sent are
            // always read fresh from it and not taken from the stored fields.
            if (advancedTwoAdapter != null) {
                mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
                mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
                mMinPrice = advancedTwoAdapter.getMinPrice();
                mMaxPrice = advancedTwoAdapter.getMaxPrice();
                selectedAdvanced = advancedTwoAdapter.hasSelectedAdvanced();
            }

            mOnWelfareTabItemSelectedListener.onWelfareItemSelected(mSelectedCityId, mSelectedAreaId, ts, mSelectedOrderId, mWelfareMoreFilters, mMinPrice, mMaxPrice, mSelectedWelfareTags, selectedAdvanced);

        } else {
            // The non-welfare listener gets the raw fields, which may include a null
            // mSelectedCityId.
            if (mOnTabItemSelectedListener != null) {
                mOnTabItemSelectedListener.onItemSelected(mSelectedCityId, mSelectedAreaId, mSelectedTagId, mSelectedOrderId, mSelectedExtras, mSelectedAdvanced);
            }
        }
    }

    /**
     * Mirrors handleData, but reads the welfare lists and extra_filters_new into the welfare
     * adapters.
     */
    private void handleWelfareData(CommonWelfareFilterNewData commonWelfareFilterNew) {
        boolean success = commonWelfareFilterNew != null;
        if (!success) {
            dropDownMenu.getLoadingStatusView().loadFailed();
            return;
        }
        areasData = commonWelfareFilterNew.areas;
        groups = commonWelfareFilterNew.groups;
        tagsData = commonWelfareFilterNew.tags;
        ordersData = commonWelfareFilterNew.orders;
        welfareExtraFiltersData = commonWelfareFilterNew.extra_filters_new;
        welfareAdvancedFilterData = commonWelfareFilterNew.advanced_filter_new;
        dropDownMenu.getLoadingStatusView().loadSuccess();
        extraRelativeLayout.setVisibility(mShowExtraFilter && welfareExtraFiltersData != null && welfareExtraFiltersData.size() > 0 ? VISIBLE : GONE);
        extraTwoAdapter.updateBeans(welfareExtraFiltersData);

        // The area step runs last but still comes before the tab-text block, which depends on the
        // area name it may set.
        initTagFilter();
        initOrderFilter();
        initWelfareAdvancedFilter();
        initAreaCountryFilter();

        if (!TextUtils.isEmpty(mSelectedAreaName)) {
            String area = mSelectedAreaName;
            if (area.length() > 5) {
                area = area.substring(0, 4) + "...";
            }

            if (AppConfig.getConfigV4().service_city_list_745) {
                dropDownMenu.setTabText(area, areaFilterViewNew);
            } else {
                dropDownMenu.setTabText(area, areaFilterView);
            }

        }
    }

    /**
     * After the preset is applied, the welfare fields are copied from the adapter so that they
     * match the preselection before any click.
     */
    private void initWelfareAdvancedFilter() {
        if (welfareAdvancedFilterData == null || welfareAdvancedFilterData.size() == 0) {
            return;
        }

        advancedTwoAdapter.updateBeans(welfareAdvancedFilterData);
        if (!TextUtils.isEmpty(initAdvanced)) {
            advancedTwoAdapter.selectFromJson(initAdvanced);
            mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
            mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
            mMinPrice = advancedTwoAdapter.getMinPrice();
            mMaxPrice = advancedTwoAdapter.getMaxPrice();
        }


    }

    /**
     * Creates new panels and adapters on every call. The tabs are added in a fixed order of area,
     * tags, order and advanced, skipping any whose flag is off.
     */
    private void registerTab() {
        tagsView = new TwoColumnView(getContext());
        orderView = new OneColumnView(getContext());
        advancedView = new AdvancedView(getContext());
        advancedTwoView = new AdvancedTwoView(getContext());
        areaFilterView = new AreaFilterView(getContext());
        areaFilterViewNew = new AreaFilterViewNew(getContext());

        tagGroupAdapter = new FilterTagGroupAdapter(getContext(), new ArrayList<>());
        tagChildAdapter = new FilterTagChildAdapter(getContext(), new ArrayList<>());
        orderAdapter = new FilterOrderAdapter(getContext(), new ArrayList<>());
        advancedAdapter = new FilterAdvancedAdapter(getContext(), new ArrayList<>());
        extraAdapter = new FilterExtraAdapter(getContext(), new ArrayList<>());
        advancedTwoAdapter = new FilterAdvancedTwoAdapter(getContext(), new ArrayList<>());
        extraTwoAdapter = new FilterExtraTwoAdapter(getContext(), new ArrayList<>());
        areaViewPagerAdapter = new FilterAreaViewPagerAdapter(getContext(), new ArrayList<>());

        tagsView.setAdapters(tagGroupAdapter, tagChildAdapter);
        orderView.setAdapter(orderAdapter);
        advancedView.setAdapter(advancedAdapter);
        advancedTwoView.setAdapter(advancedTwoAdapter);
        areaFilterView.setAdapter(areaViewPagerAdapter);

        // titles and views grow together, so each index pairs a title with its panel. For example,
        // with areas hidden the tags panel is at index 0.
        List<String> titles = new ArrayList<>();
        List<View> views = new ArrayList<>();

        if (mShowAreasFilter) {
            titles.add("全部城市");
            if (AppConfig.getConfigV4().service_city_list_745) {
                views.add(areaFilterViewNew);
            } else {
                views.add(areaFilterView);
            }

        }
        if (mShowCategory) {
            titles.add("全部项目");
            views.add(tagsView);
        }
        if (mShowOrder) {
            titles.add("智能推荐");
            views.add(orderView);
        }
        if (mShowAdvancedTab) {
            titles.add("筛选");
            // Welfare mode uses the welfare advanced panel, and all other modes use the general
            // one.
            if (mFilterType.equals("service_filter")) {
                views.add(advancedTwoView);
            } else {
                views.add(advancedView);
            }
        }

        dropDownMenu.setMenu(titles, views);

        // Only one of the two extra containers is shown, chosen by mode, and only that one gets an
        // adapter.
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

        // Listeners are attached only after the panels and adapters exist, and they capture this
        // call's instances.
        bindEvents(tagsView, orderView, advancedView, advancedTwoView);

    }

    /**
     * 上报筛选栏点击事件
     *
     * @param content
     */
    private void onStatisticsClickItemEvent(String type, String name, String content) {
        // Page data is looked up from this view. The clicked content is sent as a one-item list.
        PageData pageData = ActivityLauncher.getPageData(this);
        String pageName = pageData.pageName;
        String businessId = pageData.businessId;
        String referrer_link = pageData.page_link;

        List<String> contentList = new ArrayList<>();
        contentList.add(content);


        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        params.put("business_id", businessId);
        params.put("referrer_link", referrer_link);
        params.put("tab_name", mTabName);
        params.put("referrer", pageData.referrer);
        params.put("referrer_id", pageData.referrerId);
        params.put("filter_name", type);
        params.put("filter_content_list", contentList);

        // The search query is added only when it is non-empty.
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }
        StatisticsSDK.onEvent("on_click_filter", params);
    }

    /**
     * 上报筛选tab城市点击事件
     */
    private void onStatisticsClickAreaItemEvent(String type, String cityName) {
        // type receives the group name and city receives the value passed in, which is a city id
        // at its call site.
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", type);
        properties.put("city", cityName);
        StatisticsSDK.onEvent("on_click_city_filter_real", properties);
    }


    private void bindEvents(TwoColumnView tagsView,
                            OneColumnView orderView,
                            AdvancedView advancedView,
                            AdvancedTwoView advancedTwoView) {
        // Old area panel: a city click updates the tab text, closes the menu, stores both ids,
        // refreshes the pager selection, notifies the listener and sends two statistics events.
        areaViewPagerAdapter.setAreaCityClickListener(new FilterAreaViewPagerAdapter.OnAreaCityClickListener() {
            @Override
            public void onAreaCityClicked(CitiesBean city, String groupName) {
                dropDownMenu.setTabText(city.name);
                dropDownMenu.closeMenu();
                mSelectedAreaId = city.id;
                mSelectedCityId = city.city_name;
                areaViewPagerAdapter.setSelectedCityId(mSelectedAreaId);
                areaViewPagerAdapter.setCountries(areasData);

                handleSelectedData(false);
                onStatisticsClickItemEvent("area", mSelectedAreaId, city.name);
                onStatisticsClickAreaItemEvent(groupName, city.id);
            }
        });

        // New area panel: it uses the same truncation as the data handlers and takes tag_id as the
        // area id and id as the city id. It sends no statistics.
        areaFilterViewNew.setOnAreaCityClickListener(city -> {
            String area = city.name;
            if (area.length() > 5) {
                area = area.substring(0, 4) + "...";
            }
            dropDownMenu.setTabText(area);
            dropDownMenu.closeMenu();
            mSelectedAreaId = city.tag_id;
            mSelectedCityId = city.id;
            handleSelectedData(false);
            return null;
        });

        tagsView.setOnColumnSelectedListener(new TwoColumnView.OnTwoColumnSelectedListener() {
            @Override
            public void onLeftColumnSelected(int position) { // 左边条目被选中
                // -1 is ignored. Choosing a group marks it and loads its sub_tags into the right
                // column without changing the selection.
                if (position == -1) {
                    return;
                }
                tagGroupAdapter.setSelectedItem(position);
                tagChildAdapter.updateBeans(tagsData.get(position).sub_tags);
            }

            @Override
            public void onRightColumnSelected(int position) {
                // Choosing a child sets the tab text, closes the menu and stores the id and name,
                // then notifies the listener with clicked true.
                if (position == -1) {
                    return;
                }
                tagChildAdapter.setSelectedItem(position);
                dropDownMenu.setTabText(tagChildAdapter.mBeans.get(position).name);
                dropDownMenu.closeMenu();
                mSelectedTagId = tagChildAdapter.mBeans.get(position).id;
                mSelectedTagName = tagChildAdapter.mBeans.get(position).name;

                // 手动把项目中其他被选中的置为未选中状态
                for (int i = 0; i < tagsData.size(); i++) {
                    if (tagsData.get(i).isSelected || tagsData.get(i).sub_tags == null) {
                        continue;
                    } else {
                        for (int j = 0; j < tagsData.get(i).sub_tags.size(); j++) {
                            tagsData.get(i).sub_tags.get(j).isSelected = false;
                        }
                    }
                }

                handleSelectedData(true);
                onStatisticsClickItemEvent("field", mSelectedTagId, tagChildAdapter.mBeans.get(position).name);
            }
        });

        orderView.setOnFilterSelectedListener(new OneColumnView.OnOneColumnSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                // A position of -1 is ignored. Otherwise the picked order becomes the selection
                // and the listener is called with clicked false.
                if (position == -1) {
                    return;
                }
                orderAdapter.setSelectedItem(position);
                String orderName = orderAdapter.mBeans.get(position).name;
                dropDownMenu.setTabText(orderName);
                dropDownMenu.closeMenu();
                mSelectedOrderId = orderAdapter.mBeans.get(position).id;
                mSelectedOrderName = orderAdapter.mBeans.get(position).name;

                handleSelectedData(false);
                onStatisticsClickItemEvent("order", mSelectedOrderId, orderAdapter.mBeans.get(position).name);
            }
        });

        advancedView.setOnAdvancedClickListener(new AdvancedView.OnAdvancedClickListener() {
            @Override
            public void onConfirm() {
                // The parameters are rebuilt from the adapter on confirm. The statistic reports
                // the names of the selected top-level items.
                mSelectedAdvanced = advancedAdapter.buildSelectedParams();
                handleSelectedData(false);
                dropDownMenu.closeMenu();
                if (!TextUtils.isEmpty(mSelectedAdvanced)) {
                    onStatisticsClickItemEvent("advanced", mSelectedAdvanced, getAdvancedFilterContent(advancedFilterData));
                }
            }

            @Override
            public void onReset() {
                // Reset only clears the panel, and nothing reaches the listener until confirm.
                advancedAdapter.clearSelection();
            }
        });

        extrasView.setOnHorizontalSelectedListener(new HorizontalFilterView.OnHorizontalSelectedListener() {
            @Override
            public void onHorizontalSelected(int position) {
                // Each tap toggles one item and calls the listener at once, without any confirm
                // step.
                extraAdapter.toggleSelection(position);
                mSelectedExtras = extraAdapter.getSelectedKeys();
                handleSelectedData(false);
            }
        });


        advancedTwoView.setOnAdvancedClickListener(new AdvancedTwoView.OnAdvancedClickListener() {
            @Override
            public void onConfirm() {
                // On confirm the welfare fields are copied from the adapter before they are sent.
                mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
                mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
                mMinPrice = advancedTwoAdapter.getMinPrice();
                mMaxPrice = advancedTwoAdapter.getMaxPrice();

                // 同步附加筛选的选中状态
                if (extraWelfareView != null && mShowExtraFilter) {
                    extraWelfareView.synchronizeSelectStatus(advancedTwoAdapter.getSelectStatus());
                }
                handleSelectedData(false);
                dropDownMenu.closeMenu();
                // Selected tag names are sent as a JSON list, or "" when none are selected.
                if (mSelectedWelfareTags != null && mSelectedWelfareTags.size() != 0) {
                    List<String> contentList = new ArrayList<>();
                    for (FilterDataWelfareTag s : mSelectedWelfareTags) {
                        contentList.add(s.name);
                    }
                    onStatisticsClickItemEvent("advanced", mSelectedAdvanced, JsonUtils.toJson(contentList));

                } else {
                    onStatisticsClickItemEvent("advanced", mSelectedAdvanced, "");
                }
            }

            @Override
            public void onReset() {
                advancedTwoAdapter.resetSelection(true);
            }
        });

        extraWelfareView.setOnAdvancedClickListener(new ExtraWelfareView.OnAdvancedClickListener() {
            @Override
            public void onConfirm(List<String> filterNames) {
                // The row's tags are pushed into the panel adapter so that both stay in step, then
                // the filters and tags are read back. Prices are not read again here.
                if (advancedTwoAdapter != null) {
                    advancedTwoAdapter.setExtraWelfareTags(extraWelfareView.getExtraWelfareTags());
                    mWelfareMoreFilters = advancedTwoAdapter.getMoreFilters();
                    mSelectedWelfareTags = advancedTwoAdapter.getSelectedTags();
                }
                handleSelectedData(false);

                if (mAdcancedFliterClickListener != null) {
                    mAdcancedFliterClickListener.onClickAdvancedListener(filterNames);
                }
            }
        });

        dropDownMenu.setOnMenuStatusChangeListener(new DropDownMenu.OnMenuStatusChangeListener() {
            @Override
            public void onMenuStatus(int status) {
                // The change listener fires only when the menu goes from closed to open (true) or
                // open to closed (false). For example, statuses 2, then 0, then -1 give true,
                // nothing, then false. Opening also closes the extra welfare row.
                if (status == -1 && mBefore_tab_position >= 0) {
                    if (mCommonFilterChangeStatusListener != null) {
                        mCommonFilterChangeStatusListener.onCommonFilterChangeStatusListener(false);
                    }
                } else if (status >= 0 && mBefore_tab_position == -1) {
                    if (mCommonFilterChangeStatusListener != null) {
                        mCommonFilterChangeStatusListener.onCommonFilterChangeStatusListener(true);
                    }
                    if (extraWelfareView != null) {
                        extraWelfareView.closeExtraView(true);
                    }
                }
                mBefore_tab_position = status;

                // The welfare adapter is told about every close, even in non-welfare mode.
                if (status == -1) {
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

    /**
     * 获取选中的新版筛选项内容
     *
     * @param advancedFilterData
     * @return
     */
    private String getAdvancedFilterContent(List<FilterDataAdvanced> advancedFilterData) {
        // Collects the names of top-level items marked isSelected as a JSON list, or returns ""
        // when the list is null or empty.
        if (advancedFilterData == null || advancedFilterData.isEmpty()) {
            return "";
        }

        List<String> selectedName = new ArrayList<>();
        for (FilterDataAdvanced item : advancedFilterData) {
            if (item.isSelected) {
                selectedName.add(item.name);
            }
        }
        return JsonUtils.toJson(selectedName);
    }

    /**
     * 关闭筛选tab
     */
    public void closeFilter() {
        // Safe to call at any time after construction, because dropDownMenu is set in init.
        if (dropDownMenu != null) {
            dropDownMenu.closeMenu();
        }
    }

    /**
     * 重置福利筛选项
     */
    public void resetWelfareFilter() {
        // The blanked fields matter only while advancedTwoAdapter is null, because
        // handleSelectedData otherwise reads fresh values from the adapter before notifying.
        if (advancedTwoAdapter != null) {
            advancedTwoAdapter.resetSelection(false);
        }
        if (extraWelfareView != null && mShowExtraFilter) {
            extraWelfareView.resetFilter(true, false);
        }
        mWelfareMoreFilters = "";
        mSelectedWelfareTags.clear();
        mMinPrice = "";
        mMaxPrice = "";
        handleSelectedData(false);
    }

    public void setWelfareUnSelectById(String bottomId) {
        // The price-range id clears both prices. Any other id is removed from the extra row when
        // it is shown, from the adapter, and from the filter string. Neither branch notifies the
        // listener, and both need fetchData to have run.
        if (TextUtils.equals(FilterWelfareEmptyBean.FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID, bottomId)) {
            advancedTwoAdapter.unSelectById(bottomId);
            mMinPrice = "";
            mMaxPrice = "";
        } else {
            if (extraWelfareView != null && mShowExtraFilter) {
                extraWelfareView.setUnSelectedById(bottomId);
            }
            advancedTwoAdapter.unSelectById(bottomId);
            mWelfareMoreFilters = FilterWelfareEmptyBean.deleteSelectTag(mWelfareMoreFilters, bottomId);
        }
    }

    /**
     * 通知已城市选择发生变化
     */
    public void notifySelectedAreaChange() {
        // Shows the full stored name, without the five-character truncation used after loading.
        if (dropDownMenu != null && !TextUtils.isEmpty(mSelectedAreaName)) {
            if (AppConfig.getConfigV4().service_city_list_745) {
                dropDownMenu.setTabText(mSelectedAreaName, areaFilterViewNew);
            } else {
                dropDownMenu.setTabText(mSelectedAreaName, areaFilterView);
            }
        }
    }

    public void setAdcancedFliterClickListener(AdcancedFliterClickListener adcancedFliterClickListener) {
        mAdcancedFliterClickListener = adcancedFliterClickListener;
    }
}
