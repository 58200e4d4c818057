package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicBasicBean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicContentbean;

/**
 * Loads a group topic page (its header and tabs), its feed, and joins or leaves it.
 */
public class GroupTopicViewModel extends ViewModel {
    public MutableLiveData<Resource2<GroupTopicBasicBean>> detailData;
    public MutableLiveData<Resource2<Boolean>> focusData;
    public MutableLiveData<Resource<GroupTopicContentbean>> result;

    public MutableLiveData<Resource2<GroupTopicBasicBean>> getDetailData() {
        if (detailData == null) {
            detailData = new MutableLiveData<>();
        }
        return detailData;
    }

    public MutableLiveData<Resource2<Boolean>> getFocusData() {
        if (focusData == null) {
            focusData = new MutableLiveData<>();
        }
        return focusData;
    }

    public MutableLiveData<Resource<GroupTopicContentbean>> getResult() {
        if (result == null) {
            result = new MutableLiveData<>();
        }
        return result;
    }

    public void loadDetail(String groupTopicId) {
        ApiClient2.getService().getTopicBaisc(groupTopicId).enqueue(new ResponseCallback<GroupTopicBasicBean>(0) {
            @Override
            public void onError(int httpCode, int errorCode, String errorMsg) {
                getDetailData().postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
            }

            @Override
            public void onSuccess(int code, GroupTopicBasicBean data, GMResponse<GroupTopicBasicBean> response) {
                if (data != null) {
                    getDetailData().postValue(new Resource2<>(data));
                } else {
                    getDetailData().postValue(new Resource2<>(new ApiError(response.error_code, response.message)));
                }
            }
        });
    }

    /** joined is the state before the tap: a joined topic is left, any other is joined. */
    public void changeFocus(String groupTopicId, boolean joined) {
        (joined ? ApiClient2.getService().topicGroupUnFollow(groupTopicId)
                : ApiClient2.getService().topicGroupFollow(groupTopicId)).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onError(int httpCode, int errorCode, String errorMsg) {
                getFocusData().postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
            }

            @Override
            public void onSuccess(int code, String data, GMResponse<String> response) {
                getFocusData().postValue(new Resource2<>(true));
            }
        });
    }

    /** tabType is the feed (e.g. "choice"); sort is the filter picked in the header. */
    public void loadContent(String tabType, String groupTopicId, int page, int targetId, int targetType, int sort) {
        ApiClient2.getService().getTopicContent(tabType, groupTopicId, page, targetId, targetType, sort)
                .enqueue(new ResponseCallback<GroupTopicContentbean>(0) {
                    @Override
                    public void onError(int httpCode, int errorCode, String errorMsg) {
                        getResult().postValue(new Resource<>(new ApiError(errorCode, errorMsg)));
                    }

                    @Override
                    public void onSuccess(int code, GroupTopicContentbean data, GMResponse<GroupTopicContentbean> response) {
                        if (data != null) {
                            getResult().postValue(new Resource<>(data));
                        } else {
                            getResult().postValue(new Resource<>(new ApiError(response.error_code, response.message)));
                        }
                    }
                });
    }
}
