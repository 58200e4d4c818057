/*
 * Shows three filter tabs (province, section, order) over a shared drop-down panel, and each tab
 * reveals its own list. The constructor binds views and listeners, then starts a silent fetch
 * through ApiClient.getFilterData. The response is parsed into ExpertFilterData, and
 * handleExpertFilter fills the three lists and adapters, then matches the stored default ids to
 * rows. A row click stores that row's id and relabels its tab; when a listener is set, it also
 * reports all three current ids and closes the panel. mTabId remembers the last clicked tab so
 * that closing the panel deselects it.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertFilterData;
import com.torlelia.zhensuo.module.expert.bean.FilterDataOrder;
import com.torlelia.zhensuo.module.expert.bean.FilterDataProvince;
import com.torlelia.zhensuo.module.expert.bean.FilterDataSection;

import org.apache.http.Header;

import java.util.List;

import unnamed.ApiClient;
import unnamed.FilterOrderAdapter;
import unnamed.FilterProvinceAdapter;
import unnamed.FilterSectionAdapter;
import com.alibaba.fastjson.JSONException;
import unnamed.JsonUtils;

public class FilterExpert extends LinearLayout implements View.OnClickListener {

    private LoadingStatusView loadingView;
    private RelativeLayout rl_province;
    private RelativeLayout rl_section;
    private RelativeLayout rl_order;
    TextView tv_province;
    TextView tv_section;
    TextView tv_order;
    /**
     * Drop-down panel holding the three list containers and the loading view; it starts hidden,
     * and each tab shows only its own container inside it.
     */
    private RelativeLayout rl_content;
    private LinearLayout ll_province;
    private LinearLayout ll_section;
    private LinearLayout ll_order;
    private SpringbackListView lv_province;
    private SpringbackListView lv_section;
    private SpringbackListView lv_order;
    /**
     * Each list stays null until a fetch delivers it; showFilterContent treats any null list as a
     * cue to refetch with the loading view shown.
     */
    List<FilterDataProvince> provinceList;
    List<FilterDataSection> sectionList;
    List<FilterDataOrder> orderList;
    /**
     * View id of the last clicked tab. It is 0 until a tab is clicked, so hideFilterContent then
     * falls to its default branch and deselects all three tabs.
     */
    private int mTabId;
    /**
     * Ids passed to the listener on every row click. Province starts null, section "all" and order
     * "0"; the initSelected methods look for rows with these ids once data arrives.
     */
    String selectedProvinceId;
    String selectedSectionId = "all";
    String selectedOrderId = "0";
    FilterProvinceAdapter provinceAdapter;
    FilterSectionAdapter sectionAdapter;
    FilterOrderAdapter orderAdapter;
    /**
     * Index of the chosen row in each list, or -1 for none; the data handlers relabel a tab from
     * it only while it falls inside the new list.
     */
    int selectedProvinceIndex = -1;
    int selectedSectionIndex = -1;
    int selectedOrderIndex = -1;
    /**
     * Become true once the stored id has matched a row; until then every data load retries the
     * match.
     */
    private boolean isSelectedProvinceInited;
    private boolean isSelectedSectionInited;
    private boolean isSelectedOrderInited;

    public FilterExpert(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view, binds tabs, panel and lists, and installs click
     * handlers. It then starts a silent fetch so data is usually ready before the panel is first
     * opened.
     */
    public FilterExpert(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_filter_expert, this);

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
        rl_content.setVisibility(View.GONE);

        findViewById(R.id.view_top).setOnClickListener(this);
        ll_province = (LinearLayout) rl_content.findViewById(R.id.ll_province);
        ll_section = (LinearLayout) rl_content.findViewById(R.id.ll_section);
        ll_order = (LinearLayout) rl_content.findViewById(R.id.ll_order);
        lv_province = (SpringbackListView) ll_province.findViewById(R.id.lv_province);
        lv_section = (SpringbackListView) ll_section.findViewById(R.id.lv_section);
        lv_order = (SpringbackListView) ll_order.findViewById(R.id.lv_order);
        // Each list gets a one-pixel divider header row; because a header shifts every position,
        // the item listeners below work from the row id instead of the position.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the data index instead of position, because position
                // counts the header rows. Header rows report a negative id and are ignored. Any
                // exception from the lookup or the listener is swallowed.
                try {
                    // first item is divider
                    if (id < 0) {
                        return;
                    }
                    selectedProvinceIndex = (int) id;
                    // The adapter's highlight moves before the bounds check, so an id past the
                    // list end highlights that position while the id and label keep their old
                    // values.
                    provinceAdapter.setSelectedPosition(selectedProvinceIndex);
                    if (selectedProvinceIndex < provinceList.size()) {
                        selectedProvinceId = provinceList.get(selectedProvinceIndex).id;
                        tv_province.setText("" + provinceList.get(selectedProvinceIndex).name);
                        // The panel closes only when a listener is set; without one, the selection
                        // is stored and the label changes but the panel stays open.
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onItemSelected(selectedProvinceId,
                                    selectedSectionId, selectedOrderId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // Same flow as the province listener, for sections: negative ids are header rows, and the
        // id indexes sectionList.
        lv_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // first item is divider
                    if (id < 0) {
                        return;
                    }
                    selectedSectionIndex = (int) id;
                    sectionAdapter.setSelectedPosition(selectedSectionIndex);
                    if (selectedSectionIndex < sectionList.size()) {
                        selectedSectionId = sectionList.get(selectedSectionIndex).id;
                        tv_section.setText("" + sectionList.get(selectedSectionIndex).name);
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onItemSelected(selectedProvinceId,
                                    selectedSectionId, selectedOrderId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // Order counterpart of the province listener; the chosen id reaches the listener as its
        // third argument, sortId.
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // first item is divider
                    if (id < 0) {
                        return;
                    }
                    selectedOrderIndex = (int) id;
                    orderAdapter.setSelectedPosition(selectedOrderIndex);
                    if (selectedOrderIndex < orderList.size()) {
                        selectedOrderId = orderList.get(selectedOrderIndex).id;
                        tv_order.setText("" + orderList.get(selectedOrderIndex).name);
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onItemSelected(selectedProvinceId,
                                    selectedSectionId, selectedOrderId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        loadingView = (LoadingStatusView) rl_content.findViewById(R.id.loadingView);
        // Retry after a failed load refetches with showLoading true, so the loading view reports
        // the new outcome.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                toGetData(true);
            }
        });
        // The initial fetch runs without the loading view: a failure shows nothing and leaves the
        // lists null until the panel is opened.
        toGetData(false);
    }

    /**
     * Returns a new full-width, one-pixel-high view in the divider colour; a fresh one is built
     * for each list because an Android view can have only one parent.
     */
    private View getHeaderDivider() {
        View view = new View(getContext());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(lp);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.divider_gray));
        return view;
    }

    /**
     * Receives all three ids after a row click; while it is null, clicks only update this view's
     * own state.
     */
    OnTabItemSelectedListener mOnTabItemSelectedListener;

    /**
     * typeId carries the selected section id and sortId the selected order id.
     */
    public interface OnTabItemSelectedListener {
        public void onItemSelected(String provinceId, String typeId, String sortId);
    }

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener l) {
        mOnTabItemSelectedListener = l;
    }

    /**
     * Tab clicks toggle. Clicking the selected tab closes the panel; clicking another selects only
     * that tab, shows only its list container and opens the panel. A click on view_top just closes
     * the panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_province:
                // Recorded before either branch so that hideFilterContent knows which tab to
                // deselect.
                mTabId = v.getId();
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
                mTabId = v.getId();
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
                mTabId = v.getId();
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
            case R.id.view_top:
                hideFilterContent();
                break;
            default:
                break;
        }
    }

    /**
     * onClick leaves at most one tab selected, always the one in mTabId, so clearing just that tab
     * is enough. The loading view is hidden along with the panel, so reopening shows it only if a
     * new visible fetch starts.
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
        loadingView.setVisibility(View.GONE);
        rl_content.setVisibility(View.GONE);
    }

    /**
     * isShown also checks ancestors, so the panel is made visible whenever it or a parent is
     * hidden. Switching tabs while the panel is already open skips the null-list check, so a
     * refetch is considered only when the panel opens.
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
     * The request is asynchronous and this method returns at once. A parse error and an HTTP
     * failure both reach handleExpertFilter as null; showLoading travels with the request so that
     * only visible fetches drive the loading view.
     */
    final void toGetData(final boolean showLoading) {
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ApiClient.getFilterData(getContext(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                ExpertFilterData expertFilterData = null;
                try {
                    expertFilterData = JsonUtils.parseObject(arg2, ExpertFilterData.class);
                    handleExpertFilter(expertFilterData, showLoading);
                } catch (JSONException e) {
                    handleExpertFilter(null, showLoading);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                handleExpertFilter(null, showLoading);
            }
        });
    }

    /**
     * Null data keeps whatever lists were already loaded. Otherwise each sub-list is applied on
     * its own, a null one is skipped, and loadSuccess is reported even if some were null.
     */
    final void handleExpertFilter(ExpertFilterData data, boolean showLoading) {
        if (data == null) {
            if (showLoading) {
                loadingView.loadFailed();
            }
            return;
        }
        handleFilterDataProvince(data.provinces);
        handleFilterDataSection(data.sections);
        handleFilterDataOrder(data.orders);
        if (showLoading) {
            loadingView.loadSuccess();
        }
    }

    /**
     * Stores the list and refreshes the existing adapter, or creates and attaches one on the first
     * load. It then relabels the tab from a still-valid chosen index and runs the one-time id
     * match until it succeeds.
     */
    private void handleFilterDataProvince(List<FilterDataProvince> provinceList) {
        if (provinceList == null)
            return;
        this.provinceList = provinceList;
        if (provinceAdapter != null) {
            provinceAdapter.setData(this.provinceList);
            provinceAdapter.notifyDataSetChanged();
        } else {
            provinceAdapter = new FilterProvinceAdapter(getContext(), this.provinceList);
            lv_province.setAdapter(provinceAdapter);
        }
        // Example: with selectedProvinceIndex 4 and a new list of three provinces, the label is
        // left unchanged; with index 1, it shows the second province's name.
        if (selectedProvinceIndex != -1 && selectedProvinceIndex < this.provinceList.size()) {
            tv_province.setText("" + this.provinceList.get(selectedProvinceIndex).name);
        }
        if (!isSelectedProvinceInited) {
            initSelectedProvince(selectedProvinceId);
        }
    }

    /**
     * Section counterpart of handleFilterDataProvince; the match runs against selectedSectionId,
     * which starts as "all".
     */
    private void handleFilterDataSection(List<FilterDataSection> sectionList) {
        if (sectionList == null)
            return;
        this.sectionList = sectionList;
        if (sectionAdapter != null) {
            sectionAdapter.setData(this.sectionList);
            sectionAdapter.notifyDataSetChanged();
        } else {
            sectionAdapter = new FilterSectionAdapter(getContext(), this.sectionList);
            lv_section.setAdapter(sectionAdapter);
        }
        if (selectedSectionIndex != -1 && selectedSectionIndex < this.sectionList.size()) {
            tv_section.setText("" + this.sectionList.get(selectedSectionIndex).name);
        }
        if (!isSelectedSectionInited) {
            initSelectedSection(selectedSectionId);
        }
    }

    /**
     * Order counterpart of handleFilterDataProvince; the match uses selectedOrderId, which starts
     * as "0".
     */
    private void handleFilterDataOrder(List<FilterDataOrder> orderList) {
        if (orderList == null)
            return;
        this.orderList = orderList;
        if (orderAdapter != null) {
            orderAdapter.setData(this.orderList);
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter = new FilterOrderAdapter(getContext(), this.orderList);
            lv_order.setAdapter(orderAdapter);
        }
        if (selectedOrderIndex != -1 && selectedOrderIndex < this.orderList.size()) {
            tv_order.setText("" + this.orderList.get(selectedOrderIndex).name);
        }
        if (!isSelectedOrderInited) {
            initSelectedOrder(selectedOrderId);
        }
    }

    /**
     * Returns null until a province row is clicked, since the initial match highlights a row but
     * never assigns this id.
     */
    public String getSelectedProvinceId() {
        return selectedProvinceId;
    }

    /**
     * Returns "all" until a section row is clicked.
     */
    public String getSelectedSectionId() {
        return selectedSectionId;
    }

    public String getSelectedOrderId() {
        return selectedOrderId;
    }

    /**
     * Scans for the first non-null row whose id equals provinceId and, on a hit, sets the tab
     * label and highlights the row. With provinceId null no row matches, so the flag stays false
     * and each later load repeats the scan.
     */
    private void initSelectedProvince(String provinceId) {
        if (provinceList == null) {
            return;
        }
        for (int i = 0; i < provinceList.size(); i++) {
            FilterDataProvince province = provinceList.get(i);
            if (province != null && province.id.equals(provinceId)) {
                tv_province.setText(province.name);
                setSelectedProvinceItem(i);
                break;
            }
        }
    }

    /**
     * Records the index, makes sure the adapter holds provinceList, highlights the row and marks
     * the initial selection as done so later loads skip the match.
     */
    private void setSelectedProvinceItem(int index) {
        selectedProvinceIndex = index;
        if (provinceAdapter != null) {
            provinceAdapter.setData(provinceList);
            provinceAdapter.notifyDataSetChanged();
        } else {
            provinceAdapter = new FilterProvinceAdapter(getContext(), provinceList);
            lv_province.setAdapter(provinceAdapter);
        }
        provinceAdapter.setSelectedPosition(index);
        isSelectedProvinceInited = true;
    }

    /**
     * Section counterpart of initSelectedProvince. For example, with the default "all" and a row
     * whose id is "all" at index 0, the tab shows that row's name and index 0 is highlighted.
     */
    private void initSelectedSection(String selectedSectionId) {
        if (sectionList == null) {
            return;
        }
        for (int i = 0; i < sectionList.size(); i++) {
            FilterDataSection section = sectionList.get(i);
            if (section != null && section.id.equals(selectedSectionId)) {
                tv_section.setText(section.name);
                setSelectedSectionItem(i);
                break;
            }
        }
    }

    /**
     * Section counterpart of setSelectedProvinceItem; setting isSelectedSectionInited means the
     * default is applied only once.
     */
    private void setSelectedSectionItem(int index) {
        selectedSectionIndex = index;
        if (sectionAdapter != null) {
            sectionAdapter.setData(sectionList);
            sectionAdapter.notifyDataSetChanged();
        } else {
            sectionAdapter = new FilterSectionAdapter(getContext(), sectionList);
            lv_section.setAdapter(sectionAdapter);
        }
        sectionAdapter.setSelectedPosition(index);
        isSelectedSectionInited = true;
    }

    /**
     * Order counterpart of initSelectedProvince, matching against selectedOrderId, which defaults
     * to "0".
     */
    private void initSelectedOrder(String selectedOrderId) {
        if (orderList == null) {
            return;
        }
        for (int i = 0; i < orderList.size(); i++) {
            FilterDataOrder order = orderList.get(i);
            if (order != null && order.id.equals(selectedOrderId)) {
                tv_order.setText(order.name);
                setSelectedOrderItem(i);
                break;
            }
        }
    }

    /**
     * Order counterpart of setSelectedProvinceItem; after it runs, orders are no longer rematched
     * on reload.
     */
    private void setSelectedOrderItem(int index) {
        selectedOrderIndex = index;
        if (orderAdapter != null) {
            orderAdapter.setData(orderList);
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter = new FilterOrderAdapter(getContext(), orderList);
            lv_order.setAdapter(orderAdapter);
        }
        orderAdapter.setSelectedPosition(index);
        isSelectedOrderInited = true;
    }
}
