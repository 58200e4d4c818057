package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.ui.PersonalServiceActivityActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;

import java.util.List;

/** A page of service activities; a failure hands on null, which shows the failure. */
public class ServiceListCallback extends ResponseCallback<List<CommonColumnItem>> {
    private final PersonalServiceActivityActivity activity;

    public ServiceListCallback(PersonalServiceActivityActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<CommonColumnItem> items, GMResponse<List<CommonColumnItem>> response) {
        PersonalServiceActivityActivity.showItems(activity, items);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        PersonalServiceActivityActivity.showItems(activity, null);
    }
}
