/*
 * Category-page services list built on the welfare search list. The category id, sub-category id
 * and name arrive through setters and feed both the request and the click event. When the tab
 * becomes visible and the city differs from the last one recorded, it updates the selected area
 * and refreshes. Tapping a service card opens it and logs a detail event with category, position
 * and transaction type.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchWelfareFragment;
import com.torlelia.zhensuo.module.welfare.bean.WalfareNewItem;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CityManager;

public class CategoryWelfareFragment extends SearchWelfareFragment {
    private String subCategoryId;
    private String categoryId;
    private String categoryName;
    /**
     * Both city fields start empty, so the first visible pass only records the city without
     * refreshing.
     */
    private String currentCity = "";
    private String lastCity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAB_NAME = "service";
        PAGE_NAME = "category";
        // BUSINESS_ID gets categoryId as it stands at this point. If setCategoryId has not run yet
        // it holds null, and a later setter call does not update it.
        BUSINESS_ID = categoryId;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            currentCity = CityManager.getCity();
            String currentDistrict = CityManager.getDistrict();
            if (!TextUtils.isEmpty(currentCity) && !TextUtils.isEmpty(lastCity) && !TextUtils.equals(currentCity, lastCity)) {
                lastCity = currentCity;
                // Unlike the doctor and hospital tabs, nothing is reset first. The area is updated
                // and the list refreshed directly.
                updateSelectedArea(currentCity, currentDistrict);
                onRefresh();
            }
            if (TextUtils.isEmpty(lastCity)) {
                lastCity = currentCity;
            }
        }
    }

    @Override
    public void onItemClick(int position, Bundle eventParams) {
        Object itemData = contentAdapter.mBeans.get(position);
        if (itemData instanceof WalfareNewItem) {
            WalfareNewItem item = (WalfareNewItem) itemData;
            // The item is opened before the event is built. The position and the literal "19" are
            // passed as they are to the parent's helper.
            openWelfareItem(item, position, "19");

            HashMap<String, Object> walfare_click = new HashMap<>();
            // The tab name and "from" value are written as literals here, not read from TAB_NAME
            // or PAGE_NAME.
            walfare_click.put("tab_name", "service");
            walfare_click.put("category_name", categoryName);
            walfare_click.put("category_id", categoryId);
            walfare_click.put("service_id", item.service_id);
            walfare_click.put("from", "category");
            walfare_click.put("position", position);
            String transaction_type = getTransactionType(item.getExposure());
            // A null or empty transaction type is logged as "-1".
            walfare_click.put("transaction_type", TextUtils.isEmpty(transaction_type) ? "-1" : transaction_type);
            walfare_click.put("position_xd", getVisibleItemOffset(position));
            StatisticsSDK.onEvent("goto_welfare_detail", walfare_click);
        }
    }

    @Override
    public Call requestSearch() {
        // Uses the category and sub-category ids from the setters, so they must be set before the
        // first request: the category's services from the offset, in the order the filter picked.
        return ApiService.getInstance().getCategoryWelfareData(String.valueOf(startOffset), categoryId, subCategoryId, orderId, PAGE_NAME, lastQuery, getCategoryParams().referrer, CityManager.getCityId());
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Reports "cate_service" as this list's search type to the parent.
     */
    @Override
    public String getSearchType() {
        return "cate_service";
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        return false;
    }


}
