package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareListFragment;

/** A row of the older mall tab's list (not its pull header or footer): the service's detail opens. */
public class WelfareItemClickListener implements AdapterView.OnItemClickListener {
    private final WelfareListFragment fragment;

    public WelfareItemClickListener(WelfareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof WelfareItem) {
            WelfareListFragment.showDetail(fragment, (WelfareItem) item);
        }
    }
}
