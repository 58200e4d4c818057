package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicSpecialListActivity;

/** A tap on a row of a special opens that doctor, or that diary entry. */
public class SpecialListItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicSpecialListActivity activity;

    public SpecialListItemClickListener(TopicSpecialListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ExpertFilteredListItem) {
            activity.openExpertDetail((ExpertFilteredListItem) item);
        } else if (item instanceof TopicItem) {
            activity.openDiaryDetail((TopicItem) item);
        }
    }
}
