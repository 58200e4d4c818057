package unnamed;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.ui.fragment.PersonalFragment;

/** The older personal tab's logout dialog: its first item (OK) logs out, the second keeps the user in. */
public class LogoutItemClickListener implements WMDialog.OnItemClickListener {
    private final PersonalFragment fragment;
    private final WMDialog dialog;

    public LogoutItemClickListener(PersonalFragment fragment, WMDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            fragment.logout();
        }
    }
}
