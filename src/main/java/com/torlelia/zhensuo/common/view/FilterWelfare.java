/*
 * A three-tab filter bar (province, section, order) that loads its options from
 * ApiClient.requestWelfareFilter and shows one option list at a time in a drop-down panel. The
 * constructor inflates the layout, wires tab and list-item clicks, and starts a silent load.
 * handleWelfareFilter fills the three lists and adapters, then preselects rows by id. Tapping an
 * item updates that id and its tab label, reports all three current ids to
 * OnTabItemSelectedListener, and closes the panel. mTabId records the last tapped tab so
 * hideFilterContent knows which tab to deselect. The isSelected...Inited flags limit the default
 * preselection to one success per list, and updateData resets only the province flag.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.bean.FilterDataOrder;
import com.torlelia.zhensuo.module.expert.bean.FilterDataProvince;
import com.torlelia.zhensuo.module.expert.bean.FilterDataSection;
import com.torlelia.zhensuo.module.welfare.bean.WelfareFilterData;

import org.apache.http.Header;

import java.util.List;

import unnamed.ApiClient;
import unnamed.FilterOrderAdapter;
import unnamed.FilterProvinceAdapter;
import unnamed.FilterSectionAdapter;
import com.alibaba.fastjson.JSONException;
import unnamed.JsonUtils;
import unnamed.ToastUtil;

public class FilterWelfare extends LinearLayout implements View.OnClickListener {

    /**
     * Tab headers. The selected state marks which tab's list is open, and onClick toggles on it.
     */
    private RelativeLayout rl_province, rl_section, rl_order;
    TextView tv_province, tv_section, tv_order;

    /**
     * Drop-down panel holding the three option lists, the loading view and bottom_view. It stays
     * hidden until a tab opens it.
     */
    private RelativeLayout rl_content;

    private LinearLayout ll_province, ll_section, ll_order;
    private SpringbackListView lv_province, lv_section, lv_order;
    /**
     * These stay null until a load returns that list. showFilterContent requests again while any
     * of them is null.
     */
    List<FilterDataProvince> provinceList;
    List<FilterDataSection> sectionList;
    List<FilterDataOrder> orderList;

    FilterProvinceAdapter provinceAdapter;
    FilterSectionAdapter sectionAdapter;
    FilterOrderAdapter orderAdapter;

    private LoadingStatusView loadingView;

    /**
     * Current filter ids, read by the getters and sent to the listener. These defaults hold until
     * a load or a user pick replaces them, and the first successful load looks up the section and
     * order rows whose ids match them.
     */
    String selectedProvinceId = "nationwide";
    String selectedSectionId = "all";
    String selectedOrderId = "0";

    //标识当前选中的Item行, 初始化为-1, 即默认没有选中项
    int selectedProvinceIndex = -1;
    int selectedSectionIndex = -1;
    int selectedOrderIndex = -1;

    private int mTabId;//当前点击的标签id，通过点击事件设置
    /**
     * Set once the row matching the wanted id is found. While false, each successful load repeats
     * the lookup; updateData clears only the province flag.
     */
    private boolean isSelectedProvinceInited;
    private boolean isSelectedSectionInited;
    private boolean isSelectedOrderInited;

    OnTabItemSelectedListener mOnTabItemSelectedListener;
    private OnLoadFinishListener mOnLoadFinishListener;

    public FilterWelfare(Context context) {
        this(context, null);
    }

    public FilterWelfare(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this layout itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_filter_welfare_layout, this);

        rl_province = (RelativeLayout) findViewById(R.id.rl_province);
        rl_section = (RelativeLayout) findViewById(R.id.rl_section);
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        rl_province.setOnClickListener(this);
        rl_section.setOnClickListener(this);
        rl_order.setOnClickListener(this);

        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_section = (TextView) findViewById(R.id.tv_section);
        tv_order = (TextView) findViewById(R.id.tv_order);

        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // The panel starts hidden, and a tap on bottom_view closes it again.
        rl_content.setVisibility(GONE);
        findViewById(R.id.bottom_view).setOnClickListener(this);

        ll_province = (LinearLayout) rl_content.findViewById(R.id.ll_province);
        ll_section = (LinearLayout) rl_content.findViewById(R.id.ll_section);
        ll_order = (LinearLayout) rl_content.findViewById(R.id.ll_order);

        lv_province = (SpringbackListView) ll_province.findViewById(2131231208);
        lv_section = (SpringbackListView) ll_section.findViewById(2131231210);
        lv_order = (SpringbackListView) ll_order.findViewById(2131231212);

        // Adds the 1px divider header only while the inner list holds fewer than two header views.
        if (lv_province.getRefreshableView().getHeaderViewsCount() < 2) {
            lv_province.getRefreshableView().addHeaderView(getHeaderDivider());
        }
        if (lv_section.getRefreshableView().getHeaderViewsCount() < 2) {
            lv_section.getRefreshableView().addHeaderView(getHeaderDivider());
        }
        if (lv_order.getRefreshableView().getHeaderViewsCount() < 2) {
            lv_order.getRefreshableView().addHeaderView(getHeaderDivider());
        }

        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                try {
                    // The row id, cast to int, indexes provinceList. The raw position would also
                    // count the header divider row above. The bounds check ignores ids past the
                    // end, and any exception is caught and the tap dropped.
                    selectedProvinceIndex = (int) id;
                    provinceAdapter.setSelectedPosition(selectedProvinceIndex);
                    if (selectedProvinceIndex < provinceList.size()) {
                        selectedProvinceId = provinceList.get(selectedProvinceIndex).id;
                        tv_province.setText(provinceList.get(selectedProvinceIndex).name + "");
                        if (mOnTabItemSelectedListener != null) {
                            // Reports all three current ids, not just the one that changed. The
                            // panel closes here only when a listener is registered.
                            mOnTabItemSelectedListener.onItemSelected(selectedProvinceId, selectedSectionId, selectedOrderId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        lv_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                try {
                    // Same flow as the province list, applied to sectionList and tv_section.
                    selectedSectionIndex = (int) id;
                    sectionAdapter.setSelectedPosition(selectedSectionIndex);
                    if (selectedSectionIndex < sectionList.size()) {
                        selectedSectionId = sectionList.get(selectedSectionIndex).id;
                        tv_section.setText(sectionList.get(selectedSectionIndex).name + "");
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onItemSelected(selectedProvinceId, selectedSectionId, selectedOrderId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                try {
                    // Same flow as the province list, applied to orderList and tv_order.
                    selectedOrderIndex = (int) id;
                    orderAdapter.setSelectedPosition(selectedOrderIndex);
                    if (selectedOrderIndex < orderList.size()) {
                        selectedOrderId = orderList.get(selectedOrderIndex).id;
                        tv_order.setText(orderList.get(selectedOrderIndex).name + "");
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onItemSelected(selectedProvinceId, selectedSectionId, selectedOrderId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        loadingView = (LoadingStatusView) rl_content.findViewById(R.id.rl_loading_status);
        // Retry reloads with the loading view shown, so the outcome is reported through
        // loadSuccess or loadFailed.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                toGetData(true);
            }
        });

        // The first load is silent: the loading view stays hidden, and a failure shows nothing.
        // Opening the panel while any list is still null requests the data again, this time with
        // loading shown.
        toGetData(false);
    }

    /**
     * Builds a full-width, 1px-tall view in color_ff707070, used as a list header divider.
     */
    private View getHeaderDivider() {
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getContext().getResources().getColor(R.color.color_ff707070));
        return view;
    }

    /**
     * Tapping the open tab closes the panel. Tapping another tab selects it, deselects the other
     * two and shows only its list. mTabId is set first so hideFilterContent deselects the right
     * tab; bottom_view does not change mTabId.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_province:
                mTabId = view.getId();
                if (rl_province.isSelected()) {
                    hideFilterContent();
                } else {
                    rl_province.setSelected(true);
                    rl_section.setSelected(false);
                    rl_order.setSelected(false);
                    ll_province.setVisibility(View.VISIBLE);
                    ll_section.setVisibility(View.GONE);
                    ll_order.setVisibility(View.GONE);
                    showFilterContent();
                }
                break;
            case R.id.rl_section:
                mTabId = view.getId();
                if (rl_section.isSelected()) {
                    hideFilterContent();
                } else {
                    rl_province.setSelected(false);
                    rl_section.setSelected(true);
                    rl_order.setSelected(false);
                    ll_province.setVisibility(View.GONE);
                    ll_section.setVisibility(View.VISIBLE);
                    ll_order.setVisibility(View.GONE);
                    showFilterContent();
                }
                break;
            case R.id.rl_order:
                mTabId = view.getId();
                if (rl_order.isSelected()) {
                    hideFilterContent();
                } else {
                    rl_province.setSelected(false);
                    rl_section.setSelected(false);
                    rl_order.setSelected(true);
                    ll_province.setVisibility(View.GONE);
                    ll_section.setVisibility(View.GONE);
                    ll_order.setVisibility(View.VISIBLE);
                    showFilterContent();
                }
                break;
            case R.id.bottom_view:
                hideFilterContent();
                break;
        }
    }

    /**
     * Deselects only the tab recorded in mTabId. When it matches none (for example 0, before any
     * tab tap), all three are deselected. It then hides the loading view and the panel.
     */
    final void hideFilterContent() {
        switch (mTabId) {
            case R.id.rl_province:
                rl_province.setSelected(false);
                break;
            case R.id.rl_section:
                rl_section.setSelected(false);
                break;
            case R.id.rl_order:
                rl_order.setSelected(false);
                break;
            default:
                rl_province.setSelected(false);
                rl_section.setSelected(false);
                rl_order.setSelected(false);
                break;
        }
        loadingView.setVisibility(GONE);
        rl_content.setVisibility(GONE);
    }

    /**
     * Acts only when the panel is not already shown. If any of the three lists is still null, it
     * requests the data again with the loading view visible.
     */
    private void showFilterContent() {
        if (!rl_content.isShown()) {
            rl_content.setVisibility(View.VISIBLE);
            if (provinceList == null || sectionList == null || orderList == null) {
                toGetData(true);
            }
        }
    }

    /**
     * showLoading decides whether the loading view appears and whether loadSuccess or loadFailed
     * is called. A silent load only updates the lists.
     */
    final void toGetData(final boolean showLoading) {
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }

        ApiClient.requestWelfareFilter(getContext(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Response response = JsonUtils.fromJson(responseString, Response.class);
                    // An error code of 0 means success and the data payload is parsed. Any other
                    // code only toasts response.message.
                    if (response.error == 0) {
                        WelfareFilterData data = JsonUtils.fromJson(response.data, WelfareFilterData.class);
                        handleWelfareFilter(data, showLoading);
                    } else {
                        ToastUtil.showToast(getContext(), response.message);
                    }
                } catch (JSONException e) {
                    handleWelfareFilter(null, showLoading);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handleWelfareFilter(null, showLoading);
            }
        });
    }

    /**
     * If data is null, only a loading request marks failure. Otherwise each non-null list replaces
     * the old one, and a null list keeps it. The user location is applied only while the province
     * flag is unset, after provinceList is filled so the row lookup can use it. Finally the load
     * listener fires, and a loading request marks success.
     */
    final void handleWelfareFilter(WelfareFilterData data, boolean showLoading) {
        if (data == null) {
            if (showLoading) {
                loadingView.loadFailed();
            }
        } else {
            handleFilterDataProvince(data.provinces);
            handleFilterDataSection(data.sections);
            handleFilterDataOrder(data.orders);
            if (!isSelectedProvinceInited) {
                handleUserLocation(data.user_location);
            }

            if (mOnLoadFinishListener != null) {
                mOnLoadFinishListener.onLoadFinish();
            }

            if (showLoading) {
                loadingView.loadSuccess();
            }
        }
    }

    /**
     * Reuses the adapter on reloads and creates and attaches it only the first time. It then
     * reapplies the label for a selected index still in range; for example, index 3 in a reloaded
     * list of 2 leaves the label unchanged.
     */
    private void handleFilterDataProvince(List<FilterDataProvince> list) {
        if (list != null) {
            provinceList = list;
            if (provinceAdapter != null) {
                provinceAdapter.setData(provinceList);
                provinceAdapter.notifyDataSetChanged();
            } else {
                provinceAdapter = new FilterProvinceAdapter(getContext(), provinceList);
                lv_province.setAdapter(provinceAdapter);
            }
            if (selectedProvinceIndex != -1 && selectedProvinceIndex < provinceList.size()) {
                tv_province.setText(provinceList.get(selectedProvinceIndex).name + "");
            }
        }
    }

    /**
     * Like the province handler, but the first successful load also selects the row whose id
     * equals selectedSectionId ("all" by default). If no row matches, the flag stays false and the
     * lookup repeats on the next load.
     */
    private void handleFilterDataSection(List<FilterDataSection> list) {
        if (list != null) {
            sectionList = list;
            if (sectionAdapter != null) {
                sectionAdapter.setData(sectionList);
                sectionAdapter.notifyDataSetChanged();
            } else {
                sectionAdapter = new FilterSectionAdapter(getContext(), sectionList);
                lv_section.setAdapter(sectionAdapter);
            }
            if (selectedSectionIndex != -1 && selectedSectionIndex < sectionList.size()) {
                tv_section.setText(sectionList.get(selectedSectionIndex).name + "");
            }
            if (!isSelectedSectionInited) {
                initSelectedSection(selectedSectionId);
            }
        }
    }

    /**
     * Like the section handler, looking up selectedOrderId ("0" by default) until a row matches.
     */
    private void handleFilterDataOrder(List<FilterDataOrder> list) {
        if (list != null) {
            orderList = list;
            if (orderAdapter != null) {
                orderAdapter.setData(orderList);
                orderAdapter.notifyDataSetChanged();
            } else {
                orderAdapter = new FilterOrderAdapter(getContext(), orderList);
                lv_order.setAdapter(orderAdapter);
            }
            if (selectedOrderIndex != -1 && selectedOrderIndex < orderList.size()) {
                tv_order.setText(orderList.get(selectedOrderIndex).name + "");
            }
            if (!isSelectedOrderInited) {
                initSelectedOrder(selectedOrderId);
            }
        }
    }

    /**
     * Only a non-empty location id replaces selectedProvinceId and triggers the row lookup. A
     * non-empty name then sets the label, even when no row matched.
     */
    private void handleUserLocation(FilterDataProvince userLocation) {
        if (userLocation != null) {
            if (!TextUtils.isEmpty(userLocation.id)) {
                selectedProvinceId = userLocation.id;
                initSelectedProvince(selectedProvinceId);
            }
            if (!TextUtils.isEmpty(userLocation.name)) {
                tv_province.setText(userLocation.name);
            }
        }
    }

    public String getSelectedProvinceId() {
        return selectedProvinceId;
    }

    public String getSelectedSectionId() {
        return selectedSectionId;
    }

    public String getSelectedOrderId() {
        return selectedOrderId;
    }

    /**
     * Scans for the first non-null row whose id equals id, so each row's id must be non-null. On a
     * match it sets the label and selects that row; with no match nothing changes and the flag
     * stays false.
     */
    private void initSelectedProvince(String id) {
        if (provinceList != null) {
            for (int i = 0; i < provinceList.size(); i++) {
                FilterDataProvince province = provinceList.get(i);
                if (province != null && province.id.equals(id)) {
                    tv_province.setText(province.name);
                    setSelectedProvinceItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Stores the index, refreshes or creates the adapter, highlights the row, and marks the
     * province preselection as done.
     */
    private void setSelectedProvinceItem(int position) {
        selectedProvinceIndex = position;
        if (provinceAdapter != null) {
            provinceAdapter.setData(provinceList);
            provinceAdapter.notifyDataSetChanged();
        } else {
            provinceAdapter = new FilterProvinceAdapter(getContext(), provinceList);
            lv_province.setAdapter(provinceAdapter);
        }
        provinceAdapter.setSelectedPosition(position);
        isSelectedProvinceInited = true;
    }

    /**
     * Same lookup as initSelectedProvince, over sectionList.
     */
    private void initSelectedSection(String id) {
        if (sectionList != null) {
            for (int i = 0; i < sectionList.size(); i++) {
                FilterDataSection section = sectionList.get(i);
                if (section != null && section.id.equals(id)) {
                    tv_section.setText(section.name);
                    setSelectedSectionItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Same as setSelectedProvinceItem, for the section list and its flag.
     */
    private void setSelectedSectionItem(int position) {
        selectedSectionIndex = position;
        if (sectionAdapter != null) {
            sectionAdapter.setData(sectionList);
            sectionAdapter.notifyDataSetChanged();
        } else {
            sectionAdapter = new FilterSectionAdapter(getContext(), sectionList);
            lv_section.setAdapter(sectionAdapter);
        }
        sectionAdapter.setSelectedPosition(position);
        isSelectedSectionInited = true;
    }

    /**
     * Same lookup as initSelectedProvince, over orderList.
     */
    private void initSelectedOrder(String id) {
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                FilterDataOrder order = orderList.get(i);
                if (order != null && order.id.equals(id)) {
                    tv_order.setText(order.name);
                    setSelectedOrderItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Same as setSelectedProvinceItem, for the order list and its flag.
     */
    private void setSelectedOrderItem(int position) {
        selectedOrderIndex = position;
        if (orderAdapter != null) {
            orderAdapter.setData(orderList);
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter = new FilterOrderAdapter(getContext(), orderList);
            lv_order.setAdapter(orderAdapter);
        }
        orderAdapter.setSelectedPosition(position);
        isSelectedOrderInited = true;
    }

    /**
     * Refetches silently and clears only the province flag, so the next result's user_location
     * picks the province again. Section and order choices keep their ids and indexes.
     */
    public void updateData() {
        isSelectedProvinceInited = false;
        toGetData(false);
    }

    /**
     * Receives the current province, section and order ids after each item pick.
     */
    public interface OnTabItemSelectedListener {
        void onItemSelected(String provinceId, String sectionId, String orderId);
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        mOnLoadFinishListener = listener;
    }

    /**
     * Called after every successful load, silent or not.
     */
    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mOnTabItemSelectedListener = listener;
    }

}
