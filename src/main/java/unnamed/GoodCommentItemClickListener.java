package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.AddInfoComment;
import com.torlelia.zhensuo.module.topic.bean.TopicOperationInfo;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateAddInfoActivity;

/** A good comment tapped on the older operation-details page: it is chosen, or let go (select 1 or 0). */
public class GoodCommentItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicCreateAddInfoActivity activity;
    private final TopicOperationInfo info;

    public GoodCommentItemClickListener(TopicCreateAddInfoActivity activity, TopicOperationInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddInfoComment comment = info.comment.good.get(position);
        comment.select = comment.select == 1 ? 0 : 1;
        TopicCreateAddInfoActivity.getGoodAdapter(activity).notifyDataSetChanged();
    }
}
