/*
 * Builds a filter bar: a drop-down menu with area, project tag, sort order and an optional
 * advanced tab, plus an optional second row of quick filters. The host sets options through
 * chained setters and then calls fetchData. fetchData builds the panels and adapters
 * (registerTab), wires their listeners (bindEvents) and requests the filter data. A filter type of
 * "service_filter" selects the welfare endpoint, the welfare panels and the welfare listener; any
 * other type selects the general ones. The response is stored in the list fields and loaded into
 * the adapters, with entries preselected where their ids match the current selection. Each user
 * pick updates the mSelected fields, and handleSelectedData reports the whole selection to the
 * listener for the current mode.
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

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.filter.AdvancedView;
import com.selledex.uikit.view.filter.DropDownMenu;
import com.selledex.uikit.view.filter.OneColumnView;
import com.selledex.uikit.view.filter.ThreeColumnView;
import com.selledex.uikit.view.filter.TwoColumnView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.CommonFilterData;
import com.torlelia.zhensuo.module.filter.bean.CommonWelfareFilterData;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAdvanced;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAreaChild;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAreaGroup;
import com.torlelia.zhensuo.module.filter.bean.FilterDataExtra;
import com.torlelia.zhensuo.module.filter.bean.FilterDataTagGroup;
import com.torlelia.zhensuo.module.filter.bean.FilterDataTerminal;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfare;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAdvancedAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAdvancedTwoAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAreaCityAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAreaCountryAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAreaProvinceAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterExtraAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterExtraTwoAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterOrderAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterTagChildAdapter;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterTagGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

/**
 * The inflated layout from init is the only child; filter state lives in the fields below and is
 * changed by the listeners set in bindEvents.
 */
public class CommonFilterOld extends FrameLayout {

    /**
     * Holds the tab titles and panels set in registerTab; its loading status view shows request
     * progress, and its retry button calls toGetData.
     */
    private DropDownMenu dropDownMenu;
    /**
     * Panels are created in registerTab rather than in init, so they are null until fetchData
     * runs; extrasView and extraWelfareView come from the inflated layout instead.
     */
    private TwoColumnView tagsView;
    private TwoColumnView areaTwoColumnView;
    private ThreeColumnView areaThreeColumnView;
    private OneColumnView orderView;
    private AdvancedView advancedView;
    private AdvancedTwoView advancedTwoView;
    private HorizontalFilterView extrasView;
    private ExtraWelfareView extraWelfareView;

    /**
     * Container of the second filter row; its visibility is set in registerTab and set again once
     * data arrives.
     */
    private RelativeLayout extraRelativeLayout;
    private LinearLayout extraLinearLayout;

    /**
     * All adapters are created empty in registerTab and are null before it runs; the data handlers
     * fill them later.
     */
    private FilterTagGroupAdapter tagGroupAdapter;
    private FilterTagChildAdapter tagChildAdapter;

    private FilterAreaCountryAdapter areaCountryAdapter;
    private FilterAreaProvinceAdapter areaProvinceAdapter;
    private FilterAreaCityAdapter areaCityAdapter;

    private FilterOrderAdapter orderAdapter;
    private FilterAdvancedAdapter advancedAdapter;
    private FilterAdvancedTwoAdapter advancedTwoAdapter;
    private FilterExtraAdapter extraAdapter;
    private FilterExtraTwoAdapter extraTwoAdapter;
    /**
     * Lists filled from the response; handleData fills the general lists, and handleWelfareData
     * fills the welfare lists plus the shared areas, tags and orders.
     */
    private List<FilterDataTagGroup> tagsData;
    private List<FilterDataTerminal> ordersData;
    private List<FilterDataAreaGroup> areasData;
    private List<FilterDataExtra> extraFiltersData;
    private List<FilterDataAdvanced> advancedFilterData;
    //welfare初始化数据源
    private List<FilterDataWelfare> welfareExtraFiltersData;
    private List<FilterDataWelfare> welfareAdvancedFilterData;

    /**
     * Starting ids reported to listeners until the user picks something; they are also matched
     * against the loaded data to preselect entries and tab texts.
     */
    private String mSelectedAreaId = "worldwide";
    private String mSelectedTagId = "all";
    private String mSelectedOrderId = "0";
    private String mSelectedOrderName = "智能推荐";
    /**
     * Replaced with the extra adapter's selected keys on every toggle of the horizontal row.
     */
    private List<String> mSelectedExtras = new ArrayList<>();
    //其它筛选
    private String mSelectedAdvanced = "";
    //医院服务筛选
    private List<FilterDataWelfareTag> mSelectedWelfareTags = new ArrayList<>();
    /**
     * Welfare values start as null; handleSelectedData turns null into "" and then re-reads them
     * from advancedTwoAdapter.
     */
    private String mWelfareMoreFilters;
    private String mMinPrice;
    private String mMaxPrice;

    /**
     * Country, province and city indexes of the last chosen city; -1 means none. Set by
     * onRightColumnSelected and initAreaCityFilter, and read when a country is tapped to restore
     * that province's cities.
     */
    private int[] selectedAreaCities = {-1, -1, -1};//当前选中的地区位置（国家、省、城市）

