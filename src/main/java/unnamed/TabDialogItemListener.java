package unnamed;

import android.content.Intent;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.ui.MainActivity;
import com.torlelia.zhensuo.ui.TopicCreateTypeActivity;

/** The ask dialog of the older main screen (a doctor's): its item opens the older composer, to ask another doctor. */
public class TabDialogItemListener implements WMDialog.OnItemClickListener {
    private final MainActivity activity;
    private final WMDialog dialog;

    public TabDialogItemListener(MainActivity activity, WMDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        activity.startActivity(new Intent(activity, TopicCreateTypeActivity.class));
    }
}
