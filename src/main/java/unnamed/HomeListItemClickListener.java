package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.home.ui.fragment.BaseHomeListFragment;

/** A tapped row of an older home tab's list: the tab opens what the row shows. */
public class HomeListItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseHomeListFragment fragment;

    public HomeListItemClickListener(BaseHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClick(parent, view, position, id);
    }
}
