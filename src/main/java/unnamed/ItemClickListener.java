package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreExpertFragment;
import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicHotListActivity;

/** A tap on a row of the hot topic list opens that topic; one of the favoured doctors opens that doctor's page. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    public ItemClickListener(TopicHotListActivity activity) {
        this.activity = activity;
    }

    public ItemClickListener(PersonalStoreExpertFragment fragment) {
        this.activity = fragment.getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof TopicItem) {
            activity.startActivity(new Intent(activity, TopicDetailActivity.class)
                    .putExtra("topic_id", String.valueOf(((TopicItem) item).id)));
        } else if (item instanceof ExpertFilteredListItem) {
            activity.startActivity(new Intent(activity, ExpertDetailActivity.class)
                    .putExtra("expert_id", ((ExpertFilteredListItem) item).did));
        }
    }
}
