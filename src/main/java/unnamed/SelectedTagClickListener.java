package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/** A chosen tag's chip tapped on the older tag page: it asks whether to take the tag off. */
public class SelectedTagClickListener implements View.OnClickListener {
    private final TopicCreateSelectTagsActivity activity;
    private final CommonTag tag;

    public SelectedTagClickListener(TopicCreateSelectTagsActivity activity, CommonTag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        TopicCreateSelectTagsActivity.askToDelete(activity, tag);
    }
}
