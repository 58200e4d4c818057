package unnamed;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;

/** The older service page's favourite (ApiClient.setServiceFavored): once the server takes it, the button shows the new state. */
public class FavoriteCallback extends ApiCallback {
    private final ServiceDetailActivity activity;

    public FavoriteCallback(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        Service service = ServiceDetailActivity.getService(activity);
        service.is_favored = !service.is_favored;
        ServiceDetailActivity.getFavoriteButton(activity).setImageResource(
                service.is_favored ? R.drawable.favorite_btn_active : R.drawable.favorite_btn_normal);
    }

    @Override
    public void onFail(String message) {
        ToastUtil.show(activity, message);
    }
}
