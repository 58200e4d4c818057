package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.search.ui.fragment.SearchMoreFragment;

/** The "see all" row of the older search's user card: opens every user result for the query. */
public class UserMoreClickListener implements View.OnClickListener {
    private final SearchMoreFragment fragment;

    public UserMoreClickListener(SearchMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchMoreFragment.showResultDetail(fragment, "user");
    }
}
