package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.tag.bean.TagTabBean;

/**
 * TagSearchPresenter on /api/agile/tag/show_tab.
 */
public class TagSearchPresenter2 extends TagSearchPresenter {

    @Override
    public void loadTags() {
        ApiClient.getApi().getTagSearchTabInfo().enqueue(new ResponseCallback<TagTabBean>(0) {
            @Override
            public void onSuccess(int requestCode, TagTabBean data, GMResponse<TagTabBean> response) {
                if (isViewAttached()) {
                    getView().updateTabInfo(data);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                if (isViewAttached()) {
                    getView().updateTabInfo(null);
                }
            }
        });
    }
}
