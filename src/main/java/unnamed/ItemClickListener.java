package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicHotListActivity;

/** A tap on a row of the hot topic list opens that topic. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicHotListActivity activity;

    public ItemClickListener(TopicHotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof TopicItem) {
            activity.startActivity(new Intent(activity, TopicDetailActivity.class)
                    .putExtra("topic_id", String.valueOf(((TopicItem) item).id)));
        }
    }
}
