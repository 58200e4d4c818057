/*
 * Shows the service tab of search results. requestSearch builds the query, with the selected tag
 * ids joined by commas. parseItems keeps the decoded WelfareResult and hands its services list to
 * the base class, and createAdapter renders that list. Taps arrive through onItemClick, for beans
 * in the content adapter, or through onWelfareItemClick, for entries of the kept welfareResult.
 * Both open the item with openWelfareItem and then log a click event, whose row offset is measured
 * from the first visible row of a layout manager supplied by the base class.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.ui.adapter.WalfareNewAdapter;
import com.torlelia.zhensuo.module.welfare.bean.WalfareNewItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.JsonUtils;
import unnamed.CardAdapterBase;
import unnamed.JsonObject;
import unnamed.ApiService;

/**
 * PAGE_NAME, set in onCreate, is passed to the filter view and sent as page_name or from in the
 * click events.
 */
public class SearchWelfareFragment extends BaseSearchResultFragment {

    /**
     * Last decoded response, replaced by each parseItems call and read by onWelfareItemClick and
     * getWelfareResult; it is null until a response has been parsed.
     */
    public WelfareResult welfareResult;
    private WalfareNewAdapter adapter;
    /**
     * Both managers are fetched again on every offset lookup rather than cached.
     */
    private LinearLayoutManager recommendLayoutManager;
    private LinearLayoutManager listLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "search_result_welfare";
        TAB_NAME = "美购";
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void setupFilter(String query) {
        super.setupFilter(query);
        filterView.setEventFrom(PAGE_NAME);
    }

    @Override
    public void onItemClick(int position, Bundle eventParams) {
        // position indexes the adapter's whole bean list; beans that are not WalfareNewItem are
        // ignored, with no navigation and no event.
        Object item = contentAdapter.mBeans.get(position);
        if (item instanceof WalfareNewItem) {
            WalfareNewItem bean = (WalfareNewItem) item;
            openWelfareItem(bean, position, null);
            HashMap<String, Object> map = new HashMap<String, Object>();
            // In the base class's retry state the tap is logged as a recommendation click with
            // fewer fields, instead of the normal search click event.
            if (isRetryingWelfare) {
                map.put("service_id", bean.service_id);
                map.put("from", "search_result_welfare_recommend");
                map.put("position", position);
                map.put("transaction_type", getTransactionType(bean.getExposure()));
                map.put("position_xd", getVisibleItemOffset(position));
                StatisticsSDK.onEvent("goto_welfare_detail", map);
            } else {
                map.put("query", getSearchQuery());
                map.put("page_name", PAGE_NAME);
                map.put("position", position);
                map.put("is_advertise", bean.ad_str);
                map.put("business_id", bean.service_id);
                map.put("order_by", filterView.getSelectedOrderName());
                map.put("is_groupbuy", bean.is_groupbuy ? 1 : 0);
                map.put("transaction_type", getTransactionType(bean.getExposure()));
                map.put("position_xd", getVisibleItemOffset(position));
                StatisticsSDK.onEvent("search_result_welfare_click_item", map);
            }
        }
    }

    @Override
    public void onWelfareItemClick(int position) {
        if (welfareResult != null && welfareResult.services != null) {
            // Here position indexes welfareResult.services directly, and the offset comes from the
            // list layout manager, not the recommendation one.
            WalfareNewItem item = welfareResult.services.get(position);
            openWelfareItem(item, position, null);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("query", getSearchQuery());
            map.put("page_name", PAGE_NAME);
            map.put("position", position);
            map.put("is_advertise", item.ad_str);
            map.put("business_id", item.service_id);
            map.put("order_by", filterView.getSelectedOrderName());
            map.put("is_groupbuy", item.is_groupbuy ? 1 : 0);
            map.put("transaction_type", getTransactionType(item.getExposure()));
            map.put("position_xd", getListItemOffset(position));
            StatisticsSDK.onEvent("search_result_welfare_click_item", map);
        }
    }

    /**
     * 获取可见item的offset。用于打点
     *
     * @return position相对第一个可见item的偏移，不可见时为0
     */
    protected int getVisibleItemOffset(int position) {
        // With a first visible row of 3 and a tap at position 5, the offset is 3 in retry mode,
        // where the base steps back one to 2 unless it is already 0, and 2 otherwise.
        recommendLayoutManager = getWelfareLayoutManager();
        int offset = 0;
        if (recommendLayoutManager != null) {
            int visibleFirstPosition;
            if (isRetryingWelfare) {
                visibleFirstPosition = recommendLayoutManager.findFirstVisibleItemPosition() == 0 ? recommendLayoutManager.findFirstVisibleItemPosition() : recommendLayoutManager.findFirstVisibleItemPosition() - 1;
            } else {
                visibleFirstPosition = recommendLayoutManager.findFirstVisibleItemPosition();
            }

            // Positions before the computed base report 0, as does a null layout manager.
            if (position < visibleFirstPosition) {
                offset = 0;
            } else {
                offset = position - visibleFirstPosition;
            }
        }
        return offset;
    }

