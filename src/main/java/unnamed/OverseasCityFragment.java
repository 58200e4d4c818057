package unnamed;

import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;

/** The city picker's abroad tab: the second country of the answer. */
public class OverseasCityFragment extends UserCityFragment {

    @Override
    public void initialize() {
        CITY_TYPE = 2;
        super.initialize();
    }

    /** The located city leads the history only when it is abroad (auto_located type 2). */
    public void setCityData(PersonalUserCityActivity activity, PersonalUserCityBean cityData) {
        countriesBean = cityData.countries.get(1);
        groups = countriesBean.groups;
        updateHistoryWithLocated(cityData.auto_located.type == 2 ? cityData.auto_located : null);
        showCities(activity, cityData);
    }
}
