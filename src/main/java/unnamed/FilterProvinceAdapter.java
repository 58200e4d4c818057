package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.expert.bean.FilterDataProvince;

import java.util.List;

/**
 * The province list of the old filter bars (FilterWelfare, FilterExpert, FilterTopic).
 */
public class FilterProvinceAdapter extends FilterNameAdapter<FilterDataProvince> {
    public FilterProvinceAdapter(Context context, List<FilterDataProvince> list) {
        super(context, list);
    }

    @Override
    String nameOf(FilterDataProvince item) {
        return item.name;
    }
}
