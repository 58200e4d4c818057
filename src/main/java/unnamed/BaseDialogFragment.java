package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Common parent of the AndroidX dialog fragments (the support-library one is
 * com.torlelia.zhensuo.base.BaseDialogFragment); it adds no behaviour over DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {

}
