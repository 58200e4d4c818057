package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalTopicFavoredActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.ui.fragment.TopicFragment;

/** A tapped favoured topic, or one of the older topic tab's, opens its detail. */
public class TopicItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonalTopicFavoredActivity activity;
    private TopicFragment fragment;

    public TopicItemClickListener(PersonalTopicFavoredActivity activity) {
        this.activity = activity;
    }

    public TopicItemClickListener(TopicFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof TopicListItemBean) {
            Activity from = fragment != null ? fragment.getActivity() : activity;
            from.startActivity(new Intent(from, TopicDetailActivity.class).putExtra("topic_id", ((TopicListItemBean) item).id));
        }
    }
}
