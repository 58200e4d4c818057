package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateOperationItemActivity;

import java.util.ArrayList;
import java.util.List;

/** A main type tapped in the older operation-item picker: it is marked, and the right list shows its groups. */
public class ItemListClickListener implements AdapterView.OnItemClickListener {
    private final TopicCreateOperationItemActivity activity;

    public ItemListClickListener(TopicCreateOperationItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof OperationMainType)) {
            return;
        }
        OperationMainType mainType = (OperationMainType) item;
        TopicCreateOperationItemActivity.getMainTypeAdapter(activity).setSelectedPosition(
                TopicCreateOperationItemActivity.getMainTypes(activity).indexOf(mainType));
        TopicCreateOperationItemActivity.getMainTypeAdapter(activity).notifyDataSetChanged();
        List<OperationSubType> subTypes = mainType.subtags != null ? mainType.subtags : new ArrayList<OperationSubType>();
        TopicCreateOperationItemActivity.setSubTypes(activity, subTypes);
        SubTypeAdapter subAdapter = TopicCreateOperationItemActivity.getSubTypeAdapter(activity);
        subAdapter.setItems(subTypes);
        subAdapter.notifyDataSetChanged();
    }
}
