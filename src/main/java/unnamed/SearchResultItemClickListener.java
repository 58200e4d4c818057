package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectCommonActivity;

/** A tag tapped among the older tag page's search results is the one chosen. */
public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicCreateSelectCommonActivity activity;

    public SearchResultItemClickListener(TopicCreateSelectCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onTagSelected((CommonTag) TopicCreateSelectCommonActivity.getTags(activity).get(position));
    }
}