    private Context context;
    private OnTabItemSelectedListener mOnTabItemSelectedListener;
    private OnWelfareTabItemSelectedListener mOnWelfareTabItemSelectedListener;
    private CommonFilterChangeStatusListener mCommonFilterChangeStatusListener;
    /**
     * Compared with equals("service_filter") in several places, so it must stay non-null;
     * setFilterType stores whatever it is given.
     */
    @NonNull
    private String mFilterType = "";
    /**
     * Both ids are passed unchanged as request parameters in toGetData.
     */
    private String doctorId;
    private String organizationId;
    private boolean mShowAdvancedTab = true;
    /**
     * When empty, onStatisticsClickItemEvent sends nothing.
     */
    private String mEventFrom;
    private String mFrom;
    private boolean mShowAreasFilter = true;//是否展示全部城市，默认展示
    /**
     * Defaults to false; controls the second row and is sent to the server as "1" or "0".
     */
    private boolean mShowExtraFilter;

    /**
     * Raw advanced selection given by setSelectedAdvanced; applied to the advanced adapter only
     * after data has loaded.
     */
    private String initAdvanced;

    /**
     * Last menu position reported by the drop-down menu, with -1 meaning closed; it is compared
     * with the new position to detect open and close transitions.
     */
    private int mBefore_tab_position = -1;

    public CommonFilterOld(Context context) {
        this(context, null);
    }

