package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeInfo;

/**
 * Requests of a user's homepage, by the names the page calls them: requestFollow loads the
 * homepage (/api/account/homepage), requestUserInfo follows the user (api/user/follow/add) and
 * requestHomeTab unfollows (api/user/follow/del).
 */
public class UserHomePresenterImpl extends UserHomePresenter {

    @Override
    public void requestFollow(String userId) {
        ApiClient2.getApi().getUserHomeInfo(userId).enqueue(new ResponseCallback<UserHomeInfo>(0) {
            @Override
            public void onSuccess(int id, UserHomeInfo info, GMResponse<UserHomeInfo> response) {
                if (isViewAttached()) {
                    getView().updateUserInfo(info);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                if (isViewAttached()) {
                    getView().updateUserInfo(null);
                }
            }
        });
    }

    @Override
    public void requestUserInfo(final String userId) {
        ApiClient2.getApi().doFollow(userId).enqueue(new ResponseCallback<String>(1) {
            @Override
            public void onSuccess(int id, String s, GMResponse<String> response) {
                if (isViewAttached()) {
                    getView().updateFollowSuccess(userId);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void requestHomeTab(final String userId) {
        ApiClient2.getApi().doUnfollow(userId).enqueue(new ResponseCallback<String>(2) {
            @Override
            public void onSuccess(int id, String s, GMResponse<String> response) {
                if (isViewAttached()) {
                    getView().updateUnFollowSuccess(userId);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
