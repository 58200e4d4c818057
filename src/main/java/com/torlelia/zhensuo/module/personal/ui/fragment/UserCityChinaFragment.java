/*
 * City list for domestic cities: sets cityType to 1 before the base initialize, so the China
 * history key is used.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;

public class UserCityChinaFragment extends UserCityBaseFragment {

    @Override
    protected void initialize() {
        cityType = 1;
        super.initialize();
    }

    @Override
    public void showCities(PersonalUserCityActivity activity, PersonalUserCityBean city) {
        // Index 0 of countries is taken as the domestic country, and only a located city of type 1
        // is passed on.
        country = city.countries.get(0);
        groups = city.countries.get(0).groups;
        if (city.auto_located.type == 1)
            addLocatedCity(city.auto_located);
        else
            addLocatedCity(null);
        super.showCities(activity, city);
    }
}
