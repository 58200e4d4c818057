package unnamed;

import com.selledex.common.base.webview.CommonHybridFragment;

/**
 * The agreement page (privacy policy, user agreement) that the first-run consent dialog links to, as a
 * hybrid page of the app's own host.
 */
public class SecretRcmdDetailFragment extends CommonHybridFragment {
}
