package unnamed;

import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.ui.fragment.OrderFragment;

import java.util.List;

/** A page of the older order list (ApiClient.getOrders) handed to its fragment; a failure shows the failed state. */
public class ServiceRequestCallback extends DataCallback {
    private final OrderFragment fragment;

    public ServiceRequestCallback(OrderFragment fragment) {
        super(Service.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        OrderFragment.deliverServices(fragment, (List) data);
    }

    @Override
    public void onFail(String message) {
        OrderFragment.getLoadingStatusView(fragment).loadFailed();
    }
}
