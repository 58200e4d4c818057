package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.expert.bean.FilterDataOrder;

import java.util.List;

/**
 * The sort order list of the old filter bars (FilterWelfare, FilterExpert, FilterTopic).
 */
public class FilterOrderAdapter extends FilterNameAdapter<FilterDataOrder> {
    public FilterOrderAdapter(Context context, List<FilterDataOrder> list) {
        super(context, list);
    }

    @Override
    String nameOf(FilterDataOrder item) {
        return item.name;
    }
}
