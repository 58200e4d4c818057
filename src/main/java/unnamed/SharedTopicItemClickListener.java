package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.ui.ExpertSharedTopicActivity;

/** A tapped topic of the older shared-topics list opens the topic (the main version's topic page). */
public class SharedTopicItemClickListener implements AdapterView.OnItemClickListener {
    private final ExpertSharedTopicActivity activity;

    public SharedTopicItemClickListener(ExpertSharedTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String topicId = activity.topics.get(position - ((ListView) parent).getHeaderViewsCount()).id;
        activity.startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("topic_id", topicId));
    }
}
