package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticSchedulesBean;

/**
 * Data of the 3D plastic simulation: the cheek-style classes, the simulation of a class (each
 * answer carries the class id it was asked for), the content feed of a face or tag, and the
 * project schedule card. Failures arrive as Resource2 errors.
 */
public class FaceImitatePlasticViewModel extends ViewModel {

    public final MutableLiveData<Resource2<CheekClassifyBean>> classifyData = new MutableLiveData<>();
    public final MutableLiveData<Resource2<PlasticImageBean>> plasticImageData = new MutableLiveData<>();
    public final MutableLiveData<Resource2<PlasticContentFeedsBean>> contentFeedsData = new MutableLiveData<>();
    public final MutableLiveData<Resource2<PlasticSchedulesBean>> projectCardData = new MutableLiveData<>();

    public void requestClassify() {
        ApiClient.getService().getPlasticCheekClassify().enqueue(new ResponseCallback<CheekClassifyBean>(0) {
            @Override
            public void onSuccess(int id, CheekClassifyBean bean, GMResponse<CheekClassifyBean> response) {
                classifyData.postValue(new Resource2<>(bean, id));
            }

            @Override
            public void onError(int id, int code, String msg) {
                classifyData.postValue(new Resource2<>(new ApiError(code, msg, id)));
            }
        });
    }

    /** An empty faceUrl asks for the user's last simulated photo. */
    public void requestPlasticImage(String faceUrl, final int classifyId) {
        ApiClient.getService().plasticAnalysis(faceUrl, "", classifyId)
                .enqueue(new ResponseCallback<PlasticImageBean>(classifyId) {
                    @Override
                    public void onSuccess(int id, PlasticImageBean bean, GMResponse<PlasticImageBean> response) {
                        plasticImageData.postValue(new Resource2<>(bean, id));
                    }

                    @Override
                    public void onError(int id, int code, String msg) {
                        plasticImageData.postValue(new Resource2<>(new ApiError(code, msg, id)));
                    }
                });
    }

    public void requestContentFeeds(String tabName, String tagId, int faceId, String projectTagIds) {
        ApiClient.getService().getPlasticFeeds(tabName, tagId, faceId, "", projectTagIds, 10, 0, 0)
                .enqueue(new ResponseCallback<PlasticContentFeedsBean>(faceId) {
                    @Override
                    public void onSuccess(int id, PlasticContentFeedsBean bean, GMResponse<PlasticContentFeedsBean> response) {
                        contentFeedsData.postValue(new Resource2<>(bean, id));
                    }

                    @Override
                    public void onError(int id, int code, String msg) {
                        contentFeedsData.postValue(new Resource2<>(new ApiError(code, msg, id)));
                    }
                });
    }

    public void requestProjectCard(String projectIds) {
        ApiClient.getService().getPlasticSchedules(projectIds, 1, 10)
                .enqueue(new ResponseCallback<PlasticSchedulesBean>(0) {
                    @Override
                    public void onSuccess(int id, PlasticSchedulesBean bean, GMResponse<PlasticSchedulesBean> response) {
                        projectCardData.postValue(new Resource2<>(bean, id));
                    }

                    @Override
                    public void onError(int id, int code, String msg) {
                        projectCardData.postValue(new Resource2<>(new ApiError(code, msg, id)));
                    }
                });
    }
}
