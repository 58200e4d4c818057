package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalTopicFavoredActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

/** A tapped favoured topic opens its detail. */
public class TopicItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonalTopicFavoredActivity activity;

    public TopicItemClickListener(PersonalTopicFavoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof TopicListItemBean) {
            activity.startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("topic_id", ((TopicListItemBean) item).id));
        }
    }
}
