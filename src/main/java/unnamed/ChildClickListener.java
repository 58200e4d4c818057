package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.torlelia.zhensuo.module.personal.ui.PersonalPointRuleActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewGetPointsActivity;
import com.torlelia.zhensuo.module.welfare.bean.PointRule;

/** A tapped rule opens its web page (PersonalWebViewGetPointsActivity, the rule as "info"). */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final PersonalPointRuleActivity activity;

    public ChildClickListener(PersonalPointRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PointRule rule = (PointRule) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        activity.startActivity(new Intent(activity, PersonalWebViewGetPointsActivity.class).putExtra("info", rule));
        return true;
    }
}
