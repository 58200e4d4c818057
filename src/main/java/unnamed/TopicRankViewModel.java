package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.zone.bean.RankListBean;

/**
 * The topic form of GroupZoneViewModel's ranking part: the rank list comes from the topic
 * content call, and following a user on the list posts to the follow status.
 */
public class TopicRankViewModel extends ViewModel {
    public MutableLiveData<Resource2<Boolean>> followStatusLiveData;
    public MutableLiveData<Resource2<RankListBean>> rankListLiveData;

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

    public void loadRankList(String tabType, String topicId, int page, int targetId, int targetType, int sort) {
        ApiClient2.getService()
                .getTopicRankList(tabType, topicId, page, targetId, targetType, sort)
                .enqueue(new ResponseCallback<RankListBean>(0) {
                    @Override
                    public void onError(int httpCode, int errorCode, String errorMsg) {
                        getRankListLiveData().postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
                    }

                    @Override
                    public void onSuccess(int pageStatus, RankListBean rankList, GMResponse<RankListBean> response) {
                        getRankListLiveData().postValue(rankList != null ? new Resource2<>(rankList) : new Resource2<>(new ApiError()));
                    }
                });
    }

    /** followed is the user's state before the tap: a followed user is unfollowed. */
    public void followUser(String uid, boolean followed) {
        (followed ? ApiClient2.getService().doUnfollow(uid) : ApiClient2.getService().doFollow(uid)).enqueue(new ResponseCallback<String>(10) {
            @Override
            public void onError(int httpCode, int errorCode, String errorMsg) {
                getFollowStatusLiveData().postValue(new Resource2<>(new ApiError(errorCode, errorMsg)));
            }

            @Override
            public void onSuccess(int pageStatus, String data, GMResponse<String> response) {
                getFollowStatusLiveData().postValue(new Resource2<>(true));
            }
        });
    }
}
