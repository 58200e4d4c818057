package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyCouponsActivity;

/** The older coupon page's "load again" after a failed load. */
public class CouponsRetryCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalMyCouponsActivity activity;

    public CouponsRetryCallback(PersonalMyCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        PersonalMyCouponsActivity.loadCoupons(activity);
    }
}
