package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.PointRule;

import java.util.List;

/** The older points rules page's rows: what a rule asks for and the points it adds. */
public class PointsRuleAdapter extends BaseAdapter {
    private final Context context;
    private final List<PointRule> rules;

    public PointsRuleAdapter(Context context, List<PointRule> rules) {
        this.context = context;
        this.rules = rules;
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(context, R.layout.item_points_rule, null);
        PointRule rule = rules.get(position);
        ((TextView) view.findViewById(R.id.points_rule_title)).setText(rule.title);
        ((TextView) view.findViewById(R.id.points_rule_add)).setText("+" + rule.add_points);
        return view;
    }
}
