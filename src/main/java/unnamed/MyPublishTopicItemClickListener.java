package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishTopicFragment;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

/** A tapped published topic opens its detail. */
public class MyPublishTopicItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonalMyPublishTopicFragment fragment;

    public MyPublishTopicItemClickListener(PersonalMyPublishTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof TopicItem) {
            fragment.startActivity(new Intent(fragment.getActivity(), TopicDetailActivity.class)
                    .putExtra("topic_id", String.valueOf(((TopicItem) item).id)));
        }
    }
}
