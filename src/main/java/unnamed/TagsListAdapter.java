package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.bean.TagsBean;
import com.torlelia.zhensuo.bean.TagsItemBean;
import com.torlelia.zhensuo.ui.TopicKeyWordsSearchActivity;

import java.util.List;

/**
 * The tags of the older topic menu (TopicSearchFragment), one body part a row: its name, then its tags, each of which
 * opens the topics of that tag. The name TagsAdapter is the composer's expandable list of the same beans, which a flat
 * layout can't take.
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
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView part = new TextView(context);
        part.setText(tags.get(position).name);
        row.addView(part);
        for (TagsItemBean item : tags.get(position).items) {
            TextView tag = new TextView(context);
            tag.setText(item.name);
            tag.setOnClickListener(v -> context.startActivity(new Intent(context, TopicKeyWordsSearchActivity.class)
                    .putExtra("topic_search_type", 2).putExtra("topic_search_sub_tag_id", item.item_id)));
            row.addView(tag);
        }
        return row;
    }
}
