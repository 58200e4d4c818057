package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectCommonActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicOperationItemRightAdapter;

import java.util.ArrayList;
import java.util.List;

/** A main type tapped on the older tag page: it is marked, and the right list shows its groups. */
public class LeftItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicCreateSelectCommonActivity activity;

    public LeftItemClickListener(TopicCreateSelectCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicCreateSelectCommonActivity.getLeftAdapter(activity).setSelectedPosition(position);
        OperationMainType mainType = (OperationMainType) TopicCreateSelectCommonActivity.getMainTypes(activity).get(position);
        List<OperationSubType> subTypes = mainType.subtags != null ? mainType.subtags : new ArrayList<OperationSubType>();
        TopicCreateSelectCommonActivity.setSubTypes(activity, subTypes);
        TopicOperationItemRightAdapter rightAdapter = TopicCreateSelectCommonActivity.getRightAdapter(activity);
        if (rightAdapter == null) {
            rightAdapter = TopicCreateSelectCommonActivity.setRightAdapter(activity,
                    new TopicOperationItemRightAdapter(activity, subTypes, activity));
            TopicCreateSelectCommonActivity.getRightListView(activity).setAdapter(rightAdapter);
        } else {
            rightAdapter.setItems(subTypes);
            rightAdapter.notifyDataSetChanged();
        }
    }
}
