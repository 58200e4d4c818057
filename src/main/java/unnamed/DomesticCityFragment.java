package unnamed;

import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;

/** The city picker's China tab: the first country of the answer. */
public class DomesticCityFragment extends UserCityFragment {

    @Override
    public void initialize() {
        CITY_TYPE = 1;
        super.initialize();
    }

    /** The located city leads the history only when it is in China (auto_located type 1). */
    public void setCityData(PersonalUserCityActivity activity, PersonalUserCityBean cityData) {
        countriesBean = cityData.countries.get(0);
        groups = countriesBean.groups;
        updateHistoryWithLocated(cityData.auto_located.type == 1 ? cityData.auto_located : null);
        showCities(activity, cityData);
    }
}
