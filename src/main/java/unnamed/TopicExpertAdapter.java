package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearchForCreateTopic;

import java.util.List;

/** The doctors found for a post's details (ExpertSearchForTopicActivity): name and hospital. */
public class TopicExpertAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExpertSearchForCreateTopic> experts;

    public TopicExpertAdapter(Context context, List<ExpertSearchForCreateTopic> experts) {
        this.context = context;
        this.experts = experts;
    }

    @Override
    public int getCount() {
        return experts.size();
    }

    @Override
    public ExpertSearchForCreateTopic getItem(int position) {
        return experts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.listitem_search_expert_hospital, null);
        ((TextView) row.findViewById(R.id.search_item_tv_name)).setText(experts.get(position).doctor_name);
        ((TextView) row.findViewById(R.id.search_item_tv_desc)).setText(experts.get(position).hospital_name);
        return row;
    }
}
