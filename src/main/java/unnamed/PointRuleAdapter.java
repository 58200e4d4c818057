package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.PointRule;

import java.util.List;

/** The points rules page's groups of rules (a group has no title of its own: a gap), each rule with the points it adds. */
public class PointRuleAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<List<PointRule>> rules;

    public PointRuleAdapter(Context context, List<List<PointRule>> rules) {
        this.context = context;
        this.rules = rules;
    }

    public void setRules(List<List<PointRule>> rules) {
        this.rules = rules;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return rules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return rules.get(groupPosition) == null ? 0 : rules.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rules.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rules.get(groupPosition).get(childPosition);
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
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_points_rule, null);
        PointRule rule = rules.get(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.points_rule_title)).setText(rule.title);
        ((TextView) view.findViewById(R.id.points_rule_add)).setText("+" + rule.add_points);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
