package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.bean.ExpertCategoryBean;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;

/** A tapped category of the older expert list: the list shows that category's experts from the start, its name on the filter. */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    private final ExpertListFragment fragment;

    public CategoryItemClickListener(ExpertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpertCategoryBean category = (ExpertCategoryBean) ExpertListFragment.getCategories(fragment).get(position);
        AppConstants.categoryId = category.id;
        fragment.filterText.setText(category.name);
        fragment.pageOffset = 0;
        fragment.reloadOnCategoryChange();
    }
}
