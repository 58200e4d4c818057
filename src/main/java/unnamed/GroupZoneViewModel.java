/*
 * Loads a group zone's detail, rank list and welfare content, and sends follow or unfollow
 * requests for users and groups. Each result is published into its own LiveData as a Resource2
 * holding either data or an ApiError. Each LiveData is created lazily by its getter, but the
 * network callbacks post to the fields directly, so the matching getter must run before a request
 * starts. postValue lets callbacks deliver from any thread.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;
import com.torlelia.zhensuo.module.zone.bean.RankListBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailWelfareBean;

public class GroupZoneViewModel extends ViewModel {
    /**
     * Each field stays null until its getter runs; followStatusLiveData carries user follow
     * results and followActionLiveData group follow results.
     */
    public MutableLiveData<Resource2<Boolean>> followStatusLiveData;
    public MutableLiveData<Resource2<RankListBean>> rankListLiveData;
    public MutableLiveData<Resource2<GroupDetailBean>> groupDetailLiveData;
    public MutableLiveData<Resource2<Boolean>> followActionLiveData;
    public MutableLiveData<Resource2<ZoneDetailWelfareBean>> welfareLiveData;

    /**
     * Creates the instance on the first call and returns it afterwards, so observers registered
     * earlier keep receiving values.
     */
    public MutableLiveData<Resource2<Boolean>> getFollowStatusLiveData() {
        if (followStatusLiveData == null) {
            followStatusLiveData = new MutableLiveData<>();
        }
        return followStatusLiveData;
    }

    public MutableLiveData<Resource2<RankListBean>> getRankListLiveData() {
        if (rankListLiveData == null) {
            rankListLiveData = new MutableLiveData<>();
        }
        return rankListLiveData;
    }

    public MutableLiveData<Resource2<GroupDetailBean>> getGroupDetailLiveData() {
        if (groupDetailLiveData == null) {
            groupDetailLiveData = new MutableLiveData<>();
        }
        return groupDetailLiveData;
    }

    public MutableLiveData<Resource2<Boolean>> getFollowActionLiveData() {
        if (followActionLiveData == null) {
            followActionLiveData = new MutableLiveData<>();
        }
        return followActionLiveData;
    }

    public MutableLiveData<Resource2<ZoneDetailWelfareBean>> getWelfareLiveData() {
        if (welfareLiveData == null) {
            welfareLiveData = new MutableLiveData<>();
        }
        return welfareLiveData;
    }

    /**
     * Paged by page number plus an offset time and id, passed through as integers, whereas
     * loadWelfare sends its offsets as strings.
     */
    public void loadRankList(String groupId,
                             String urlType,
                             int page,
                             int offsetTime,
                             int offsetId,
                             int limit) {
        ApiClient2.getService()
                .getGroupRankList(groupId, urlType, page, offsetTime, offsetId, limit)
                .enqueue(new ResponseCallback<RankListBean>(0) {
                    @Override
                    public void onError(int httpCode, int errorCode, String errorMsg) {
                        // Only the error code and message reach observers; the HTTP status is
                        // dropped.
                        rankListLiveData.postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
                    }

                    @Override
                    public void onSuccess(int pageStatus,
                                          RankListBean groupDetailBean,
                                          GMResponse<RankListBean> response) {
                        // An empty successful response becomes an ApiError with no code or
                        // message, unlike the detail and welfare loaders, which copy the
                        // response's error_code and message.
                        if (groupDetailBean != null) {
                            rankListLiveData.postValue(new Resource2<>(groupDetailBean));
                        } else {
                            rankListLiveData.postValue(new Resource2<>(new ApiError()));
                        }
                    }
                });
    }

    public void loadGroupDetail(String groupId) {
        ApiClient2.getService()
                .getGroupInfo(groupId)
                .enqueue(new ResponseCallback<GroupDetailBean>(5) {
                    @Override
                    public void onError(int httpCode, int errorCode, String errorMsg) {
                        groupDetailLiveData.postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
                    }

                    @Override
                    public void onSuccess(int pageStatus,
                                          GroupDetailBean groupDetailBean,
                                          GMResponse<GroupDetailBean> response) {
                        if (groupDetailBean != null) {
                            groupDetailLiveData.postValue(new Resource2<>(groupDetailBean));
                        } else {
                            groupDetailLiveData.postValue(new Resource2<>(new ApiError(response.error_code, response.message)));
                        }
                    }
                });
    }

    public void loadWelfare(String groupId,
                            String tabName,
                            int page,
                            int offsetTime,
                            int offsetId,
                            int limit) {
        // offsetTime and offsetId are sent as decimal strings, for example 0 becomes "0".
        ApiClient2.getService()
                .getGroupWelfareContent(groupId, tabName, page, offsetTime + "", offsetId + "", limit)
                .enqueue(new ResponseCallback<ZoneDetailWelfareBean>(0) {
                    @Override
                    public void onError(int httpCode, int errorCode, String errorMsg) {
                        welfareLiveData.postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
                    }

                    @Override
                    public void onSuccess(int pageStatus,
                                          ZoneDetailWelfareBean groupDetailBean,
                                          GMResponse<ZoneDetailWelfareBean> response) {
                        if (groupDetailBean != null) {
                            welfareLiveData.postValue(new Resource2<>(groupDetailBean));
                        } else {
                            welfareLiveData.postValue(new Resource2<>(new ApiError(response.error_code, response.message)));
                        }
                    }
                });
    }

    /**
     * When isFollow is true the unfollow call is made, otherwise the follow call; both report to
     * followStatusLiveData.
     */
    public void followUser(String uid, boolean isFollow) {
        (isFollow ? ApiClient2.getService().doUnfollow(uid) : ApiClient2.getService().doFollow(uid)).enqueue(new ResponseCallback<String>(10) {
            @Override
            public void onError(int httpCode, int errorCode, String errorMsg) {
                followStatusLiveData.postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
            }

            @Override
            public void onSuccess(int pageStatus, String data, GMResponse<String> response) {
                // Success always publishes true whichever direction was requested, so observers
                // must know which action they asked for.
                followStatusLiveData.postValue(new Resource2<>(true));
            }
        });
    }

    /**
     * Same toggle as followUser: true sends unFollowGroup, false sends toFollowGroup.
     */
    public void followGroup(String groupId, boolean isFollow) {
        (isFollow ? ApiClient2.getService().unFollowGroup(groupId) : ApiClient2.getService().toFollowGroup(groupId)).enqueue(new ResponseCallback<String>(9) {
            @Override
            public void onError(int httpCode, int errorCode, String errorMsg) {
                // Errors are reduced to false with no ApiError, so observers learn only whether
                // the call succeeded.
                followActionLiveData.postValue(new Resource2<>(false));
            }

            @Override
            public void onSuccess(int pageStatus, String data, GMResponse<String> response) {
                followActionLiveData.postValue(new Resource2<>(true));
            }
        });
    }
}
