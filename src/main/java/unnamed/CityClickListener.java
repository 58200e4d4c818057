package unnamed;

import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.CityInfoBean;
import com.torlelia.zhensuo.ui.MainActivity;
import com.torlelia.zhensuo.ui.fragment.ExpertCityFragment;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;

/** A tapped city of the older expert city menu: the menu closes and the expert list shows that city's experts from the start. */
public class CityClickListener implements View.OnClickListener {
    private final ExpertCityFragment fragment;
    private final CityInfoBean city;

    public CityClickListener(ExpertCityFragment fragment, CityInfoBean city) {
        this.fragment = fragment;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        MainActivity main = (MainActivity) fragment.getActivity();
        main.collapseMenu();
        AppConstants.provinceId = city.id;
        ExpertListFragment list = main.expertListFragment;
        list.filterText.setText(city.name + " " + fragment.getString(R.string.expert_filter_all));
        list.pageOffset = 0;
        list.loadExperts();
        list.progressBar.setVisibility(View.VISIBLE);
    }
}
