package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.SearchActivity;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicSearchFragment;

/**
 * A tapped word of the diary search: in the search page it goes into the search box and to every
 * tab, as a typed search does; elsewhere the tab searches it.
 */
public class HotWordClickListener implements View.OnClickListener {
    private final TopicSearchFragment fragment;
    private final String word;

    public HotWordClickListener(TopicSearchFragment fragment, String word) {
        this.fragment = fragment;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof SearchActivity) {
            SearchActivity activity = (SearchActivity) fragment.getActivity();
            activity.searchLayout.setContent(word);
            activity.search(word);
        } else {
            fragment.search(word);
        }
    }
}