    /**
     * 获取item相对列表第一个可见item的偏移
     */
    private int getListItemOffset(int position) {
        int offset = 0;
        listLayoutManager = getListLayoutManager();
        if (listLayoutManager != null) {
            // Example: first visible row 4, position 7 gives 3; position 2 gives 0.
            int visibleFirstPosition = listLayoutManager.findFirstVisibleItemPosition();
            if (position < visibleFirstPosition) {
                offset = 0;
            } else {
                offset = position - visibleFirstPosition;
            }
        }
        return offset;
    }

    /**
     * Reads transaction_type from the item's exposure JSON; a null or empty exposure, or JSON
     * without that key, yields an empty string.
     */
    protected String getTransactionType(String exposure) {
        if (TextUtils.isEmpty(exposure)) {
            return "";
        } else {
            JsonObject exposureJsonObject = JsonObject.parse(exposure);
            if (exposureJsonObject.containsKey("transaction_type")) {
                return exposureJsonObject.getString("transaction_type");
            } else {
                return "";
            }
        }
    }

    @Override
    protected CardAdapterBase<WalfareNewItem> createAdapter(List beans) {
        adapter = new WalfareNewAdapter(getActivity(), beans, true, false, "service_id");
        return adapter;
    }

    @Override
    public void onItemViewed(int since) {

    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    protected List<String> getRecommendKeywords() {
        return null;
    }

    /**
     * parameter becomes the cpc_referer value appended to gm_url; null or empty becomes 0, and the
     * native detail screen always gets 0.
     */
    protected void openWelfareItem(WalfareNewItem item, int pos, String parameter) {
        String url;

        // Ad items send an extra click event first; any exception while building or sending it is
        // printed, so navigation still goes ahead.
        if (!TextUtils.isEmpty(item.ad_str) && filterView != null) {
            try {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("service_id", item.service_id);
                params.put("from", PAGE_NAME);
                params.put("position", pos);
                params.put("tag_id", this.filterTagId);
                params.put("transaction_type", item.business_type);
                params.put("position_xd", item.ordering);
                StatisticsSDK.onEvent("click_adposition_welfare_item", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String data = item.gm_url;
        if (!TextUtils.isEmpty(data)) {
            url = data;
            try {
                // Uses & when the URL already has a query string, otherwise ?, so a gm_url ending
                // in ?id=1 with no parameter gets &cpc_referer=0 appended.
                if (data.contains("?")) {
                    url += (TextUtils.isEmpty(parameter)) ? ("&cpc_referer=0") : ("&cpc_referer=" + parameter);
                } else {
                    url += (TextUtils.isEmpty(parameter)) ? ("?cpc_referer=0") : ("?cpc_referer=" + parameter);
                }
                // startActivity throws when no app handles the URL; the catch only prints it, so
                // the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Items without gm_url open the native detail screen, keyed by service_id and
            // service_item_id.
            Intent intent = new Intent(getActivity(), WelfareDetailActivityNative.class);
            intent.putExtra("service_id", item.service_id);
            intent.putExtra("service_item_id", item.service_item_id);
            intent.putExtra("cpc_referer", "0");
            startActivity(intent);
        }
    }

    @Override
    public List parseItems(String responseBody) {
        // The whole result is kept for getWelfareResult and onWelfareItemClick; only services goes
        // to the base class.
        welfareResult = JsonUtils.fromJson(responseBody, WelfareResult.class);
        return welfareResult.services;
    }

    @Override
    protected WelfareResult getWelfareResult() {
        return welfareResult != null ? welfareResult : null;
    }

    @Override
    public Call requestSearch() {
        StringBuilder stringBuilder = new StringBuilder();
        // Commas go between ids only, so [3, 7, 9] becomes 3,7,9 and an empty list sends an empty
        // string.
        for (int i = 0; i < selectedTagIds.size(); i++) {
            if (selectedTagIds.size() - 1 != i) {
                stringBuilder.append(selectedTagIds.get(i) + ",");
            } else {
                stringBuilder.append(selectedTagIds.get(i));
            }
        }

        // startOffset is sent as a string for paging, and the AppConfig content-search flag as 1
        // or 0.
        return ApiService.getInstance().getSearchWelfare(searchQuery, filterRegion, orderId, filterTagId, filterSubRegion, inputType, null, null, String.valueOf(startOffset), stringBuilder.toString(), AppConfig.getConfig().is_content_search ? 1 : 0, null);
    }


    @Override
    public String getSearchType() {
        return "service";
    }
}
