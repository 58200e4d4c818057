package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectCommonActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/**
 * A tag tapped among the search results of the older tag pages is the one chosen (on the topic tag
 * page, below the list's "create" header, it joins the chosen tags and the results close).
 */
public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    private TopicCreateSelectCommonActivity activity;
    private TopicCreateSelectTagsActivity tagsPage;

    public SearchResultItemClickListener(TopicCreateSelectCommonActivity activity) {
        this.activity = activity;
    }

    public SearchResultItemClickListener(TopicCreateSelectTagsActivity tagsPage) {
        this.tagsPage = tagsPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tagsPage != null) {
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof CommonTag) {
                TopicCreateSelectTagsActivity.addTag(tagsPage, (CommonTag) item);
                TopicCreateSelectTagsActivity.getSearchResultLayout(tagsPage).setVisibility(View.GONE);
            }
            return;
        }
        activity.onTagSelected((CommonTag) TopicCreateSelectCommonActivity.getTags(activity).get(position));
    }
}
