package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicSpecial;
import com.torlelia.zhensuo.module.topic.bean.TopicSpecialDataItem;

import java.util.List;

/**
 * The older community home's specials: each its name, its description and its items; a tapped item
 * goes to the callback by the special's type (service, doctor, diary, else topic).
 */
public class TopicSpecialAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<TopicSpecial> specials;
    private final TopicSpecialCallback callback;

    public TopicSpecialAdapter(Activity activity, List<TopicSpecial> specials, TopicSpecialCallback callback) {
        this.activity = activity;
        this.specials = specials;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return specials == null ? 0 : specials.size();
    }

    @Override
    public Object getItem(int position) {
        return specials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TopicSpecial special = specials.get(position);
        View row = View.inflate(activity, R.layout.listitem_topic_home_special, null);
        ((TextView) row.findViewById(R.id.topicSpecial_tv_name)).setText(special.special_name);
        ((TextView) row.findViewById(R.id.topicSpecial_tv_desc)).setText(special.special_desc);
        LinearLayout items = (LinearLayout) row.findViewById(R.id.topicSpecial_ll_items);
        for (int i = 0; special.data != null && i < special.data.size(); i++) {
            final TopicSpecialDataItem item = special.data.get(i);
            final int at = i;
            TextView view = new TextView(activity);
            view.setText(TextUtils.isEmpty(item.title) ? item.service_name : item.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("service".equals(special.type)) {
                        callback.onServiceItemClick(item, at, "topic_home");
                    } else if ("doctor".equals(special.type)) {
                        callback.onDoctorItemClick(item, at, "topic_home");
                    } else if ("diary".equals(special.type)) {
                        callback.onDiaryItemClick(item);
                    } else {
                        callback.onTopicItemClick(item, at, "topic_home");
                    }
                }
            });
            items.addView(view);
        }
        return row;
    }
}
