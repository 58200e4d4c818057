package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;

/**
 * Fetches a user's recommendation data and album pages and hands each result to the attached view.
 * On failure it passes null, so the view's update methods must treat null as a failed load. Each
 * callback checks isViewAttached first, so a reply arriving after the view detached is dropped.
 */
public class UserHomeDataFetcher extends UserHomeDataLoader {
    @Override
    public void loadRecommendData(String userFaceId) {
        // Request id 0 marks the recommendation call, and id 1 below marks the album call.
        ApiClient2.getApi().getUserHomeRcmdData(userFaceId).enqueue(new ResponseCallback<IndexV7>(0) {
            @Override
            public void onSuccess(int id, IndexV7 obj, GMResponse<IndexV7> response) {
                if (UserHomeDataFetcher.this.isViewAttached()) {
                    UserHomeDataFetcher.this.getView().updateRecommendData(obj);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                if (UserHomeDataFetcher.this.isViewAttached()) {
                    // Errors reach the view as a null recommendation object instead of an error
                    // code.
                    UserHomeDataFetcher.this.getView().updateRecommendData(null);
                }
            }
        });
    }

    @Override
    public void loadAlbumData(String userFaceId, String pageToken, String lastHierarchyData) {
        // pageToken and lastHierarchyData are passed through unchanged, so the caller keeps the
        // album paging state.
        ApiClient2.getApi().getUserHomeAlbumData(userFaceId, pageToken,  lastHierarchyData).enqueue(new ResponseCallback<UserHomeAlbumData>(1) {
            @Override
            public void onSuccess(int id, UserHomeAlbumData data, GMResponse<UserHomeAlbumData> response) {
                if (UserHomeDataFetcher.this.isViewAttached()) {
                    UserHomeDataFetcher.this.getView().updateAlbumData(data);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                if (UserHomeDataFetcher.this.isViewAttached()) {
                    // As with recommendations, a failed album page is delivered as null.
                    UserHomeDataFetcher.this.getView().updateAlbumData(null);
                }
            }
        });
    }
}
