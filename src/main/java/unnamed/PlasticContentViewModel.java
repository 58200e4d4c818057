package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;

/**
 * Loads the cases of a face tag (diaries, posts, answers, ...) page by page for the tag detail
 * page; each page, or the error, goes to feedsLiveData.
 */
public class PlasticContentViewModel extends ViewModel {
    public static final int PAGE_SIZE = 10;

    public final MutableLiveData<Resource2<PlasticContentFeedsBean>> feedsLiveData = new MutableLiveData<>();

    /**
     * offset is the server's cursor (empty for the first page); the first-page diary and post ids
     * put the case the user came from on top.
     */
    public void loadFeeds(String tabName, String tagId, int faceId, String offset, String tagIdList,
                          int firstPageDiaryId, int firstPageTractateId) {
        ApiClient2.getService().getPlasticFeeds(tabName, tagId, faceId, offset, tagIdList, PAGE_SIZE,
                firstPageDiaryId, firstPageTractateId).enqueue(new ResponseCallback<PlasticContentFeedsBean>(0) {
            @Override
            public void onSuccess(int code, PlasticContentFeedsBean data, GMResponse<PlasticContentFeedsBean> response) {
                feedsLiveData.postValue(new Resource2<>(data));
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                feedsLiveData.postValue(new Resource2<>(new ApiError(errorCode, message)));
            }
        });
    }
}
