package unnamed;

import com.selledex.component.ui.view.LoadingStatusView;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchMoreFragment;

/** A tap on the older search cards' failed or empty state asks for the cards again. */
public class SearchMoreRetryCallback implements LoadingStatusView.ReloadListener {
    private final SearchMoreFragment fragment;

    public SearchMoreRetryCallback(SearchMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickReLoading() {
        SearchMoreFragment.reload(fragment);
    }
}