    public CommonFilterOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFilterOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Only inflates the layout here; tabs and adapters wait for fetchData so the setters can
        // change the show flags and filter type first.
        init();
    }

    private void init() {
        // With a null root the layout root's own layout params are dropped; addView then applies
        // this FrameLayout's default params.
        View view = View.inflate(context, R.layout.layout_filter, null);
        dropDownMenu = (DropDownMenu) view.findViewById(R.id.dropdown_menu);
        extrasView = (HorizontalFilterView) view.findViewById(R.id.extra_filter);
        extraWelfareView = (ExtraWelfareView) view.findViewById(R.id.extra_welfare);
        extraRelativeLayout = (RelativeLayout) view.findViewById(R.id.extra_filter_rl);
        extraLinearLayout = (LinearLayout) view.findViewById(R.id.extra_filter_ll);
        addView(view);
    }


    /**
     * Creates every panel and adapter, builds the tab list from the show flags and filter type,
     * sets the second row's visibility and finally binds the listeners. Tab indexes depend on
     * mShowAreasFilter: with areas hidden, the tag tab is index 0 and the order tab index 1.
     */
    private void registerTab() {

        areaTwoColumnView = new TwoColumnView(getContext());
        areaTwoColumnView.leftColumn.setBackgroundColor(getResources().getColor(R.color.background));
        areaThreeColumnView = new ThreeColumnView(getContext());
        areaThreeColumnView.leftColumn.setBackgroundColor(getResources().getColor(R.color.background));
        tagsView = new TwoColumnView(getContext());
        orderView = new OneColumnView(getContext());
        advancedView = new AdvancedView(getContext());
        advancedTwoView = new AdvancedTwoView(getContext());

        //初始化adapter
        areaCountryAdapter = new FilterAreaCountryAdapter(getContext(), new ArrayList());
        areaProvinceAdapter = new FilterAreaProvinceAdapter(getContext(), new ArrayList());
        areaCityAdapter = new FilterAreaCityAdapter(getContext(), new ArrayList());

        tagGroupAdapter = new FilterTagGroupAdapter(getContext(), new ArrayList());
        tagChildAdapter = new FilterTagChildAdapter(getContext(), new ArrayList());

        orderAdapter = new FilterOrderAdapter(getContext(), new ArrayList());
        advancedAdapter = new FilterAdvancedAdapter(getContext(), new ArrayList());
        extraAdapter = new FilterExtraAdapter(getContext(), new ArrayList());
        advancedTwoAdapter = new FilterAdvancedTwoAdapter(getContext(), new ArrayList());
        extraTwoAdapter = new FilterExtraTwoAdapter(getContext(), new ArrayList());

        //赋值
        areaThreeColumnView.setAdapters(areaCountryAdapter, areaProvinceAdapter, areaCityAdapter);
        tagsView.setAdapters(tagGroupAdapter, tagChildAdapter);
        orderView.setAdapter(orderAdapter);
        advancedView.setAdapter(advancedAdapter);
        advancedTwoView.setAdapter(advancedTwoAdapter);

        //初始化展示内容
        List<String> titles = new ArrayList<>();
        List<View> views = new ArrayList<>();
        if (mShowAreasFilter) {
            titles.add("全部城市");
            views.add(areaThreeColumnView);
        }
        titles.add("全部项目");
        views.add(tagsView);

        titles.add("智能推荐");
        views.add(orderView);

        if (mShowAdvancedTab) {
            titles.add("筛选");//其它筛选
            // Service filters use the welfare advanced panel; every other type uses the general
            // one.
            if (mFilterType.equals("service_filter")) {
                views.add(advancedTwoView);
            } else {
                views.add(advancedView);
            }
        }
        dropDownMenu.setMenu(titles, views);


        //初始化第二行筛选内容
        if (!mShowExtraFilter) {
            extraRelativeLayout.setVisibility(View.GONE);

        } else {
            extraRelativeLayout.setVisibility(View.VISIBLE);
            // Service mode shows the welfare row backed by extraTwoAdapter and hides the
            // horizontal row; other modes do the reverse.
            if (mFilterType.equals("service_filter")) {
                extraWelfareView.setVisibility(View.VISIBLE);
                extraWelfareView.setAdapter(extraTwoAdapter);
                extraLinearLayout.setVisibility(View.GONE);
            } else {
                extraLinearLayout.setVisibility(View.VISIBLE);
                extrasView.setAdapter(extraAdapter);
                extraWelfareView.setVisibility(View.GONE);
            }
        }

        // Listeners are bound after the adapters exist, because the callbacks use the adapter
        // fields directly.
        bindEvents(areaTwoColumnView, areaThreeColumnView, tagsView, orderView, advancedView, advancedTwoView);
    }


    /**
     * 绑定各筛选视图的事件
     */
    private void bindEvents(final TwoColumnView areaTwoColumn, final ThreeColumnView areaThreeColumn, final TwoColumnView tagsTwoColumn, final OneColumnView orderOneColumn, final AdvancedView advancedFilter, final AdvancedTwoView advancedTwoFilter) {
        //地区三栏
        areaThreeColumn.setOnColumnSelectedListener(new ThreeColumnView.OnThreeColumnSelectedListener() {
            // Country tap: highlight it, show its provinces, then show cities. If this country
            // holds the saved city, the saved province's cities are shown; otherwise the first
            // province's cities are shown. Example: with a saved city at {1,3,0}, tapping country
            // 1 lists provinces.get(3).cities and tapping country 2 lists provinces.get(0).cities.
            @Override
            public void onLeftColumnSelected(int position) {
                // -1 comes with no row selected and is ignored.
                if (position == -1)
                    return;
                int preSelectedPosition = areaCountryAdapter.getSelectedPosition();
                if (position != preSelectedPosition) {
                    // Resets the province list to the top only when the country actually changes.
                    areaThreeColumnView.middleColumn.smoothScrollToPosition(0);
                }

                areaCountryAdapter.setSelectedItem(position);
                areaProvinceAdapter.updateBeans(areasData.get(position).provinces);
                if (position == selectedAreaCities[0]) {
                    areaCityAdapter.updateBeans(areasData.get(position).provinces.get(selectedAreaCities[1]).cities);
                } else {
                    areaCityAdapter.updateBeans(areasData.get(position).provinces.get(0).cities);
                }

            }

            // Province tap always lists its cities. The province is a final choice only when it is
            // a municipality or has no cities; otherwise the menu stays open for a city pick.
            @Override
            public void onMiddleColumnSelected(int position) {
                if (position == -1) {
                    return;
                }
                areaProvinceAdapter.setSelectedItem(position);
                List<FilterDataTerminal> cityList = areasData.get(areaCountryAdapter.getSelectedPosition()).provinces.get(position).cities;
                areaCityAdapter.updateBeans(cityList);
                if (areaProvinceAdapter.mBeans.get(position).is_municipality || cityList == null || cityList.size() == 0) {
                    dropDownMenu.setTabText(areaProvinceAdapter.mBeans.get(position).name);
                    dropDownMenu.closeMenu();
                    mSelectedAreaId = areaProvinceAdapter.mBeans.get(position).id;

                    // Clears the province flags in every country whose own flag is false, so stale
                    // highlights from an earlier preselection disappear; countries flagged true
                    // keep their flags.
                    for (int i = 0; i < areasData.size(); i++) {
                        if (!areasData.get(i).isSelected) {
                            for (int j = 0; j < areasData.get(i).provinces.size(); j++) {
                                areasData.get(i).provinces.get(j).isSelected = false;
                            }
                        }
                    }

                    // false marks this as a non-tag pick; only tag picks pass true.
                    handleSelectedData(false);

                    onStatisticsClickItemEvent("area", mSelectedAreaId, areaProvinceAdapter.mBeans.get(position).name);

                }
            }

            // City tap is always a final choice: it sets tab text and area id, saves the three
            // column indexes and notifies listeners.
            @Override
            public void onRightColumnSelected(int position) {
                if (position == -1) {
                    return;
                }
                areaCityAdapter.setSelectedItem(position);
                dropDownMenu.setTabText(areaCityAdapter.mBeans.get(position).name);
                dropDownMenu.closeMenu();
                mSelectedAreaId = areaCityAdapter.mBeans.get(position).id;

                // Saved so that reopening the same country restores this province's city list.
                selectedAreaCities[0] = areaCountryAdapter.getSelectedPosition();
                selectedAreaCities[1] = areaProvinceAdapter.getSelectedPosition();
                selectedAreaCities[2] = areaCityAdapter.getSelectedPosition();

                // Same flag clearing as the province case, extended to cities; the null check
                // skips provinces without a city list.
                for (int i = 0; i < areasData.size(); i++) {
                    if (!areasData.get(i).isSelected) {
                        for (int j = 0; j < areasData.get(i).provinces.size(); j++) {
                            areasData.get(i).provinces.get(j).isSelected = false;
                            for (int k = 0; areasData.get(i).provinces.get(j).cities != null && k < areasData.get(i).provinces.get(j).cities.size(); k++) {
                                areasData.get(i).provinces.get(j).cities.get(k).isSelected = false;
                            }
                        }
                    }
                }

                handleSelectedData(false);
                onStatisticsClickItemEvent("area", mSelectedAreaId, areaCityAdapter.mBeans.get(position).name);
            }
        });

        //地区二栏
        areaTwoColumn.setOnColumnSelectedListener(new TwoColumnView.OnTwoColumnSelectedListener() {
            // Two-level area variant: a country on the left, and a province on the right as the
            // final choice.
            @Override
            public void onLeftColumnSelected(int position) {
                if (position == -1) return;
                areaCountryAdapter.setSelectedItem(position);
                areaProvinceAdapter.updateBeans(areasData.get(position).provinces);
            }

            @Override
            public void onRightColumnSelected(int position) {
                if (position == -1) return;
                areaProvinceAdapter.setSelectedItem(position);
                dropDownMenu.setTabText(areaProvinceAdapter.mBeans.get(position).name);
                dropDownMenu.closeMenu();
                mSelectedAreaId = areaProvinceAdapter.mBeans.get(position).id;

                for (int i = 0; i < areasData.size(); i++) {
                    if (!areasData.get(i).isSelected) {
                        for (int j = 0; j < areasData.get(i).provinces.size(); j++) {
                            areasData.get(i).provinces.get(j).isSelected = false;
                        }
                    }
                }

                handleSelectedData(false);

                onStatisticsClickItemEvent("area", mSelectedAreaId, areaProvinceAdapter.mBeans.get(position).name);
            }
        });


        // Tag panel: the group on the left fills the child list, and a child on the right is the
        // final choice.
        tagsTwoColumn.setOnColumnSelectedListener(new TwoColumnView.OnTwoColumnSelectedListener() {
            @Override
            public void onLeftColumnSelected(int position) {
                if (position == -1) return;
                tagGroupAdapter.setSelectedItem(position);
                tagChildAdapter.updateBeans(tagsData.get(position).sub_tags);
            }

            @Override
            public void onRightColumnSelected(int position) {
                if (position == -1) return;
                tagChildAdapter.setSelectedItem(position);
                dropDownMenu.setTabText(tagChildAdapter.mBeans.get(position).name);
                dropDownMenu.closeMenu();
                mSelectedTagId = tagChildAdapter.mBeans.get(position).id;

                // Clears child flags under groups not flagged selected, as the area handlers do.
                for (int i = 0; i < tagsData.size(); i++) {
                    if (!tagsData.get(i).isSelected) {
                        for (int j = 0; j < tagsData.get(i).sub_tags.size(); j++) {
                            tagsData.get(i).sub_tags.get(j).isSelected = false;
                        }
                    }
                }

                // true reaches TagSelectedBean.clicked in service mode, telling the listener the
                // tag column triggered this update.
                handleSelectedData(true);
                onStatisticsClickItemEvent("field", mSelectedTagId, tagChildAdapter.mBeans.get(position).name);
            }
        });

        //排序
        orderOneColumn.setOnFilterSelectedListener(new OneColumnView.OnOneColumnSelectedListener() {

            @Override
            public void onFilterSelected(int position) {
                if (position == -1) {
                    return;
                }
                // Keeps both the id and the display name, because getSelectedOrderName returns the
                // name.
                orderAdapter.setSelectedItem(position);
                dropDownMenu.setTabText(orderAdapter.mBeans.get(position).name);
                dropDownMenu.closeMenu();
                mSelectedOrderId = orderAdapter.mBeans.get(position).id;
                mSelectedOrderName = orderAdapter.mBeans.get(position).name;
                handleSelectedData(false);
                onStatisticsClickItemEvent("order", mSelectedOrderId, orderAdapter.mBeans.get(position).name);

            }
        });

        // Advanced panel: confirm turns the adapter's choices into a parameter string and reports
        // it; reset only clears the adapter.
        advancedFilter.setOnAdvancedClickListener(new AdvancedView.OnAdvancedClickListener() {
            @Override
            public void onConfirm() {
                // Reported on every confirm, even when empty, so confirming with nothing selected
                // clears the advanced query.
                mSelectedAdvanced = advancedAdapter.buildSelectedParams();
                handleSelectedData(false);

                dropDownMenu.closeMenu();

                // The statistics event is skipped when nothing is selected.
                if (!TextUtils.isEmpty(mSelectedAdvanced)) {
                    onStatisticsClickItemEvent("advanced", mSelectedAdvanced, "");
                }
            }

            // mSelectedAdvanced keeps its value until the next confirm, and listeners are not
            // notified here.
            @Override
            public void onReset() {
                advancedAdapter.clearSelection();
            }
        });

        extrasView.setOnHorizontalSelectedListener(new HorizontalFilterView.OnHorizontalSelectedListener() {
            @Override
            public void onHorizontalSelected(int position) {
                // Each tap flips one entry, and the full selected-key list is reported at once
                // without a confirm step.
                extraAdapter.toggleSelection(position);
                mSelectedExtras = extraAdapter.getSelectedKeys();
                handleSelectedData(false);
            }
        });

        // Welfare confirm copies all welfare values from the adapter and mirrors its selection
        // into the quick row when that row is shown.
        advancedTwoFilter.setOnAdvancedClickListener(new AdvancedTwoView.OnAdvancedClickListener() {
            @Override
            public void onConfirm() {
                mWelfareMoreFilters = advancedTwoAdapter.getWelfareMoreFilters();
                mSelectedWelfareTags = advancedTwoAdapter.getSelectedWelfareTags();
                mMinPrice = advancedTwoAdapter.getMinPrice();
                mMaxPrice = advancedTwoAdapter.getMaxPrice();
                if (extraWelfareView != null && mShowExtraFilter) {
                    extraWelfareView.synchronizeSelectStatus(advancedTwoAdapter.getSelectStatus());
                }
                handleSelectedData(false);
                dropDownMenu.closeMenu();

            }

            // Clears the welfare panel's choices; nothing is reported until the user confirms.
            @Override
            public void onReset() {
                advancedTwoAdapter.resetFilter(true);
            }
        });

        // Quick-row confirm pushes the row's tags into advancedTwoAdapter so both places agree,
        // then reads the combined values back.
        extraWelfareView.setOnAdvancedClickListener(new ExtraWelfareView.OnAdvancedClickListener() {
            @Override
            public void onConfirm(List<String> mSelectedExtras) {
                if (advancedTwoAdapter != null) {
                    advancedTwoAdapter.syncExtraWelfareTags(extraWelfareView.getExtraWelfareTags());
                    mWelfareMoreFilters = advancedTwoAdapter.getWelfareMoreFilters();
                    mSelectedWelfareTags = advancedTwoAdapter.getSelectedWelfareTags();
                }
                handleSelectedData(false);
            }
        });

        // Position is the open tab index, or -1 when closed. The status listener fires only on
        // transitions: closed to tab 2 sends true, tab 2 to tab 0 sends nothing, and then to -1
        // sends false.
        dropDownMenu.setOnMenuStatusChangeListener(new DropDownMenu.OnMenuStatusChangeListener() {
            @Override
            public void onMenuStatus(int position) {
                if (position == -1 && mBefore_tab_position >= 0) {
                    //收起
                    if (mCommonFilterChangeStatusListener != null) {
                        mCommonFilterChangeStatusListener.onCommonFilterChangeStatusListener(false);
                    }
                } else if (position >= 0 && mBefore_tab_position == -1) {
                    //打开
                    if (mCommonFilterChangeStatusListener != null) {
                        mCommonFilterChangeStatusListener.onCommonFilterChangeStatusListener(true);
                    }
                    // Opening any tab collapses the quick row's expanded view so the two do not
                    // overlap.
                    if (extraWelfareView != null) {
                        extraWelfareView.closeExtraView(true);
                    }
                }
                mBefore_tab_position = position;
                // Runs on every close in both modes; advancedTwoAdapter is always created in
                // registerTab, so it is set by now.
                if (position == -1) {
                    advancedTwoAdapter.onMenuClosed();
                }
            }
        });
        // The retry button repeats the same request as fetchData without rebuilding the tabs.
        dropDownMenu.getLoadingStatusView().setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                toGetData();
            }
        });
    }


    /**
     * 滤选项改变状态监听
     */
    public interface CommonFilterChangeStatusListener {
        /**
         * true when the menu goes from closed to an open tab, false when it goes from open to
         * closed.
         */
        public void onCommonFilterChangeStatusListener(boolean isChange);
    }

    public interface OnTabItemSelectedListener {
        /**
         * General-mode callback carrying the full current selection on every change.
         */
        void onItemSelected(String areaId, String tagId, String orderId, List<String> extraTagsIds, String advancedQuery);
    }

    public void setOnCommonFilterChangeStatusListener(CommonFilterChangeStatusListener onCommonFilterChangeStatusListener) {
        mCommonFilterChangeStatusListener = onCommonFilterChangeStatusListener;
    }


    public interface OnWelfareTabItemSelectedListener {
        /**
         * Welfare-mode callback; haveFilterData comes from advancedTwoAdapter.hasFilterData and
         * stays false if that adapter is missing.
         */
        void onWelfareItemSelected(String areaId, TagSelectedBean tagId, String orderId, String mWelfareMoreFilters, String mMinPrice, String mMaxPrice, List<FilterDataWelfareTag> mSelectedWelfareTags, boolean haveFilterData);
    }

    /**
     * Non-static inner class; clicked is true only when the update came from the tag column.
     */
    public class TagSelectedBean {
        public boolean clicked;
        public String tagId;//项目筛选的id
    }

    /**
     * 处理选择的
     */
    private void handleSelectedData(boolean isFieldClick) {
        // The filter type picks which listener is notified; with no listener for that mode the
        // call does nothing.
        if (mFilterType.equals("service_filter")) {
            if (mOnWelfareTabItemSelectedListener != null) {
                // Nulls become "" before the adapter re-read below; values read from the adapter
                // are passed on as returned.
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
                tagSelectedBean.clicked = isFieldClick;
                tagSelectedBean.tagId = mSelectedTagId;
                boolean haveFilterData = false;
                // The welfare fields are refreshed from the adapter on each call, so the adapter's
                // values replace any earlier assignment.
                if (advancedTwoAdapter != null) {
                    mWelfareMoreFilters = advancedTwoAdapter.getWelfareMoreFilters();
                    mSelectedWelfareTags = advancedTwoAdapter.getSelectedWelfareTags();
                    mMinPrice = advancedTwoAdapter.getMinPrice();
                    mMaxPrice = advancedTwoAdapter.getMaxPrice();
                    haveFilterData = advancedTwoAdapter.hasFilterData();
                }
                mOnWelfareTabItemSelectedListener.onWelfareItemSelected(mSelectedAreaId, tagSelectedBean, mSelectedOrderId, mWelfareMoreFilters, mMinPrice, mMaxPrice, mSelectedWelfareTags, haveFilterData);
            }
        } else {
            if (mOnTabItemSelectedListener != null) {
                mOnTabItemSelectedListener.onItemSelected(mSelectedAreaId, mSelectedTagId, mSelectedOrderId, mSelectedExtras, mSelectedAdvanced);
            }
        }
    }

    /**
     * 处理服务获取的数据
     */
    private void handleWelfareData(CommonWelfareFilterData data) {
        // null means the request failed or returned nothing; the loading view switches to its
        // failed state with a retry button.
        if (data == null) {
            dropDownMenu.getLoadingStatusView().loadFailed();
            return;
        }
        areasData = data.areas;
        tagsData = data.tags;
        ordersData = data.orders;
        welfareExtraFiltersData = data.extra_filters_new;
        welfareAdvancedFilterData = data.advanced_filter_new;
        dropDownMenu.getLoadingStatusView().loadSuccess();
        // The row is shown only when the flag is set and the list has entries; for example, flag
        // on with an empty list hides it.
        extraRelativeLayout.setVisibility(mShowExtraFilter && welfareExtraFiltersData != null && welfareExtraFiltersData.size() > 0 ? View.VISIBLE : View.GONE);
        extraTwoAdapter.updateBeans(welfareExtraFiltersData);
        // Province matching runs before city matching, so a matching city overwrites the area tab
        // text and adapters set by a province match.
        initAreaFilter();
        initAreaCityFilter();
        initTagFilter();
        initOrderFilter();
        initWelfareAdvancedFilter();
        initAreaCountryFilter();
    }

    /**
     * 处理获取的数据
     */
    private void handleData(CommonFilterData data) {
        // General counterpart of handleWelfareData, using the plain extra and advanced lists.
        if (data == null) {
            dropDownMenu.getLoadingStatusView().loadFailed();
            return;
        }
        areasData = data.areas;
        tagsData = data.tags;
        ordersData = data.orders;
        extraFiltersData = data.extra_filters;
        advancedFilterData = data.advanced_filter;
        dropDownMenu.getLoadingStatusView().loadSuccess();
        // Same visibility rule as the welfare path, applied to extraFiltersData.
        extraRelativeLayout.setVisibility(mShowExtraFilter && extraFiltersData != null && extraFiltersData.size() > 0 ? View.VISIBLE : View.GONE);
        extraAdapter.updateBeans(extraFiltersData);
        initAreaFilter();
        initAreaCityFilter();
        initAreaCountryFilter();
        initTagFilter();
        initOrderFilter();
        initAdvancedFilter();
    }

    /**
     * 初始化属性
     */
    private void initAreaFilter() {
        // Finds the first province whose id equals mSelectedAreaId, flags it and its country, sets
        // the area tab text and loads both adapters. A country with no provinces ends the search
        // for later countries too.
        if (areasData == null || areasData.size() == 0) return;
        for (int i = 0; i < areasData.size(); i++) {
            List<FilterDataAreaChild> provinces = areasData.get(i).provinces;
            if (provinces == null || provinces.size() == 0) return;
            for (int j = 0; j < provinces.size(); j++) {
                // Province ids are compared with equals, so each must be non-null.
                if (provinces.get(j).id.equals(mSelectedAreaId)) {
                    areasData.get(i).isSelected = true;
                    provinces.get(j).isSelected = true;
                    dropDownMenu.setTabText(provinces.get(j).name, areaThreeColumnView);
                    areaProvinceAdapter.updateBeans(provinces);
                    areaCountryAdapter.updateBeans(areasData);
                    return;
                }
            }
        }
    }

    /**
     * Three-level search for a city with the selected id. Example: a match at
     * areasData[0].provinces[2].cities[5] stores {0,2,5} in selectedAreaCities and loads all three
     * columns. Provinces without cities are skipped.
     */
    private void initAreaCityFilter() {
        if (areasData == null || areasData.size() == 0) return;
        for (int i = 0; i < areasData.size(); i++) {
            List<FilterDataAreaChild> provinces = areasData.get(i).provinces;
            if (provinces == null || provinces.size() == 0) return;
            for (int j = 0; j < provinces.size(); j++) {
                List<FilterDataTerminal> cities = provinces.get(j).cities;
                if (cities == null || cities.size() == 0) continue;
                for (int m = 0; m < cities.size(); m++) {
                    if (cities.get(m).id.equals(mSelectedAreaId)) {
                        areasData.get(i).isSelected = true;
                        provinces.get(j).isSelected = true;
                        cities.get(m).isSelected = true;
                        selectedAreaCities[0] = i;
                        selectedAreaCities[1] = j;
                        selectedAreaCities[2] = m;
                        dropDownMenu.setTabText(cities.get(m).name, areaThreeColumnView);
                        areaCountryAdapter.updateBeans(areasData);
                        areaProvinceAdapter.updateBeans(provinces);
                        areaCityAdapter.updateBeans(cities);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Searches each country's groups instead of its provinces; every matching city is flagged and
     * sets the tab text, the search does not stop at the first match, and no adapter is updated.
     */
    private void initAreaCountryFilter() {
        if (areasData == null || areasData.size() == 0) return;
        for (int i = 0; i < areasData.size(); i++) {
            List<FilterDataAreaChild> groups = areasData.get(i).groups;
            if (groups == null || groups.size() == 0) continue;
            for (int j = 0; j < groups.size(); j++) {
                List<FilterDataTerminal> cities = groups.get(j).cities;
                if (cities == null || cities.size() == 0) continue;
                for (int m = 0; m < cities.size(); m++) {
                    if (cities.get(m).id.equals(mSelectedAreaId)) {
                        cities.get(m).isSelected = true;
                        dropDownMenu.setTabText(cities.get(m).name, areaThreeColumnView);
                    }
                }
            }
        }
    }


    /**
     * Same first-match rule as initAreaFilter, applied to tag groups and their sub tags.
     */
    private void initTagFilter() {
        if (tagsData == null || tagsData.size() == 0) return;
        for (int i = 0; i < tagsData.size(); i++) {
            List<FilterDataTerminal> sub_tags = tagsData.get(i).sub_tags;
            if (sub_tags == null || sub_tags.size() == 0) return;
            for (int j = 0; j < sub_tags.size(); j++) {
                if (sub_tags.get(j).id.equals(mSelectedTagId)) {
                    tagsData.get(i).isSelected = true;
                    sub_tags.get(j).isSelected = true;
                    dropDownMenu.setTabText(sub_tags.get(j).name, tagsView);
                    tagGroupAdapter.updateBeans(tagsData);
                    tagChildAdapter.updateBeans(sub_tags);
                    return;
                }
            }
        }
    }

    /**
     * Selects the order whose id matches mSelectedOrderId, otherwise the first order. Example:
     * with id "0" and no order "0", ordersData[0] is flagged and shown while mSelectedOrderName
     * keeps its earlier value.
     */
    private void initOrderFilter() {
        if (ordersData == null || ordersData.size() == 0) return;
        boolean tag = false;
        for (int i = 0; i < ordersData.size(); i++) {
            if (mSelectedOrderId.equals(ordersData.get(i).id)) {
                ordersData.get(i).isSelected = true;
                dropDownMenu.setTabText(ordersData.get(i).name, orderView);
                mSelectedOrderName = ordersData.get(i).name;
                tag = true;
                break;
            }
        }
        if (!tag) {
            ordersData.get(0).isSelected = true;
            dropDownMenu.setTabText(ordersData.get(0).name, orderView);
        }
        orderAdapter.updateBeans(ordersData);
    }


    /**
     * Loads the advanced options, then applies any starting selection from setSelectedAdvanced.
     */
    private void initAdvancedFilter() {
        if (advancedFilterData == null || advancedFilterData.size() == 0) return;
        advancedAdapter.updateBeans(advancedFilterData);
        if (!TextUtils.isEmpty(initAdvanced)) {
            advancedAdapter.selectFromJson(initAdvanced);
            // Rebuilt from the adapter so the first report carries the starting selection in the
            // adapter's own format.
            mSelectedAdvanced = advancedAdapter.buildSelectedParams();
        }
    }

    /**
     * Welfare version: after applying the starting selection, all four welfare values are read
     * back from the adapter.
     */
    private void initWelfareAdvancedFilter() {
        if (welfareAdvancedFilterData == null || welfareAdvancedFilterData.size() == 0) return;
        advancedTwoAdapter.updateBeans(welfareAdvancedFilterData);
        if (!TextUtils.isEmpty(initAdvanced)) {
            advancedTwoAdapter.selectFromJson(initAdvanced);
            mWelfareMoreFilters = advancedTwoAdapter.getWelfareMoreFilters();
            mSelectedWelfareTags = advancedTwoAdapter.getSelectedWelfareTags();
            mMinPrice = advancedTwoAdapter.getMinPrice();
            mMaxPrice = advancedTwoAdapter.getMaxPrice();
        }
    }


    /**
     * 注册筛选标签并请求筛选数据
     */
    public void fetchData() {
        // Call only after the setters: registerTab reads the show flags and filter type, and each
        // call rebuilds every panel and adapter.
        registerTab();
        toGetData();
    }

    public CommonFilterOld setEventFrom(String event_from) {
        mEventFrom = event_from;
        return this;
    }

    /**
     * 统计点击事件
     */
    private void onStatisticsClickItemEvent(String title, String item_id, String item_name) {
        // Statistics are sent only when a page name was given through setEventFrom.
        if (TextUtils.isEmpty(mEventFrom)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", mEventFrom);
        map.put("title", title);
        map.put("item_id", item_id);
        map.put("item_name", item_name);
        StatisticsSDK.onEvent("on_click_filter_item", map);
    }

    /**
     * Shows loading, then requests from the welfare or general endpoint according to the filter
     * type. Errors pass null to the handler, which shows the failed state.
     */
    private void toGetData() {
        dropDownMenu.getLoadingStatusView().loading();
        if (mFilterType.equals("service_filter")) {
            // The response object is cast to the data type that matches the endpoint.
            ApiClient2.getService().getWelfareFilterData(mFrom, mShowExtraFilter ? "1" : "0", doctorId, organizationId).enqueue(new ResponseCallback(0) {
                @Override
                public void onSuccess(int requestId, Object data, GMResponse response) {
                    handleWelfareData((CommonWelfareFilterData) data);
                }

                @Override
                public void onError(int requestId, int type, String rawMsg) {
                    handleWelfareData(null);
                }
            });
        } else {
            //通用筛选数据接口
            ApiClient2.getService().getFilterData(mFilterType, mFrom, mShowExtraFilter ? "1" : "0", doctorId, organizationId).enqueue(new ResponseCallback(0) {
                @Override
                public void onError(int requestId, int type, String rawMsg) {
                    handleData(null);
                }

                @Override
                public void onSuccess(int requestId, Object data, GMResponse response) {
                    handleData((CommonFilterData) data);
                }
            });
        }


    }

    /**
     * 获取当前筛选结果里面排序的文字
     */
    public String getSelectedOrderName() {
        // Updated by order picks, initOrderFilter matches and setSelectedOrderId.
        return mSelectedOrderName;
    }

    /**
     * 恢复初始状态
     */
    public void resetWelfareFilter() {
        // Clears welfare choices in the advanced adapter and, when shown, in the quick row, then
        // reports the new state.
        if (advancedTwoAdapter != null) {
            advancedTwoAdapter.resetFilter(false);
        }
        if (extraWelfareView != null && mShowExtraFilter) {
            extraWelfareView.resetFilter(true, false);
        }
        mWelfareMoreFilters = "";
        mSelectedWelfareTags.clear();
        mMinPrice = "";
        mMaxPrice = "";
        // In service mode handleSelectedData re-reads the welfare values from the adapter after
        // its reset.
        handleSelectedData(false);
    }

    /**
     * 外部设置选中的排序
     */
    public CommonFilterOld setSelectedOrderId(String selectedOrderId) {
        // Empty or null input is ignored. The name comes from the order adapter's current beans,
        // the last id match wins, and with no match the name stays unchanged.
        if (!TextUtils.isEmpty(selectedOrderId)) {
            mSelectedOrderId = selectedOrderId;
            for (int i = 0; i < orderAdapter.mBeans.size(); i++) {
                if (orderAdapter.mBeans.get(i).id.equals(mSelectedOrderId)) {
                    mSelectedOrderName = orderAdapter.mBeans.get(i).name;
                }
            }
        }

        return this;
    }

    /**
     * 外部设置选中的地区
     */
    public CommonFilterOld setSelectedAreaId(String selectedAreaId) {
        // Only stored here; it takes effect through the area init methods when data loads.
        if (!TextUtils.isEmpty(selectedAreaId)) {
            mSelectedAreaId = selectedAreaId;
        }
        return this;
    }

    /**
     * 外部设置选中的项目
     */
    public CommonFilterOld setSelectedTagId(String selectedTagId) {
        if (!TextUtils.isEmpty(selectedTagId)) {
            mSelectedTagId = selectedTagId;
        }
        return this;
    }

    /**
     * 外部的选中高级筛选
     */
    public CommonFilterOld setSelectedAdvanced(String selectedAdvanced) {
        // Applied in initAdvancedFilter or initWelfareAdvancedFilter once data arrives, not
        // immediately.
        if (!TextUtils.isEmpty(selectedAdvanced)) {
            initAdvanced = selectedAdvanced;
        }
        return this;
    }

    public CommonFilterOld setDoctorId(String doctorId) {
        this.doctorId = doctorId;
        return this;
    }

    public CommonFilterOld setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
        return this;
    }

    /**
     * "service_filter" switches the endpoint, the advanced panel, the quick row and the listener;
     * set it before fetchData.
     */
    public CommonFilterOld setFilterType(String filterType) {
        this.mFilterType = filterType;
        return this;
    }

    public CommonFilterOld setFrom(String from) {
        mFrom = from;
        return this;
    }

    /**
     * Read in registerTab to decide whether the advanced tab is added.
     */
    public CommonFilterOld setShowAdvancedTab() {
        mShowAdvancedTab = true;
        return this;
    }

    public CommonFilterOld setHideAdvancedTab() {
        mShowAdvancedTab = false;
        return this;
    }

    /**
     * Enables the second row; it is still hidden when the response has no quick filters.
     */
    public CommonFilterOld setShowExtra() {
        mShowExtraFilter = true;
        return this;
    }

    /**
     * When false, the area tab is left out and the remaining tab indexes shift down by one.
     */
    public CommonFilterOld setShowAreas(boolean show) {
        mShowAreasFilter = show;
        return this;
    }

    public CommonFilterOld setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mOnTabItemSelectedListener = listener;
        return this;
    }

    public CommonFilterOld setOnWelfareTabItemSelectedListener(OnWelfareTabItemSelectedListener listener) {
        mOnWelfareTabItemSelectedListener = listener;
        return this;
    }


    /**
     * 单独取消某个关键词的选中状态
     *
     * @param id 每一个item的唯一标识
     */
    public void setWelfareUnSelectById(String id) {
        // Deselects one welfare item by id without notifying listeners. The price range id clears
        // the price bounds; any other id is cleared in the quick row when shown, in the adapter,
        // and in the mWelfareMoreFilters string.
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

}
