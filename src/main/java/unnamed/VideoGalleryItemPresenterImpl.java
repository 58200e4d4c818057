package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.gallery.video.contract.VideoGalleryItemContract;

/**
 * VideoGalleryItemPresenter on the post (tractate) vote/favour endpoints and the user follow
 * endpoints. The view shows votes and favourites before the answer, so their errors only toast.
 */
public class VideoGalleryItemPresenterImpl extends BasePresenter<VideoGalleryItemContract.View>
        implements VideoGalleryItemPresenter {

    @Override
    public void changeVote(boolean vote, String dataType, String id) {
        (vote ? ApiClient.getApi().tractateVote(id, "", dataType)
                : ApiClient.getApi().tractateCancelVote(id, "", dataType)).enqueue(toastOnError());
    }

    @Override
    public void changeFavor(boolean favor, String dataType, String id) {
        (favor ? ApiClient.getApi().tractateFavor(id, dataType)
                : ApiClient.getApi().tractateCancelFavor(id, dataType)).enqueue(toastOnError());
    }

    @Override
    public void follow(String uid) {
        ApiClient.getApi().doFollow(uid).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestCode, String data, GMResponse<String> response) {
                if (isViewAttached()) {
                    getView().updateFollowSuccess();
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils.showMessage(error);
            }
        });
    }

    @Override
    public void unfollow(String uid) {
        ApiClient.getApi().doUnfollow(uid).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestCode, String data, GMResponse<String> response) {
                if (isViewAttached()) {
                    getView().updateUnFollowSuccess();
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils.showMessage(error);
            }
        });
    }

    private ResponseCallback<JsonObjectWrapper> toastOnError() {
        return new ResponseCallback<JsonObjectWrapper>(0) {
            @Override
            public void onSuccess(int requestCode, JsonObjectWrapper data, GMResponse<JsonObjectWrapper> response) {
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils.showMessage(error);
            }
        };
    }
}
