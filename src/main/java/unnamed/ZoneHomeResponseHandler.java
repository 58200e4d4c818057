package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.zone.bean.ZoneHome;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneHomeFragment;

import org.apache.http.Header;

/** A page of the older zone home (ApiClient.getZoneHome: its zones and topics); a failure or refusal shows the failed state. The pull ends either way. */
public class ZoneHomeResponseHandler extends TextHttpResponseHandler {
    private final ZoneHomeFragment fragment;

    public ZoneHomeResponseHandler(ZoneHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        ZoneHome home = null;
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                home = JsonUtils.fromJson(response.data, ZoneHome.class);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        ZoneHomeFragment.getListView(fragment).onRefreshComplete();
        ZoneHomeFragment.updateHome(fragment, home);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ZoneHomeFragment.getListView(fragment).onRefreshComplete();
        ZoneHomeFragment.updateHome(fragment, null);
    }
}
