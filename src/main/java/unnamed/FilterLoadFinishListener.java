package unnamed;

import com.torlelia.zhensuo.common.view.FilterWelfare;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareFragment;

/** The older mall tab's filter bar has loaded its choices again: the shown list takes them and reloads. */
public class FilterLoadFinishListener implements FilterWelfare.OnLoadFinishListener {
    private final WelfareFragment fragment;

    public FilterLoadFinishListener(WelfareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinish() {
        FilterWelfare filter = WelfareFragment.getFilter(fragment);
        WelfareFragment.applyParams(fragment, filter.getSelectedProvinceId(), filter.getSelectedSectionId(), filter.getSelectedOrderId());
        WelfareFragment.refreshList(fragment);
    }
}
