package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.bean.TopicCreateType;
import com.torlelia.zhensuo.ui.TopicCreateActivity;
import com.torlelia.zhensuo.ui.TopicCreateMypayedOrderActivity;
import com.torlelia.zhensuo.ui.TopicCreateSelectTagsActivity;
import com.torlelia.zhensuo.ui.TopicCreateTypeActivity;

/**
 * A tapped kind of post goes on with the page's extras and topic_create_type_id: kind 0 (of a
 * body part) to the tags, kind 1 (of an order) to the paid orders, any other to the composer.
 */
public class TypeItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicCreateTypeActivity activity;

    public TypeItemClickListener(TopicCreateTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof TopicCreateType)) {
            return;
        }
        TopicCreateType type = (TopicCreateType) item;
        Bundle extras = activity.getIntent().getExtras() == null ? new Bundle() : activity.getIntent().getExtras();
        extras.putInt("topic_create_type_id", type.type_id);
        Class<?> next = type.type_id == 0 ? TopicCreateSelectTagsActivity.class
                : type.type_id == 1 ? TopicCreateMypayedOrderActivity.class : TopicCreateActivity.class;
        activity.startActivity(new Intent(activity, next).putExtras(extras));
    }
}
