package unnamed;

import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateOperationItemActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicOperationItemLeftAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The item catalogue (ApiClient.fetchOperationItems) to the older operation-item picker: the items
 * picked before are marked, the main types fill the left list and the first one's groups the right
 * one. A refusal shows the retry.
 */
public class OperationItemsResponseHandler extends OldApiHandler {
    private final TopicCreateOperationItemActivity activity;

    public OperationItemsResponseHandler(TopicCreateOperationItemActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        List<OperationMainType> mainTypes = JsonUtils.parseList(data, OperationMainType.class);
        if (mainTypes == null) {
            onRefused(null);
            return;
        }
        TopicCreateOperationItemActivity.setMainTypes(activity, mainTypes);
        TopicCreateOperationItemActivity.markSelectedItems(activity, mainTypes);
        TopicOperationItemLeftAdapter mainAdapter = TopicCreateOperationItemActivity.setMainTypeAdapter(activity,
                new TopicOperationItemLeftAdapter(TopicCreateOperationItemActivity.getHeaderContext(activity), mainTypes));
        TopicCreateOperationItemActivity.getSelectedListView(activity).setAdapter(mainAdapter);
        List<OperationSubType> subTypes = mainTypes.isEmpty() || mainTypes.get(0).subtags == null
                ? new ArrayList<OperationSubType>() : mainTypes.get(0).subtags;
        TopicCreateOperationItemActivity.setSubTypes(activity, subTypes);
        TopicCreateOperationItemActivity.getItemListView(activity).setAdapter(TopicCreateOperationItemActivity.setSubTypeAdapter(activity,
                new SubTypeAdapter(TopicCreateOperationItemActivity.getChipContext(activity), subTypes, activity)));
        TopicCreateOperationItemActivity.getLoadingStatus(activity).loadSuccess();
    }

    @Override
    protected void onRefused(String message) {
        TopicCreateOperationItemActivity.getLoadingStatus(activity).loadFailed();
    }
}
