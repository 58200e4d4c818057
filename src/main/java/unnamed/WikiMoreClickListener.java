package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.search.ui.fragment.SearchMoreFragment;

/** The "see all" row of the older search's wiki card: opens every wiki result for the query. */
public class WikiMoreClickListener implements View.OnClickListener {
    private final SearchMoreFragment fragment;

    public WikiMoreClickListener(SearchMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchMoreFragment.showResultDetail(fragment, "wiki");
    }
}
