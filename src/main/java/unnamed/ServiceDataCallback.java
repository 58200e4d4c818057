package unnamed;

import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;

/** The older service page's service (ApiClient.getServiceDetail): shown once it comes; a failure shows the failed state. */
public class ServiceDataCallback extends DataCallback {
    private final ServiceDetailActivity activity;

    public ServiceDataCallback(ServiceDetailActivity activity) {
        super(Service.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        ServiceDetailActivity.setService(activity, (Service) data);
        ServiceDetailActivity.refreshData(activity);
        ServiceDetailActivity.getLoadingStatusView(activity).loadSuccess();
    }

    @Override
    public void onFail(String message) {
        ServiceDetailActivity.getLoadingStatusView(activity).loadFailed();
    }
}
