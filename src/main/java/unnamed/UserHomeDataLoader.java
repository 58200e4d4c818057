package unnamed;

import com.torlelia.zhensuo.module.userhome.contract.UserHomeAlbumContract;

/**
 * Loads the album tab: the user's pictures a page at a time, then recommended cards from an
 * offset. Subclasses do the requests.
 */
public abstract class UserHomeDataLoader extends BasePresenter<UserHomeAlbumContract.View> {

    public abstract void loadRecommendData(String offset);

    public abstract void loadAlbumData(String userId, String page, String count);

    public void loadAlbum(String userId, String page, String pageSize) {
        loadAlbumData(userId, page, pageSize);
    }

    public void loadRecommend(String offset) {
        loadRecommendData(offset);
    }
}
