/*
 * Shows a country's city groups in an expandable list with a letter side bar, optionally topped by
 * a group of previously chosen cities. initialize must run first: it picks the history cache key
 * from CITY_TYPE and binds the list, dialog and side bar. updateHistoryWithLocated then builds
 * historyGroup from the cache with the located city first. showCities, which needs countriesBean
 * and historyGroup already set, copies history marks into the first group, prepends the history
 * group and installs the adapter. Child, hot and history clicks go back to the host activity,
 * which records the choice, selects or submits the city and saves it to history.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SideBar;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.bean.AutoLocatedBean;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;
import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.UserCityExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserCityFragment extends BaseFragment2 implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, UserCityExpandableAdapter.OnClickHotOrHistoryCityListener {
    public ExpandableListView cityListView;
    /**
     * Source of the side bar letters and of the city looked up on a child click; starts empty.
     */
    public List<GroupsBean> groups = new ArrayList<>();
    public TextView dialogView;
    public SideBar sideBar;
    public UserCityExpandableAdapter adapter;
    public List<String> sideLetters = new ArrayList<>();
    /**
     * Built by updateHistoryWithLocated and set to null by showCities when the activity's pageType
     * is "2".
     */
    public GroupsBean historyGroup;
    public PersonalUserCityActivity activity;
    public String cacheHistoryString;
    public CountriesBean countriesBean;
    public int CITY_TYPE; //1：国内，2：国外
    /**
     * Set by initialize from CITY_TYPE; stays null when CITY_TYPE is neither 1 nor 2.
     */
    public String CACHE_KEY;

    /**
     * Builds the history group from the cache under CACHE_KEY (where the activity's saveCityHistory
     * keeps it), then puts the located city first.
     * If the cache is empty, the group starts with an empty list titled as the located section.
     * The flag set on the new group is lost when the cached JSON replaces it.
     */
    public void updateHistoryWithLocated(AutoLocatedBean autoLocatedBean) {
        cacheHistoryString = CacheManager.getCache(Constants.selledexCacheOld).get(CACHE_KEY, null);
        historyGroup = new GroupsBean();
        historyGroup.is_located_or_cache = true;
        if (!TextUtils.isEmpty(cacheHistoryString)) {
            historyGroup = JsonUtils.fromJson(cacheHistoryString, GroupsBean.class);
            historyGroup.initial = getResources().getString(R.string.search_city_history_initial);
            historyGroup.title = getResources().getString(R.string.search_city_history);
        } else {
            historyGroup.initial = getResources().getString(R.string.search_city_history_initial);
            historyGroup.title = getResources().getString(R.string.search_city_located);
            historyGroup.cities = new ArrayList<>();
        }

        // Without a located city, the loaded history stays as it is and gets no located entry.
        if (autoLocatedBean == null) return;
        CitiesBean cu = new CitiesBean();
        cu.id = autoLocatedBean.id;
        cu.name = autoLocatedBean.name;
        cu.type = 1;

        // Types 1 and 3 mark the located entry. Every other entry loses that mark (1 becomes 0, 3
        // becomes 2) but keeps whether it was 2 or 3. An existing entry for the located city
        // decides cu's type: 2 or 3 gives 3, anything else gives 1.
        for (int i = 0; i < historyGroup.cities.size(); i++) {
            CitiesBean citiesBean = historyGroup.cities.get(i);
            if (!cu.id.equals(citiesBean.id)) {
                if (citiesBean.type == 1) {
                    citiesBean.type = 0;
                } else if (citiesBean.type == 3) {
                    citiesBean.type = 2;
                }
            } else {
                if (citiesBean.type == 2 || citiesBean.type == 3) {
                    cu.type = 3;
                } else {
                    cu.type = 1;
                }
            }
        }
        // Example: the cache holds [A type 3, B type 0] and the located city is B. The loop makes
        // A type 2 and leaves cu at type 1. B's old entry is then removed and cu is inserted,
        // giving [B(1), A(2)].
        if (historyGroup.cities.size() == 0) {
            historyGroup.cities.add(0, cu);
        } else if (historyGroup.cities.size() > 0) {
            for (CitiesBean city : historyGroup.cities) {
                if (city.id.equals(autoLocatedBean.id)) {
                    historyGroup.cities.remove(city);
                    // Stopping right after the removal matters, because continuing a for-each over
                    // a list just changed would throw ConcurrentModificationException. Only the
                    // first entry with that id is removed.
                    break;
                }
            }
            historyGroup.cities.add(0, cu);
        }
    }


    /**
     * Returns the position of the first group whose initial equals str, or -1 when nothing matches
     * or no groups are loaded. After showCities this list also holds the history group at 0, so
     * the index lines up with the adapter's groups.
     */
    public final int findGroupIndex(String str) {
        if (countriesBean != null && countriesBean.groups.size() > 0) {
            for (GroupsBean group : countriesBean.groups) {
                if (str.equals(group.initial)) {
                    return countriesBean.groups.indexOf(group);
                }
            }
        }
        return -1;
    }

    public final void recordCitySelection(String referrer, String id) {
        // Outside pageType "2", the choice is reported as a select_city event. For "2", the
        // referrer and id are stored on the activity instead of being reported.
        if (!TextUtils.equals(activity.pageType, "2")) {
            StatisticsEventsKt.reportCityFilter("select_city", referrer, id, REFERRER);
        } else {
            activity.pendingRegion = referrer;
            activity.pendingCode = id;
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupId, long id) {
        // Returning true consumes the tap, so a group is never collapsed or expanded by clicking
        // its header.
        return true;
    }


    public void showCities(PersonalUserCityActivity activity, PersonalUserCityBean cityBean) {
        this.activity = activity;

        // Any city in the first group whose id also appears in the history takes on the history
        // entry's type. This keeps the located and history marks the same in both places.
        for (int i = 0; i < countriesBean.groups.get(0).cities.size(); i++) {
            CitiesBean citiesBean = countriesBean.groups.get(0).cities.get(i);
            for (int j = 0; j < historyGroup.cities.size(); j++) {
                if (citiesBean.id.equals(historyGroup.cities.get(j).id)) {
                    citiesBean.type = historyGroup.cities.get(j).type;
                }
            }
        }
        if (TextUtils.equals(activity.pageType, "2")) {
            historyGroup = null;
        }
        // The history group is shown only when it has at least one city, and it is inserted into
        // the same list the adapter gets.
        if (historyGroup != null && historyGroup.cities.size() != 0) {
            countriesBean.groups.add(0, historyGroup);
        }
        adapter = new UserCityExpandableAdapter(activity, countriesBean.groups, ((PersonalUserCityActivity) getActivity()).isFirst, false).setListener(this);
        cityListView.setAdapter(adapter);

        sideLetters.clear();
        // The side bar appears only with at least 10 groups, and then a blank entry heads the
        // letters. With 12 groups that gives 13 entries and a visible bar; with 5 groups the
        // letters are still set but the bar is gone.
        final int sbCount = 10;
        if (sbCount <= groups.size()) {
            sideLetters.add(" ");
        }
        for (int i = 0; i < groups.size(); i++) {
            // Every group is opened here. Because onGroupClick consumes header taps, the groups
            // stay open.
            cityListView.expandGroup(i);
            GroupsBean group = groups.get(i);
            sideLetters.add(group.initial);
        }
        sideBar.setSideString(sideLetters);
        sideBar.setVisibility(sbCount <= groups.size() ? View.VISIBLE : View.GONE);
        cityListView.setOnGroupClickListener(this);
        cityListView.setOnChildClickListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the keyboard. This uses the activity that showCities
        // stored, so it needs showCities to have run first.
        activity.hideKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_user_city_base;
    }

    @Override
    public void initialize() {
        // CITY_TYPE must be set before initialize runs, or the history cache key stays unset.
        if (CITY_TYPE == 1) {
            CACHE_KEY = "history_china_cities";
        } else if (CITY_TYPE == 2) {
            CACHE_KEY = "history_abroad_cities";
        }


        cityListView = ((ExpandableListView) findViewById(R.id.userCity_elv_content));
        dialogView = ((TextView) findViewById(R.id.userCity_tv_dialog));
        sideBar = ((SideBar) findViewById(R.id.userCity_sb_sideBar));
        cityListView.setOnScrollListener(this);
        sideBar.setTextView(dialogView);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                int index = findGroupIndex(s);

                // Letters with no matching group leave the list where it is.
                if (index != -1) {
                    cityListView.setSelectedGroup(index);
                }
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupId, int childId, long id) {
        // Guards against a missing group city list. The method always returns false, leaving the
        // click unconsumed.
        if (groups == null || groups.get(groupId).cities == null) return false;
        CitiesBean cityBean = groups.get(groupId).cities.get(childId);
        // In filter mode the pick is recorded with the normal-list referrer before the city is
        // selected (isFirst) or submitted. It is saved to this fragment's city-type history
        // afterwards.
        if (((PersonalUserCityActivity) getActivity()).isFilterMode) {
            recordCitySelection(getString(R.string.search_city_normal), cityBean.id);
        }
        //选城市和提交方式
        if (((PersonalUserCityActivity) getActivity()).isFirst) {
            activity.selectCity(cityBean.id, cityBean.name);
        } else {
            activity.submitCity(cityBean);
        }
        if (((PersonalUserCityActivity) getActivity()).isFilterMode) {
            ((PersonalUserCityActivity) getActivity()).saveCityHistory(cityBean, CITY_TYPE);
        }
        return false;
    }


    @Override
    public void onClickHotOrHistoryCity(CitiesBean citiesBean, String referrer) {
        // Hot or history picks do nothing outside filter mode. In filter mode they are recorded
        // with the caller's referrer and saved to history.
        if (!((PersonalUserCityActivity) getActivity()).isFilterMode) {
            return;
        }
        recordCitySelection(referrer, citiesBean.id);

        ((PersonalUserCityActivity) getActivity()).saveCityHistory(citiesBean, CITY_TYPE);
    }
}
