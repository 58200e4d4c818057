package unnamed;

import com.selledex.common.base.webview.CommonHybridFragment;

/**
 * The web page fragment that detail and activity screens put in their layout (see
 * CommonHybridFragment).
 */
public class ActivityHybridFragment extends CommonHybridFragment {
    /** Runs a script in the page. */
    public void executeJs(String script) {
        loadJavaScript(script);
    }
}
