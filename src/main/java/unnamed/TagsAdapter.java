package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.bean.TagsBean;

import java.util.List;

/** The older tag page's rows: each body part by name, its tags under it. */
public class TagsAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<TagsBean> parts;

    public TagsAdapter(Context context, List<TagsBean> parts) {
        this.context = context;
        this.parts = parts;
    }

    @Override
    public int getGroupCount() {
        return parts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return parts.get(groupPosition).items == null ? 0 : parts.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parts.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, android.R.layout.simple_expandable_list_item_1, parts.get(groupPosition).name);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, android.R.layout.simple_list_item_1, parts.get(groupPosition).items.get(childPosition).name);
    }

    private View row(View convertView, int layout, String text) {
        TextView view = (TextView) (convertView != null ? convertView : View.inflate(context, layout, null));
        view.setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
