package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAllData;

/**
 * The "all" tab: loadList pages through the user's cards (/api/user/my_page/all), loadDetail
 * loads recommended cards from an offset (api/index/feed_content). Failures reach the view as
 * null.
 */
public class UserHomeAllPresenterImpl extends UserHomeAllPresenter {

    @Override
    public void loadList(String uid, String lastID) {
        ApiClient2.getApi().getUserHomeAll(uid, lastID).enqueue(new ResponseCallback<UserHomeAllData>(0) {
            @Override
            public void onSuccess(int id, UserHomeAllData data, GMResponse<UserHomeAllData> response) {
                if (isViewAttached()) {
                    getView().updateAllCardData(data);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                if (isViewAttached()) {
                    getView().updateAllCardData(null);
                }
            }
        });
    }

    @Override
    public void loadDetail(String offset) {
        ApiClient2.getApi().getUserHomeRcmdData(offset).enqueue(new ResponseCallback<IndexV7>(1) {
            @Override
            public void onSuccess(int id, IndexV7 data, GMResponse<IndexV7> response) {
                if (isViewAttached()) {
                    getView().updateRecommendData(data);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                if (isViewAttached()) {
                    getView().updateRecommendData(null);
                }
            }
        });
    }
}
