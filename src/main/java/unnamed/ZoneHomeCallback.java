package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneHomeActivity;

/** The zone square's page (Api.getZoneHome) to its screen; a failure hands null, which shows the failed state. */
public class ZoneHomeCallback extends ApiCallback<ZoneHomeBean> {
    private final ZoneHomeActivity activity;

    public ZoneHomeCallback(ZoneHomeActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, ZoneHomeBean data, GMResponse<ZoneHomeBean> response) {
        ZoneHomeActivity.showZoneHome(activity, data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        ZoneHomeActivity.showZoneHome(activity, null);
    }
}
