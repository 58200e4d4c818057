package unnamed;

import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.UserCityExpandableAdapter;

import java.util.List;

/**
 * The city list of a city picker tab: the personal city list with its taps reported as
 * onCityClick(city, kind of list tapped).
 */
public class CityExpandableAdapter extends UserCityExpandableAdapter {

    public interface CityClickListener {
        void onCityClick(CitiesBean city, String type);
    }

    /** returnIdAndName: the picker hands the chosen city back to its caller (select mode). */
    public CityExpandableAdapter(PersonalUserCityActivity activity, List<GroupsBean> groups, boolean returnIdAndName,
                                 boolean hideGroupTitle) {
        super(activity, groups, returnIdAndName, hideGroupTitle);
    }

    public CityExpandableAdapter setCityClickListener(final CityClickListener cityClickListener) {
        setListener(new OnClickHotOrHistoryCityListener() {
            @Override
            public void onClickHotOrHistoryCity(CitiesBean city, String eventTag) {
                cityClickListener.onCityClick(city, eventTag);
            }
        });
        return this;
    }
}
