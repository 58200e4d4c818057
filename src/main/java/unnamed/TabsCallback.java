package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.Home735Tab;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment735;

import java.util.List;

/** The older home page's (HomeFragment735) pager tabs; a failure shows the failure. */
public class TabsCallback extends ResponseCallback<List<Home735Tab>> {
    private final HomeFragment735 fragment;

    public TabsCallback(HomeFragment735 fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, List<Home735Tab> tabs, GMResponse<List<Home735Tab>> response) {
        fragment.bindTabs(tabs);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.bindTabs(null);
    }
}
