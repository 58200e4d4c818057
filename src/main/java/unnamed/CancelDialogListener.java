package unnamed;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.module.topic.ui.BaseCreateActivity;

/**
 * The older consultation composer's "leave?" dialog: stay, leave keeping the draft, or leave
 * dropping it (the dialog closes itself before it calls this).
 */
public class CancelDialogListener implements WMDialog.OnItemClickListener {
    private final BaseCreateActivity activity;
    private final WMDialog dialog;

    public CancelDialogListener(BaseCreateActivity activity, WMDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 1) {
            activity.onSaveDraft();
            activity.finish();
        } else if (position == 2) {
            activity.onClearDraft();
            activity.finish();
        }
    }
}
