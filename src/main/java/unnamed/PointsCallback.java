package unnamed;

import com.torlelia.zhensuo.module.personal.bean.Points;
import com.torlelia.zhensuo.ui.fragment.InboxPointsFragment;

/** The older inbox's points page (ApiClient.getPoints): the balance and history to the page; a failure shows the failed state. */
public class PointsCallback extends ApiCallback {
    private final InboxPointsFragment fragment;

    public PointsCallback(InboxPointsFragment fragment) {
        super(Points.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        InboxPointsFragment.setPoints(fragment, (Points) data);
    }

    @Override
    public void onFail(String message) {
        InboxPointsFragment.getStatusView(fragment).loadFailed();
    }
}
