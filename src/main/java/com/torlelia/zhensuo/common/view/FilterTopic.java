/*
 * Shows a three-tab filter bar (province, tag, order) whose tabs open one shared dropdown area
 * holding the matching list, and reports the picked item's id to a listener. Filter data is
 * fetched from the server at construction, and again when a panel opens while any of the three
 * lists is still missing or when the loading view asks for a retry. The tag filter is two-level: a
 * group list drives a child list, and only a child click commits a tag. Chosen items are kept both
 * as list indices and as ids. Ids set before the data arrives are matched to rows once the lists
 * load, guarded by one-shot flags.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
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
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.bean.FilterDataOrder;
import com.torlelia.zhensuo.module.expert.bean.FilterDataProvince;
import com.torlelia.zhensuo.module.expert.bean.FilterDataTagChild;
import com.torlelia.zhensuo.module.expert.bean.FilterDataTagGroup;
import com.torlelia.zhensuo.module.topic.bean.TopicFilterData;

import org.apache.http.Header;

import java.util.List;

import unnamed.ApiClient;
import unnamed.FilterOrderAdapter;
import unnamed.FilterProvinceAdapter;
import unnamed.FilterTagChildAdapter;
import unnamed.FilterTagGroupAdapter;
import com.alibaba.fastjson.JSONException;
import unnamed.JsonUtils;
import unnamed.ToastUtil;

/**
 * Holds all selection state itself. Index fields point into the current lists, id fields hold what
 * callers read back, and the inited flags stop a later reload from overriding a selection already
 * made.
 */
public class FilterTopic extends LinearLayout implements View.OnClickListener {

    private RelativeLayout rl_province;
    TextView tv_province;
    private RelativeLayout rl_tag;
    TextView tv_tag;
    private RelativeLayout rl_order;
    TextView tv_order;

    private RelativeLayout rl_content;

    private LinearLayout ll_province;
    private LinearLayout ll_tag;
    private LinearLayout ll_order;

    private SpringbackListView lv_province;
    private SpringbackListView lv_tagGroup;
    SpringbackListView lv_tagChild;
    private SpringbackListView lv_order;

    private LoadingStatusView loadingView;

    List<FilterDataProvince> provinceList;
    FilterProvinceAdapter provinceAdapter;
    List<FilterDataTagGroup> tagGroupList;
    FilterTagGroupAdapter tagGroupAdapter;
    List<FilterDataTagChild> tagChildList;
    FilterTagChildAdapter tagChildAdapter;
    List<FilterDataOrder> orderList;
    FilterOrderAdapter orderAdapter;

    /**
     * Default province id. It is matched against province ids on the first successful load to pick
     * the initial row.
     */
    String mSelectedProvinceId = "nationwide";
    String mSelectedTagId;
    /**
     * Default order id. It is matched against order ids on the first successful load.
     */
    String mSelectedOrderId = "0";
    /**
     * Indices use -1 for "nothing selected"; each handler checks them against the list size before
     * use.
     */
    int selectedProvinceIndex = -1;
    int selectedTagGroupIndex = -1;
    /**
     * Child index into the sub_tags of the group at selectedTagGroupIndex, not into a flat list.
     */
    int selectedTagChildIndex = -1;
    int selectedOrderIndex = -1;
    /**
     * Tag title kept so initSelectedTag can fall back to matching a child by name when no id
     * matches first.
     */
    private String mTagTitle;
    /**
     * View id of the tab last clicked; hideFilterContent uses it to know which tab to deselect. It
     * stays 0 until a tab is clicked.
     */
    private int mTabId;

    /**
     * Each flag is set once a selection has been matched to a row. After that, reloads no longer
     * re-run the id lookup for that filter.
     */
    private boolean isSelectedProvinceInited, isSelectedTagInited, isSelectedOrderInited;

    public FilterTopic(Context context) {
        this(context, null);
    }

    public FilterTopic(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_filter_topic_title, this);

        rl_province = (RelativeLayout)findViewById(R.id.rl_province);
        rl_tag = (RelativeLayout)findViewById(R.id.rl_tag);
        rl_order = (RelativeLayout)findViewById(R.id.rl_order);

