package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyJoinZoneActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeBean;

import retrofit2.Call;

/** A page of the circles the user joined; a failure hands on null, which shows the failure. */
public class ZoneListCallback extends ResponseCallback<ZoneHomeBean> {
    private final PersonalMyJoinZoneActivity activity;

    public ZoneListCallback(PersonalMyJoinZoneActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, ZoneHomeBean zones, GMResponse<ZoneHomeBean> response) {
        PersonalMyJoinZoneActivity.showZones(activity, zones);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        PersonalMyJoinZoneActivity.showZones(activity, null);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<ZoneHomeBean>> call) {
        super.onComplete(requestCode, call);
        PersonalMyJoinZoneActivity.getListView(activity).onRefreshComplete();
    }
}
