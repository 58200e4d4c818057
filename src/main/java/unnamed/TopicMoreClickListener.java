package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.search.ui.fragment.SearchMoreFragment;

/** The "see all" row of the older search's topic card: opens every topic result for the query. */
public class TopicMoreClickListener implements View.OnClickListener {
    private final SearchMoreFragment fragment;

    public TopicMoreClickListener(SearchMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchMoreFragment.showResultDetail(fragment, "topic");
    }
}
