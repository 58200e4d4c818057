package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.ui.TopicSearchActivity;

/** A tapped result of the older topic search opens the topic (the main version's topic page). */
public class SearchItemClickHandler implements AdapterView.OnItemClickListener {
    private final TopicSearchActivity activity;

    public SearchItemClickHandler(TopicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicListItemBean topic = (TopicListItemBean) TopicSearchActivity.getItems(activity)
                .get(position - ((ListView) parent).getHeaderViewsCount());
        activity.startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("topic_id", topic.id));
    }
}
