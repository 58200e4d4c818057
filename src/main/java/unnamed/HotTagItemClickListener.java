package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/** A tag tapped among the older tag page's hot tags: a chosen one is let go, another is chosen; the chips show it. */
public class HotTagItemClickListener implements FlowLayout.OnItemClickListener {
    private final TopicCreateSelectTagsActivity activity;

    public HotTagItemClickListener(TopicCreateSelectTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object item) {
        CommonTag tag = (CommonTag) item;
        if (tag.isSelected) {
            TopicCreateSelectTagsActivity.removeTag(activity, tag);
        } else {
            TopicCreateSelectTagsActivity.addTag(activity, tag);
        }
        ((FlowLayout) parent).notifyChange();
    }
}
