package unnamed;

import com.torlelia.zhensuo.module.topic.contract.WelfareSelectActivityContract;

/**
 * Loads what the service picker of a post shows: order status, picked services, their hospitals.
 */
public interface WelfareSelectPresenter extends MvpPresenter<WelfareSelectActivityContract.View> {
    void requestOrderStatus();

    void requestWelfareInfo();

    /** serviceIdsJson: a JSON array of the picked service ids. */
    void requestHospitalInfo(String serviceIdsJson);
}
