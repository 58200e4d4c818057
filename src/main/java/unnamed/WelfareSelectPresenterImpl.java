package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.TopicServiceBean;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectHospitalBean;
import com.torlelia.zhensuo.module.topic.contract.WelfareSelectActivityContract;

import java.util.List;

/**
 * WelfareSelectPresenter on the topic endpoints. The services shown are the last ids sent to
 * requestHospitalInfo; results reach the page only while it is attached.
 */
public class WelfareSelectPresenterImpl extends BasePresenter<WelfareSelectActivityContract.View>
        implements WelfareSelectPresenter {
    private String serviceIds = "[]";

    @Override
    public void requestOrderStatus() {
        ApiClient.getApi().getWelfareOrderStatus().enqueue(new ResponseCallback<JsonObjectWrapper>(0) {
            @Override
            public void onSuccess(int requestCode, JsonObjectWrapper data, GMResponse<JsonObjectWrapper> response) {
                if (isViewAttached()) {
                    getView().updateOrderStatus(data != null && data.getBooleanValue("is_exist"));
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                if (isViewAttached()) {
                    getView().updateOrderStatus(false);
                }
            }
        });
    }

    @Override
    public void requestWelfareInfo() {
        ApiClient.getApi().toServiceList(serviceIds).enqueue(new ResponseCallback<List<TopicServiceBean>>(0) {
            @Override
            public void onSuccess(int requestCode, List<TopicServiceBean> data, GMResponse<List<TopicServiceBean>> response) {
                if (isViewAttached()) {
                    getView().updateWelfareInfo(data);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                if (isViewAttached()) {
                    getView().updateWelfareInfo(null);
                }
            }
        });
    }

    @Override
    public void requestHospitalInfo(String serviceIdsJson) {
        serviceIds = serviceIdsJson;
        requestWelfareInfo();
        ApiClient.getApi().getWelfareSelectHospital(serviceIdsJson, false)
                .enqueue(new ResponseCallback<List<WelfareSelectHospitalBean>>(0) {
                    @Override
                    public void onSuccess(int requestCode, List<WelfareSelectHospitalBean> data,
                                          GMResponse<List<WelfareSelectHospitalBean>> response) {
                        if (isViewAttached()) {
                            getView().updateHospitalInfo(data);
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                        if (isViewAttached()) {
                            getView().updateHospitalInfo(null);
                        }
                    }
                });
    }
}
