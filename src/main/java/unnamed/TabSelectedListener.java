package unnamed;

import com.torlelia.zhensuo.common.view.FilterWelfare;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareFragment;

/** A choice in the older mall tab's filter bar (province, section, order): the shown list reloads with it. */
public class TabSelectedListener implements FilterWelfare.OnTabItemSelectedListener {
    private final WelfareFragment fragment;

    public TabSelectedListener(WelfareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(String provinceId, String sectionId, String orderId) {
        WelfareFragment.applyParams(fragment, provinceId, sectionId, orderId);
        WelfareFragment.refreshList(fragment);
    }
}
