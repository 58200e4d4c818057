package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.torlelia.zhensuo.module.personal.ui.PersonalPointRuleActivity;

/** The rules page's groups stay open: a tap on a group is taken and does nothing. */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public GroupClickListener(PersonalPointRuleActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
