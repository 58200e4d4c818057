package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.tag.bean.HotTagBean;

import retrofit2.Call;

/**
 * A tag search tab's presenter: the tab's tags matching the keyword (/api/agile/tag/search), its
 * default suggestions (/api/agile/tag/get) and the creation of a tag the user names
 * (/api/agile/tag/create). The search is one page.
 */
public class TagCatePresenter extends TagCateFragmentPresenter {
    private String keyword = "";
    private String tabType = "";

    public void setSearchParams(String keyword, String tabType) {
        this.keyword = keyword == null ? "" : keyword;
        this.tabType = tabType == null ? "" : tabType;
    }

    @Override
    public Call<GMResponse<HotTagBean>> createCall(int page) {
        return ApiClient2.getService().getTagCateSearchInfo(keyword, tabType);
    }

    public void loadDefaultSuggest(String tabType) {
        ApiClient2.getService().getDefaultSearchInfo(tabType).enqueue(new ResponseCallback<HotTagBean>(0) {
            @Override
            public void onSuccess(int requestCode, HotTagBean data, GMResponse<HotTagBean> response) {
                if (isViewAttached()) {
                    getView().updateDefaultSearchInfo(data);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                if (isViewAttached()) {
                    getView().updateDefaultSearchInfo(null);
                }
            }
        });
    }

    public void createDiyTag(String name) {
        ApiClient2.getService().createDiyTag(name).enqueue(new ResponseCallback<HotTagBean.HotTag>(0) {
            @Override
            public void onSuccess(int requestCode, HotTagBean.HotTag data, GMResponse<HotTagBean.HotTag> response) {
                if (isViewAttached() && data != null) {
                    getView().updateCreateDiyTagResult(data);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils2.showCustomMessage(error);
            }
        });
    }
}
