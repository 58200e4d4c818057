package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.bean.TagsBean;

import java.util.List;

/**
 * The tags of the older topic menu (TopicSearchFragment), one body part a row. The name TagsAdapter
 * is the composer's expandable list of the same beans, which a flat layout can't take.
 */
public class TagsListAdapter extends BaseAdapter {
    private final Context context;
    private final List<TagsBean> tags;

    public TagsListAdapter(Context context, List<TagsBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public TagsBean getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(tags.get(position).name);
        return row;
    }
}