        rl_province.setOnClickListener(this);
        rl_tag.setOnClickListener(this);
        rl_order.setOnClickListener(this);

        tv_province = (TextView)findViewById(R.id.tv_province);
        tv_tag = (TextView)findViewById(R.id.tv_tag);
        tv_order = (TextView)findViewById(R.id.tv_order);

        rl_content = (RelativeLayout)findViewById(R.id.rl_content);
        rl_content.setVisibility(GONE);
        findViewById(R.id.rl_root).setOnClickListener(this);

        ll_province = (LinearLayout)rl_content.findViewById(R.id.ll_province);
        ll_tag = (LinearLayout)rl_content.findViewById(R.id.ll_tag);
        ll_order = (LinearLayout)rl_content.findViewById(R.id.ll_order);

        lv_province = (SpringbackListView)ll_province.findViewById(R.id.lv_province);
        lv_tagGroup = (SpringbackListView)ll_tag.findViewById(R.id.lv_tag_group);
        lv_tagChild = (SpringbackListView)ll_tag.findViewById(R.id.lv_tag_child);
        lv_order = (SpringbackListView)ll_order.findViewById(R.id.lv_order);

        // Adds a one-pixel divider as a list header, only while the inner list has fewer than two
        // headers. Header rows shift click positions, so the item listeners below use id rather
        // than position.
        if(lv_province.getRefreshableView().getHeaderViewsCount() < 2){
            lv_province.getRefreshableView().addHeaderView(getHeaderDivider());
        }
        if(lv_tagGroup.getRefreshableView().getHeaderViewsCount() < 2){
            lv_tagGroup.getRefreshableView().addHeaderView(getHeaderDivider());
        }
        if(lv_tagChild.getRefreshableView().getHeaderViewsCount() < 2){
            lv_tagChild.getRefreshableView().addHeaderView(getHeaderDivider());
        }
        if(lv_order.getRefreshableView().getHeaderViewsCount() < 2){
            lv_order.getRefreshableView().addHeaderView(getHeaderDivider());
        }

