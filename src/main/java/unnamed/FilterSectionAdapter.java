package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.expert.bean.FilterDataSection;

import java.util.List;

/**
 * The section list of the old filter bars (FilterWelfare, FilterExpert, FilterTopic).
 */
public class FilterSectionAdapter extends FilterNameAdapter<FilterDataSection> {
    public FilterSectionAdapter(Context context, List<FilterDataSection> list) {
        super(context, list);
    }

    @Override
    String nameOf(FilterDataSection item) {
        return item.name;
    }
}
