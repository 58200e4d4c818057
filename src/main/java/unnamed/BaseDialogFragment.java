package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Common parent of the AndroidX dialog fragments (the support-library one is
 * com.torlelia.zhensuo.base.BaseDialogFragment); it adds no behaviour over DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Shows the dialog (through show, which a dialog may override). */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
