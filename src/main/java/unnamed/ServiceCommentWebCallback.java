package unnamed;

import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.module.welfare.ui.ServiceCommentActivity;

/** The review page's web title to its title bar. */
public class ServiceCommentWebCallback implements GMHybridFragment.OnLoadWebViewTitleListener {
    private final ServiceCommentActivity activity;

    public ServiceCommentWebCallback(ServiceCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadWebViewTitle(String webTitle) {
        ServiceCommentActivity.getTitleView(activity).setText(webTitle);
    }
}
