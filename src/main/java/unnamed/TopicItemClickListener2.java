package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneTopicFragment;

/** A tap on a row of the older zone's topic tab opens that topic, as the hot topic list does. */
public class TopicItemClickListener2 implements AdapterView.OnItemClickListener {
    private final ZoneTopicFragment fragment;

    public TopicItemClickListener2(ZoneTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof TopicItem) {
            fragment.startActivity(new Intent(fragment.getActivity(), TopicDetailActivity.class)
                    .putExtra("topic_id", String.valueOf(((TopicItem) item).id)));
        }
    }
}
