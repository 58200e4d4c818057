package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicListItemBean;

import java.util.List;

/** The older topic list: each topic's title (its content where it has none), author and reply count. */
public class TopicListAdapter extends BaseAdapter {
    private final List<TopicListItemBean> topics;
    private final Context context;

    public TopicListAdapter(List<TopicListItemBean> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public TopicListItemBean getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.listitem_topic_list, null);
        TopicListItemBean topic = topics.get(position);
        ((TextView) view.findViewById(R.id.topicList_tv_title)).setText(topic.title == null || topic.title.isEmpty() ? topic.content : topic.title);
        ((TextView) view.findViewById(R.id.topicList_tv_author)).setText(topic.user_name);
        ((TextView) view.findViewById(R.id.topicList_tv_replyNum)).setText(String.valueOf(topic.reply_num));
        return view;
    }
}
