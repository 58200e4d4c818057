package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateOperationItemActivity;

/** A picked item's chip tapped in the older operation-item picker: the item is let go. */
public class ItemChipClickListener implements View.OnClickListener {
    private final TopicCreateOperationItemActivity activity;
    private final CommonTag item;

    public ItemChipClickListener(TopicCreateOperationItemActivity activity, CommonTag item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.isSelected = false;
        activity.onItemSelectionChanged(item);
        if (TopicCreateOperationItemActivity.getSubTypeAdapter(activity) != null) {
            TopicCreateOperationItemActivity.getSubTypeAdapter(activity).notifyDataSetChanged();
        }
    }
}
