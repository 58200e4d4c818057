package unnamed;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.module.topic.ui.BaseTopicCreateActivity;

/**
 * The older composers' "leave without publishing?" dialog: the first item leaves the page, the
 * second stays (the dialog closes itself before it calls this).
 */
public class CancelPublishListener implements WMDialog.OnItemClickListener {
    private final BaseTopicCreateActivity activity;
    private final WMDialog dialog;

    public CancelPublishListener(BaseTopicCreateActivity activity, WMDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            activity.finish();
        }
    }
}
