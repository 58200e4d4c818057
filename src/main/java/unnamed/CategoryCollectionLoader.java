/*
 * Requests the category collection for a category id asynchronously and hands the result to the
 * attached view. On failure it passes null, so the view must accept null data.
 */
package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

public class CategoryCollectionLoader extends BaseCategoryPresenter {



    /**
     * Refresh events are ignored.
     */
    @Override
    public void handleEvent(RefreshEvent event) {

    }

    @Override
    public void loadCategoryCollection(String cid) {
        ApiClient2.getService().getCategoryCollectionData(cid).enqueue(new ResponseCallback<CategoryCollectionData>(0) {
            @Override
            public void onError(int type, int resultCode, String failureResponse) {
                // Both callbacks drop the result when getView() returns null at the time the
                // response arrives.
                if (CategoryCollectionLoader.this.getView() != null) {
                    CategoryCollectionLoader.this.getView().updateCategoryCollectionData(null);
                }
            }

            @Override
            public void onSuccess(int code, CategoryCollectionData response, GMResponse<CategoryCollectionData> origin) {
                if (CategoryCollectionLoader.this.getView() != null) {
                    CategoryCollectionLoader.this.getView().updateCategoryCollectionData(response);
                }
            }
        });
    }
}
