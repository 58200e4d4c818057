package unnamed;

import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewGetPointsActivity;

/** The points rule page's title follows the web page's title. */
public class WebTitleCallback implements GMHybridFragment.OnLoadWebViewTitleListener {
    private final PersonalWebViewGetPointsActivity activity;

    public WebTitleCallback(PersonalWebViewGetPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadWebViewTitle(String webTitle) {
        PersonalWebViewGetPointsActivity.getTitleView(activity).setText(webTitle);
    }
}
