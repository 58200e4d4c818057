package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.torlelia.zhensuo.bean.TagsItemBean;
import com.torlelia.zhensuo.ui.TopicCreateActivity;
import com.torlelia.zhensuo.ui.TopicCreateSelectTagsActivity;

/** A tapped tag opens the composer with the page's extras and the tag as topic_create_sub_tag_id. */
public class TagClickListener implements ExpandableListView.OnChildClickListener {
    private final TopicCreateSelectTagsActivity activity;

    public TagClickListener(TopicCreateSelectTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TagsItemBean tag = (TagsItemBean) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        Bundle extras = activity.getIntent().getExtras() == null ? new Bundle() : activity.getIntent().getExtras();
        extras.putString("topic_create_sub_tag_id", tag.item_id);
        activity.startActivity(new Intent(activity, TopicCreateActivity.class).putExtras(extras));
        return true;
    }
}
