package com.torlelia.zhensuo.module.zone.catelist.contract;

import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

/**
 * The category page (CategoryCollectionFragment): header, tabs and their pages.
 */
public interface CategoryCollectionContract {

    interface View {
        /** The page's data; null when the request failed. */
        void updateCategoryCollectionData(CategoryCollectionData data);
    }
}
