package unnamed;

import com.torlelia.zhensuo.module.zone.catelist.contract.CategoryCollectionContract;

/**
 * The category page's presenter: loads the page of a category (cp_id) and answers refresh events.
 */
public abstract class BaseCategoryPresenter extends BasePresenter<CategoryCollectionContract.View> {

    public abstract void loadCategoryCollection(String cid);

    public abstract void handleEvent(RefreshEvent event);
}