        // A ListView with headers hands out -1 as the id for header rows, so id < 0 means the
        // divider was tapped; any other id is used as the row index.
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (id < 0)
                        return;
                    selectedProvinceIndex = (int) id;
                    provinceAdapter.setSelectedPosition(selectedProvinceIndex);
                    if(selectedProvinceIndex < provinceList.size()){
                        mSelectedProvinceId = provinceList.get(selectedProvinceIndex).id;
                        tv_province.setText(provinceList.get(selectedProvinceIndex).name + "");
                        // The panel is closed only when a listener is registered; the title and id
                        // update either way.
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onProvinceItemSelected(mSelectedProvinceId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

        // A group click only previews that group's children. It does not change
        // selectedTagGroupIndex, so the committed tag stays as it was until a child is clicked.
        lv_tagGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (id < 0)
                        return;
                    final int groupPosition = (int) id;
                    tagGroupAdapter.setSelectedPosition(groupPosition);
                    if(groupPosition < tagGroupList.size() && tagGroupList.get(groupPosition).sub_tags != null){
                        tagChildList = tagGroupList.get(groupPosition).sub_tags;
                        if(tagChildAdapter != null) {
                            tagChildAdapter.setData(tagChildList);
                            tagChildAdapter.notifyDataSetChanged();
                        }
                        else {
                            tagChildAdapter = new FilterTagChildAdapter(getContext(), tagChildList);
                            lv_tagChild.setAdapter(tagChildAdapter);
                        }
                        // The child adapter remembers which group it shows, so a later child click
                        // can commit the group together with the child.
                        tagChildAdapter.setGroupPosition(groupPosition);
                        // Restores the child highlight only for the committed group. Example: with
                        // group 2 / child 3 committed, clicking group 0 clears the highlight, and
                        // clicking group 2 again highlights child 3.
                        if(groupPosition == selectedTagGroupIndex)
                            tagChildAdapter.setSelectedPosition(selectedTagChildIndex);
                        else tagChildAdapter.setSelectedPosition(-1);
                    }
                } catch (Exception ex) {
                }
            }
        });
        lv_tagChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (id < 0)
                        return;
                    // The group comes from the adapter, not from a stored field, because only the
                    // adapter knows which group's children are on screen.
                    selectedTagGroupIndex = tagChildAdapter.getGroupPosition();
                    selectedTagChildIndex = (int) id;
                    tagChildAdapter.setSelectedPosition(selectedTagChildIndex);
                    if(selectedTagChildIndex < tagChildList.size()){
                        mSelectedTagId = tagChildList.get(selectedTagChildIndex).id;
                        tv_tag.setText(tagChildList.get(selectedTagChildIndex).name + "");
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onTagItemSelected(mSelectedTagId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (id < 0)
                        return;
                    selectedOrderIndex = (int) id;
                    orderAdapter.setSelectedPosition(selectedOrderIndex);
                    if(selectedOrderIndex < orderList.size()){
                        mSelectedOrderId = orderList.get(selectedOrderIndex).id;
                        tv_order.setText(orderList.get(selectedOrderIndex).name + "");
                        if (mOnTabItemSelectedListener != null) {
                            mOnTabItemSelectedListener.onOrderItemSelected(mSelectedOrderId);
                            hideFilterContent();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

        loadingView = (LoadingStatusView)rl_content.findViewById(R.id.lsv_loading);
        // A retry from the loading view fetches with the loading state visible, so a failure shows
        // up there again.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                toGetData(true);
            }
        });

        // The first fetch runs silently. On failure the lists stay null, and opening a panel later
        // retries with the loading view.
        toGetData(false);
    }

    /**
     * Builds a new full-width, one-pixel divider on each call, because a view can have only one
     * parent list.
     */
    private View getHeaderDivider() {
        View headerDivider = new View(getContext());
        headerDivider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        headerDivider.setBackgroundColor(getContext().getResources().getColor(R.color.common_color_ebebeb));
        return headerDivider;
    }

    OnTabItemSelectedListener mOnTabItemSelectedListener;

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mOnTabItemSelectedListener = listener;
    }

    /**
     * Each tab toggles. Clicking the open tab closes the panel; clicking another tab selects it,
     * shows only its list and opens the panel. A click on rl_root closes the panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_province:
                mTabId = v.getId();
                if(rl_province.isSelected())
                    hideFilterContent();
                else{
                    rl_province.setSelected(true);
                    rl_tag.setSelected(false);
                    rl_order.setSelected(false);
                    ll_province.setVisibility(VISIBLE);
                    ll_tag.setVisibility(GONE);
                    ll_order.setVisibility(GONE);
                    showFilterContent();
                }
                break;
            case R.id.rl_tag:
                mTabId = v.getId();
                if(rl_tag.isSelected())
                    hideFilterContent();
                else{
                    rl_province.setSelected(false);
                    rl_tag.setSelected(true);
                    rl_order.setSelected(false);
                    ll_province.setVisibility(GONE);
                    ll_tag.setVisibility(VISIBLE);
                    ll_order.setVisibility(GONE);
                    showFilterContent();
                }
                break;
            case R.id.rl_order:
                mTabId = v.getId();
                if(rl_order.isSelected())
                    hideFilterContent();
                else{
                    rl_province.setSelected(false);
                    rl_tag.setSelected(false);
                    rl_order.setSelected(true);
                    ll_province.setVisibility(GONE);
                    ll_tag.setVisibility(GONE);
                    ll_order.setVisibility(VISIBLE);
                    showFilterContent();
                }
                break;
            case R.id.rl_root:
                hideFilterContent();
                break;
        }
    }

    /**
     * Deselects only the tab recorded in mTabId. The default branch covers mTabId still being 0
     * and clears all three. The loading view is hidden too, so it does not linger when the panel
     * is next opened.
     */
    final void hideFilterContent(){
        switch (mTabId) {
            case R.id.rl_province:
                rl_province.setSelected(false);
                break;
            case R.id.rl_tag:
                rl_tag.setSelected(false);
                break;
            case R.id.rl_order:
                rl_order.setSelected(false);
                break;
            default:
                rl_province.setSelected(false);
                rl_tag.setSelected(false);
                rl_order.setSelected(false);
                break;
        }

        loadingView.setVisibility(GONE);
        rl_content.setVisibility(GONE);
    }

    /**
     * isShown also checks ancestors, so this runs only while the content area is not on screen. A
     * fetch with visible loading starts if any of the three lists never loaded.
     */
    private void showFilterContent(){
        if(!rl_content.isShown()){
            rl_content.setVisibility(VISIBLE);
            if(provinceList == null || tagGroupList == null || orderList == null)
                toGetData(true);
        }
    }

    /**
     * showLoading is carried into the callbacks so that only user-visible fetches report success
     * or failure through the loading view.
     */
    final void toGetData(final boolean showLoading){
        if(showLoading)
            loadingView.setVisibility(VISIBLE);
        ApiClient.getTopicFilterData(getContext(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Response response = JsonUtils.fromJson(responseString, Response.class);
                    // An error value of 0 marks success; then the nested data string is parsed
                    // again into the filter payload. Any other value shows the server's message
                    // and is handled as a failure.
                    if (response.error == 0) {
                        TopicFilterData data = JsonUtils.fromJson(response.data, TopicFilterData.class);
                        handleTopicFilter(data, showLoading);
                    } else {
                        ToastUtil.showToast(getContext(), response.message);
                        handleTopicFilter(null, showLoading);
                    }
                } catch (JSONException e) {
                    handleTopicFilter(null, showLoading);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handleTopicFilter(null, showLoading);
            }
        });
    }

    /**
     * A null payload changes no lists. The loading view shows failure only when it was shown for
     * this fetch. A non-null payload is split into the three handlers, and each ignores a null
     * list, so a partial payload keeps the old data for the missing parts.
     */
    final void handleTopicFilter(TopicFilterData data, boolean showLoading){
        if(data == null){
            if(showLoading)
                loadingView.loadFailed();
            return;
        }
        else {
            handleFilterDataProvince(data.provinces);
            handleFilterDataTag(data.tags);
            handleFilterDataOrder(data.orders);
            if(showLoading)
                loadingView.loadSuccess();
        }
    }

    /**
     * Replaces the province list, reusing the adapter when one exists. It re-shows the committed
     * row's name when the index still fits the new list, and matches the pending id only while no
     * province has been matched yet.
     */
    private void handleFilterDataProvince(List<FilterDataProvince> list){
        if(list != null){
            this.provinceList = list;
            if(provinceAdapter != null) {
                provinceAdapter.setData(provinceList);
                provinceAdapter.notifyDataSetChanged();
            }
            else {
                provinceAdapter = new FilterProvinceAdapter(getContext(), provinceList);
                lv_province.setAdapter(provinceAdapter);
            }

            if (selectedProvinceIndex != -1 && selectedProvinceIndex < provinceList.size()) {
                tv_province.setText(provinceList.get(selectedProvinceIndex).name + "");
            }

            // An id with no matching row leaves the flag false, so the lookup runs again on the
            // next load.
            if (!isSelectedProvinceInited)
                initSelectedProvince(mSelectedProvinceId);
        }
    }

    /**
     * Replaces the group list and re-highlights the committed group. If the committed group and
     * child indices still fit, it rebuilds the child list and title from them and marks the tag as
     * inited. Otherwise it tries the pending id stored by setSelectedTagId.
     */
    private void handleFilterDataTag(List<FilterDataTagGroup> list){
        if(list != null){
            this.tagGroupList = list;
            if(tagGroupAdapter != null) {
                tagGroupAdapter.setData(tagGroupList);
                tagGroupAdapter.notifyDataSetChanged();
            }
            else {
                tagGroupAdapter = new FilterTagGroupAdapter(getContext(), tagGroupList);
                lv_tagGroup.setAdapter(tagGroupAdapter);
            }
            // Called even when no group is committed, in which case the adapter receives -1.
            tagGroupAdapter.setSelectedPosition(selectedTagGroupIndex);

            if (selectedTagGroupIndex != -1 && selectedTagGroupIndex < tagGroupList.size()
                    && tagGroupList.get(selectedTagGroupIndex).sub_tags != null) {
                tagChildList = tagGroupList.get(selectedTagGroupIndex).sub_tags;
                if(tagChildAdapter != null) {
                    tagChildAdapter.setData(tagChildList);
                    tagChildAdapter.notifyDataSetChanged();
                }
                else {
                    tagChildAdapter = new FilterTagChildAdapter(getContext(), tagChildList);
                    lv_tagChild.setAdapter(tagChildAdapter);
                }
                tagChildAdapter.setGroupPosition(selectedTagGroupIndex);

                // The child index is checked against the rebuilt child list, since a reload can
                // shorten a group.
                if (selectedTagChildIndex != -1 && selectedTagChildIndex < tagChildList.size()) {
                    tagChildAdapter.setSelectedPosition(selectedTagChildIndex);
                    setTagTitle(tagChildList.get(selectedTagChildIndex).name + "");
                    setSelectedTagId(tagChildList.get(selectedTagChildIndex).id + "");
                    isSelectedTagInited = true;
                }
            }

            if (!isSelectedTagInited)
                initSelectedTag(mSelectedTagId);
        }
    }

    /**
     * Same steps as the province handler, for the order list and its default id.
     */
    private void handleFilterDataOrder(List<FilterDataOrder> list){
        if(list != null){
            this.orderList = list;
            if(orderAdapter != null) {
                orderAdapter.setData(orderList);
                orderAdapter.notifyDataSetChanged();
            }
            else {
                orderAdapter = new FilterOrderAdapter(getContext(), orderList);
                lv_order.setAdapter(orderAdapter);
            }

            if (selectedOrderIndex != -1 && selectedOrderIndex < orderList.size()) {
                tv_order.setText(orderList.get(selectedOrderIndex).name + "");
            }

            if (!isSelectedOrderInited)
                initSelectedOrder(mSelectedOrderId);
        }
    }

    /**
     * Returns the default id until a row is matched or clicked, so callers can read it before any
     * data loads.
     */
    public String getSelectedProvinceId() {
        return mSelectedProvinceId;
    }

    /**
     * Null until a tag is clicked, matched, or set through setSelectedTagId.
     */
    public String getSelectedTagId() {
        return mSelectedTagId;
    }

    public String getSelectedOrderId() {
        return mSelectedOrderId;
    }

    /**
     * Besides updating the tab label, the stored title serves as the name fallback in
     * initSelectedTag.
     */
    public void setTagTitle(String title) {
        mTagTitle = title;
        tv_tag.setText(mTagTitle);
    }

    /**
     * Only stores the id. It is applied to the lists on the next tag load, and only if no tag has
     * been matched yet.
     */
    public void setSelectedTagId(String id) {
        mSelectedTagId = id;
    }

    /**
     * Linear scan for the first province whose id equals the given one. Null entries are skipped,
     * and with no match nothing changes.
     */
    private void initSelectedProvince(String provinceId) {
        if (provinceList == null)
            return;

        for (int i = 0, size = provinceList.size(); i < size; i++) {
            FilterDataProvince province = provinceList.get(i);
            if (province != null && province.id.equals(provinceId)) {
                tv_province.setText(province.name);
                setSelectedProvinceItem(i);
                break;
            }
        }
    }

    /**
     * Creates the adapter if the data path has not, highlights the row and marks the province
     * selection as done.
     */
    private void setSelectedProvinceItem(int index) {
        selectedProvinceIndex = index;
        if(provinceAdapter != null) {
            provinceAdapter.setData(provinceList);
            provinceAdapter.notifyDataSetChanged();
        }
        else {
            provinceAdapter = new FilterProvinceAdapter(getContext(), provinceList);
            lv_province.setAdapter(provinceAdapter);
        }
        provinceAdapter.setSelectedPosition(index);
        isSelectedProvinceInited = true;
    }

    /**
     * Returns at once for an empty id, so the name fallback never runs without an id. Each group's
     * children are scanned in order, and each child is tested first by id, then by name against
     * mTagTitle. The first child passing either test wins. Example: if child 0 has the stored
     * title and child 2 has the id, child 0 is chosen and its id replaces mSelectedTagId.
     */
    private void initSelectedTag(String id) {
        if (TextUtils.isEmpty(id))
            return;
        if (tagGroupList == null || tagGroupList.size() == 0)
            return;

        for (int i = 0, groupSize = tagGroupList.size(); i < groupSize; i++) {
            List<FilterDataTagChild> childList = tagGroupList.get(i).sub_tags;
            if (childList == null || childList.size() == 0)
                continue;

            for (int j = 0, childSize = childList.size(); j < childSize; j++) {
                FilterDataTagChild tagChild = childList.get(j);
                // A null child ends the scan of this group only; the outer loop moves on to the
                // next group.
                if (tagChild == null)
                    break;

                if (tagChild.id.equals(id)) {
                    tagChildList = childList;
                    // On an id match the title is rewritten from the row; on a name match the id
                    // is rewritten instead.
                    setTagTitle(tagChild.name);
                    setSelectedTagItem(i, j);
                    return;
                } else if (tagChild.name.equals(mTagTitle)) {
                    tagChildList = childList;
                    mSelectedTagId = tagChild.id;
                    setSelectedTagItem(i, j);
                    return;
                }
            }
        }
    }

    /**
     * Callers must set tagChildList to the matched group's sub_tags first, since this loads that
     * list into the child adapter. It commits both indices, refreshes or creates both adapters,
     * highlights the group and child, and sets the inited flag.
     */
    private void setSelectedTagItem(int groupIndex, int childIndex) {
        selectedTagGroupIndex = groupIndex;
        selectedTagChildIndex = childIndex;
        if(tagGroupAdapter != null) {
            tagGroupAdapter.setData(tagGroupList);
            tagGroupAdapter.notifyDataSetChanged();
        }
        else {
            tagGroupAdapter = new FilterTagGroupAdapter(getContext(), tagGroupList);
            lv_tagGroup.setAdapter(tagGroupAdapter);
        }
        tagGroupAdapter.setSelectedPosition(groupIndex);

        if(tagChildAdapter != null) {
            tagChildAdapter.setData(tagChildList);
            tagChildAdapter.notifyDataSetChanged();
        }
        else {
            tagChildAdapter = new FilterTagChildAdapter(getContext(), tagChildList);
            lv_tagChild.setAdapter(tagChildAdapter);
        }
        tagChildAdapter.setGroupPosition(groupIndex);
        tagChildAdapter.setSelectedPosition(childIndex);
        isSelectedTagInited = true;
    }

    /**
     * Same lookup as for provinces: the first order with an equal id wins, and null entries are
     * skipped.
     */
    private void initSelectedOrder(String orderId) {
        if (orderList == null)
            return;

        for (int i = 0, size = orderList.size(); i < size; i++) {
            FilterDataOrder order = orderList.get(i);
            if (order != null && order.id.equals(orderId)) {
                tv_order.setText(order.name);
                setSelectedOrderItem(i);
                break;
            }
        }
    }

    /**
     * Creates the order adapter if needed, highlights the row and marks the order selection as
     * done.
     */
    private void setSelectedOrderItem(int index) {
        selectedOrderIndex = index;
        if(orderAdapter != null) {
            orderAdapter.setData(orderList);
            orderAdapter.notifyDataSetChanged();
        }
        else {
            orderAdapter = new FilterOrderAdapter(getContext(), orderList);
            lv_order.setAdapter(orderAdapter);
        }
        orderAdapter.setSelectedPosition(index);
        isSelectedOrderInited = true;
    }

    /**
     * Each callback fires after the matching tab title and stored id are updated, and just before
     * the panel closes.
     */
    public interface OnTabItemSelectedListener {

        void onProvinceItemSelected(String provinceId);

        void onTagItemSelected(String tagId);

        void onOrderItemSelected(String orderId);
    }
}
