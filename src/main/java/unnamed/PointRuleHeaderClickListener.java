package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.personal.ui.PersonalPointHistoryActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalPointRuleActivity;

/** A tap on the rules page's header opens the points history. */
public class PointRuleHeaderClickListener implements View.OnClickListener {
    private final PersonalPointRuleActivity activity;

    public PointRuleHeaderClickListener(PersonalPointRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PersonalPointHistoryActivity.class));
    }
}
