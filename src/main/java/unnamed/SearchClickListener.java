package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchHomeActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryGridActivity;

/** The diary grid's search button opens the search home (/selledex/new_search_home), saying where it came from. */
public class SearchClickListener implements View.OnClickListener {
    private final DiaryGridActivity activity;

    public SearchClickListener(DiaryGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchHomeActivity.class).putExtra("search_from", "diary_list"));
    }
}
