package unnamed;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.ui.TopicCreateMypayedOrderActivity;

import java.util.List;

/** A page of the paid orders that a new post can be about; a failure shows the failed state. */
public class ServicesCallback extends DataCallback {
    private final TopicCreateMypayedOrderActivity activity;

    public ServicesCallback(TopicCreateMypayedOrderActivity activity) {
        super(Service.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        TopicCreateMypayedOrderActivity.applyServices(activity, (List) data);
    }

    @Override
    public void onFail(String message) {
        ((LoadingStatusView) activity.findViewById(R.id.loading_container_orders)).loadFailed();
    }
}
