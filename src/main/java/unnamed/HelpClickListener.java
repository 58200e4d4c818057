package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareFragment;

/** The older mall tab's help button: the web page that explains the mall's services. */
public class HelpClickListener implements View.OnClickListener {
    private final WelfareFragment fragment;

    public HelpClickListener(WelfareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SchemeUtils.openScheme(fragment.getActivity(), UrlConfig.getH5Url() + "/welfare/help");
    }
}
