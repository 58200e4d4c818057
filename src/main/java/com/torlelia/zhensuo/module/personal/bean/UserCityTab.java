/*
 * Builds the two location tabs, each with a localized name and a tab_type constant.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;

public class UserCityTab {
    public static final int TAB_TYPE_ChINA =0;
    public static final int TAB_TYPE_ABROAD =1;

    public String tab_name;
    public int tab_type;

    /**
     * Private, so tabs can only be created through getAllLocationTabs.
     */
    private UserCityTab(String tabName, int type) {
        tab_name = tabName;
        tab_type = type;
    }

    /**
     * Builds a new list on each call: index 0 is TAB_TYPE_ChINA (0) and index 1 is TAB_TYPE_ABROAD
     * (1), so each tab's position equals its tab_type.
     */
    public static List<UserCityTab> getAllLocationTabs(){
        List<UserCityTab> tabs = new ArrayList<>();
        tabs.add(new UserCityTab(ResourceUtils.getString(R.string.china), TAB_TYPE_ChINA));
        tabs.add(new UserCityTab(ResourceUtils.getString(R.string.abroad), TAB_TYPE_ABROAD));
        return tabs;
    }
}
