package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlelia.zhensuo.bean.CityInfoBean;
import com.torlelia.zhensuo.ui.fragment.ExpertCityFragment;

import java.util.ArrayList;
import java.util.List;

/** The cities of the older expert city menu (ApiClient.getCities): every city of the home country's groups, hot ones once. */
public class CityListCallback extends ApiCallback {
    private final ExpertCityFragment fragment;

    public CityListCallback(ExpertCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        List<CityInfoBean> cities = new ArrayList<>();
        JSONArray countries = JSON.parseObject((String) data).getJSONArray("countries");
        JSONArray groups = countries.isEmpty() ? new JSONArray() : countries.getJSONObject(0).getJSONArray("groups");
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (!group.getBooleanValue("is_hot")) {
                cities.addAll(group.getJSONArray("cities").toJavaList(CityInfoBean.class));
            }
        }
        ExpertCityFragment.setCities(fragment, cities);
    }
}
