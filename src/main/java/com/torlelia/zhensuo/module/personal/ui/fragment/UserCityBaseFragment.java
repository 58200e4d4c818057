/*
 * Shows a fully expanded list of city groups with a letter side bar. A top group of located and
 * history cities comes first, and a chosen city is handed to PersonalUserCityActivity. Subclasses
 * set cityType before initialize, which picks the history preference key and wires the list and
 * side bar. Later each subclass's showCities fills country and groups and calls addLocatedCity to
 * build historyGroup from saved JSON and the located city. It then calls this showCities, which
 * syncs selection types, puts historyGroup first and builds the adapter. showCities relies on
 * country and historyGroup already being set by those steps.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.SideBar;
import com.torlelia.zhensuo.module.expert.bean.AutoLocatedBean;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;
import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.torlelia.zhensuo.module.personal.ui.adapter.UserCityExpandableAdapter;
import unnamed.JsonUtils;
import unnamed.PrefKeys;
import unnamed.PreferenceHelper;

public class UserCityBaseFragment extends BaseFragment implements AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, UserCityExpandableAdapter.OnClickHotOrHistoryCityListener {
    protected ExpandableListView listView;
    protected TextView dialogText;
    protected SideBar sideBar;
    /**
     * A subclass sets this to the same list object as country.groups, so putting historyGroup into
     * country.groups also shifts groups.
     */
    protected List<GroupsBean> groups = new ArrayList<>();
    protected GroupsBean historyGroup;
    /**
     * Stays null when cityType is neither 1 nor 2.
     */
    protected String historyKey;
    protected int cityType;//1为国内，2为国外
    /**
     * Side bar letters in group order, with a leading blank entry when there are 10 or more
     * groups.
     */
    protected List<String> initials = new ArrayList<>();
    private UserCityExpandableAdapter groupAdapter;
    protected PersonalUserCityActivity activity;
    protected CountriesBean country;
    protected String historyJson;


    /**
     * 初始化UI
     */
    @Override
    protected void initialize() {
        // cityType must already be set by the subclass when this runs.
        if (cityType == 1) {
            historyKey = "history_china_cities";
        } else if (cityType == 2) {
            historyKey = "history_abroad_cities";
        }

        listView = (ExpandableListView) findViewById(R.id.userCity_elv_content);
        dialogText = (TextView) findViewById(R.id.userCity_tv_dialog);
        sideBar = (SideBar) findViewById(R.id.userCity_sb_sideBar);
        listView.setOnScrollListener(this);

        // 设置右侧触摸监听
        sideBar.setTextView(dialogText);
        // Touching a letter selects the first group whose initial equals that letter; a letter
        // with no matching group is ignored.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = indexOfInitial(s);
                if (position != -1) {
                    listView.setSelectedGroup(position);
                }
            }
        });
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_user_city_base;
    }

    /**
     * Builds historyGroup from the saved JSON, or starts an empty located group when nothing is
     * saved, then puts the located city at the front. City types: 0 is plain, 1 located, 2
     * selected, 3 located and selected.
     */
    protected void addLocatedCity(AutoLocatedBean auto_located) {
        historyJson = PreferenceHelper.getInstance(PrefKeys.PREF_NAME).getString(historyKey, null);
        historyGroup = new GroupsBean();
        // The flag is set only on the fresh group; when JSON exists, the parsed group replaces it
        // and keeps whatever flag was saved.
        historyGroup.is_located_or_cache = true;
        if (!TextUtils.isEmpty(historyJson)) {//如果历史记录不为空
            historyGroup = JsonUtils.fromJson(historyJson, GroupsBean.class);
            historyGroup.initial = getResources().getString(R.string.search_city_history_initial);
            historyGroup.title = getResources().getString(R.string.search_city_history);
        } else {
            historyGroup.initial = getResources().getString(R.string.search_city_history_initial);
            historyGroup.title = getResources().getString(R.string.search_city_located);
            historyGroup.cities = new ArrayList<>();
        }
        // With no located city the group stays as loaded, old located marks included.
        if (auto_located == null) {
            return;
        }
        CitiesBean autoCity = new CitiesBean();
        autoCity.id = auto_located.id;
        autoCity.name = auto_located.name;
        autoCity.type = 1;  //默认是定位城市

        //历史记录中的其他城市去掉定位标志
        for (int j = 0; j < historyGroup.cities.size(); ++j) {
            CitiesBean city = historyGroup.cities.get(j);
            if (autoCity.id.equals(city.id)) {
                //若地址已选择，如果城市也是已选择的 type=3, 否则 type=1
                if (city.type == 2 || city.type == 3) {
                    autoCity.type = 3;
                } else {
                    autoCity.type = 1;
                }
            } else {
                if (city.type == 1)
                    city.type = 0;
                else if (city.type == 3) {
                    city.type = 2;
                }
            }
        }

        if (historyGroup.cities.size() == 0) {//历史记录为空，添加定位城市
            historyGroup.cities.add(0, autoCity);
        } else {
            // Any saved copy of the located city is removed, stopping at the first match, so the
            // new entry at index 0 appears once.
            if (historyGroup.cities.size() > 0) {
                //遍历缓存数据，判断定位的城市是否已在缓存列表，有执行下列操作
                for (CitiesBean city : historyGroup.cities) {
                    if (city.id.equals(auto_located.id)) {
                        historyGroup.cities.remove(city);
                        break;
                    }
                }

                historyGroup.cities.add(0, autoCity);

            }
        }
    }

    /**
     * Copies selection types from historyGroup onto the cities of the first group in country, so a
     * city marked in history carries the same mark there.
     */
    public void showCities(PersonalUserCityActivity activity, PersonalUserCityBean city) {
        this.activity = activity;
        //处理地址已选标志
        for (int i = 0; i < country.groups.get(0).cities.size(); ++i) {
            CitiesBean newCity = country.groups.get(0).cities.get(i);
            for (int j = 0; j < historyGroup.cities.size(); ++j) {
                CitiesBean oldCity = historyGroup.cities.get(j);
                if (newCity.id.equals(oldCity.id)) {
                    newCity.type = oldCity.type;
                }
            }
        }

        // historyGroup is shown only when it has cities; since groups is the same list, it also
        // becomes the first entry of groups.
        if (historyGroup != null && historyGroup.cities.size() != 0) {
            country.groups.add(0, historyGroup);
        }

        groupAdapter = new UserCityExpandableAdapter(this.activity, country.groups, ((PersonalUserCityActivity) getActivity()).isFirst, false).setListener(this);
        listView.setAdapter(groupAdapter);

        initials.clear();
        // The side bar is visible only with 10 or more groups, and then it gets a leading blank
        // entry; 12 groups, for example, give 13 strings.
        if (10 <= groups.size()) {
            initials.add(" ");
        }
        for (int i = 0; i < groups.size(); i++) {
            // Every group is expanded, so groups never show collapsed.
            listView.expandGroup(i);//设置列表全部展开
            GroupsBean group = groups.get(i);
            initials.add(group.initial);
        }

        sideBar.setSideString(initials);
        sideBar.setVisibility(10 > groups.size() ? View.GONE : View.VISIBLE);

        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the keyboard on every change of scroll state.
        activity.hideKeyboard();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning true consumes group clicks, so tapping a header never collapses or expands a
        // group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // In first-time mode the city goes to selectCity by id and name, otherwise the whole city
        // goes to submitCity. In filter mode the click is also logged and saved to history under
        // this cityType.
        if (groups != null && groups.get(groupPosition).cities != null) {
            CitiesBean city = groups.get(groupPosition).cities.get(childPosition);
            if (((PersonalUserCityActivity) getActivity()).isFilterMode) {
                logCityFilter(getString(R.string.search_city_normal), city.id);
            }
            if (((PersonalUserCityActivity) getActivity()).isFirst) {
                activity.selectCity(city.id, city.name);
            } else {
                activity.submitCity(city);
            }
            if (((PersonalUserCityActivity) getActivity()).isFilterMode) {
                ((PersonalUserCityActivity) getActivity()).saveCityHistory(city, cityType);
            }
        }

        // Returns false, so the list still runs its default child click handling.
        return false;
    }

    /**
     * Returns the index in country.groups, which includes historyGroup when it was inserted, so it
     * matches the list's group positions.
     */
    private int indexOfInitial(String initial) {
        if (country == null || country.groups.size() <= 0)
            return -1;

        for (GroupsBean group : country.groups) {
            if (initial.equals(group.initial)) {
                return country.groups.indexOf(group);
            }
        }
        return -1;
    }

    @Override
    public void onClickHotOrHistoryCity(CitiesBean city, String type) {
        // Hot or history city clicks are logged and saved to history only in filter mode; outside
        // it they do nothing here.
        if (!((PersonalUserCityActivity) getActivity()).isFilterMode) {
            return;
        }
        logCityFilter(type, city.id);
        ((PersonalUserCityActivity) getActivity()).saveCityHistory(city, cityType);
    }

    /**
     * The cityType parameter here is the click type string, not the field; the event carries it
     * with the city id and REFERRER.
     */
    private void logCityFilter(String cityType, String id) {
        HashMap<String, Object> analysisData = new HashMap<>();
        analysisData.put("type", cityType);
        analysisData.put("city", id);
        analysisData.put("referrer", REFERRER);
        StatisticsSDK.onEvent("on_click_city_filter", analysisData);
    }
}
