/*
 * City list for abroad cities: sets cityType to 2 before the base initialize, so the abroad
 * history key is used.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;

public class UserCityAbroadFragment extends UserCityBaseFragment {

    @Override
    protected void initialize() {
        cityType = 2;
        super.initialize();
    }

    @Override
    public void showCities(PersonalUserCityActivity activity, PersonalUserCityBean city) {
        // Index 1 of countries is taken as the abroad country, so the response must hold at least
        // two entries; groups shares the list of country.groups.
        country = city.countries.get(1);
        groups = city.countries.get(1).groups;
        if (city.auto_located.type == 2)  //国外城市，格式字段type为2
            addLocatedCity(city.auto_located);
        else
            addLocatedCity(null);
        super.showCities(activity, city);
    }
}
