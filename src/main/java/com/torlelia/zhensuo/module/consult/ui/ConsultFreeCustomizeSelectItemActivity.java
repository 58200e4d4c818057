/*
 * Lets the user pick sub-items from a two-level category list and hands the picks back to the
 * caller. loadFreeItems fetches the main types, showMainTypes fills the left list and the right
 * list from the first main type, and tapping a left row switches the right list to that type's sub
 * tags. Before each right-list refresh, sub tags whose id is among selectedItems get isSelected
 * set, so earlier picks show as checked. The right adapter reports picks through OnSelectConfirm,
 * which replaces selectedItems, and the title-bar right text returns them as JSON under "tags"
 * with RESULT_OK.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.consult.bean.CustomizeOperationMainType;
import com.torlelia.zhensuo.module.consult.bean.CustomizeOperationSubType;
import com.torlelia.zhensuo.module.consult.ui.adapter.FreeCustomizeOperationItemLeftAdapter;
import com.torlelia.zhensuo.module.consult.ui.adapter.FreeCustomizeOperationItemRightAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

public class ConsultFreeCustomizeSelectItemActivity extends BaseActivity implements View.OnClickListener {
    public TextView rightTextView;
    public SpringbackListView leftListView;
    public SpringbackListView rightListView;
    public LoadingStatusView loadingView;
    /**
     * Null until a non-empty list arrives in showMainTypes; the left-row click handler indexes
     * into it.
     */
    public List<CustomizeOperationMainType> mainTypes;
    /**
     * The sub tags shown on the right; after a load or tap it is the same list object as a main
     * type's sub_tags, so isSelected flags set on it stay on those objects.
     */
    public List<CustomizeOperationSubType> subTypes = new ArrayList<>();
    /**
     * Picks kept across main types; starts empty, is replaced from the "items" extra in
     * intentWithNormal and by the adapter's OnSelectConfirm, and is what gets returned.
     */
    public List<CustomizeOperationSubType> selectedItems = new ArrayList<>();
    public FreeCustomizeOperationItemLeftAdapter leftAdapter;
    public FreeCustomizeOperationItemRightAdapter rightAdapter;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_consult_free_customize_operation_items;
    }

    @Override
    public void initialize() {
        rightTextView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        leftListView = (SpringbackListView) findViewById(R.id.customizeOperation_lv_left);
        rightListView = (SpringbackListView) findViewById(R.id.customizeOperation_lv_right);
        loadingView = (LoadingStatusView) findViewById(R.id.customizeOperation_loading);
        TextView titleTextView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        titleTextView.setText(R.string.consult_free_customize_operation_item_title);
        rightTextView.setText(R.string.consult_free_customize_operation_item_right_btn);
        rightTextView.setTextColor(getResources().getColor(R.color.main));
        rightTextView.setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        // Tapping reload on the loading view repeats the whole fetch.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadFreeItems();
            }
        });
        rightAdapter = new FreeCustomizeOperationItemRightAdapter(mContext, subTypes, selectedItems);
        rightListView.setAdapter(rightAdapter);
        rightAdapter.setListener(new FreeCustomizeOperationItemRightAdapter.OnActionClickListener() {
            @Override
            public void OnSelectConfirm(List<CustomizeOperationSubType> selectedItems) {
                // Replaces the reference instead of copying, so the list the adapter passes in
                // becomes the one matched against and returned.
                ConsultFreeCustomizeSelectItemActivity.this.selectedItems = selectedItems;
            }
        });
        loadFreeItems();
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id serves as the index into mainTypes, so this relies on the left
                // adapter giving each row an id equal to its position.
                leftAdapter.setSelectedPosition((int) id);
                subTypes = mainTypes.get((int) id).sub_tags;
                if (subTypes == null) {
                    subTypes = new ArrayList<>();
                }
                // Collects the ids of all current picks; flags are only set to true here, never
                // cleared.
                HashSet hashSet = new HashSet();
                for (int i = 0; i < selectedItems.size(); i++) {
                    hashSet.add(selectedItems.get(i).id);
                }
                for (int j = 0; j < subTypes.size(); j++) {
                    if (hashSet.contains(subTypes.get(j).id)) {
                        subTypes.get(j).isSelected = true;
                    }
                }
                rightAdapter.setItems(subTypes);
                rightAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Seeds the picks from the JSON array in the "items" extra, the same list type this screen
        // later returns under "tags".
        selectedItems = JsonUtils.toList(intent.getStringExtra("items"), CustomizeOperationSubType.class);
    }

    /**
     * A null list means the request failed and an empty one means nothing to show; only a
     * non-empty list replaces mainTypes and builds the left adapter.
     */
    public final void showMainTypes(List<CustomizeOperationMainType> mainTypes) {
        if (mainTypes == null) {
            loadingView.loadFailed();
        } else if (mainTypes.size() == 0) {
            loadingView.loadEmptyData();
        } else {
            loadingView.loadSuccess();
            this.mainTypes = mainTypes;
            leftAdapter = new FreeCustomizeOperationItemLeftAdapter(mContext, this.mainTypes);
            leftListView.setAdapter(leftAdapter);
            // The right list is filled only when the first main type has at least one sub tag;
            // otherwise it keeps what it showed before.
            if (this.mainTypes.get(0).sub_tags != null && this.mainTypes.get(0).sub_tags.size() > 0) {
                subTypes = this.mainTypes.get(0).sub_tags;
                if (subTypes == null) {
                    subTypes = new ArrayList<>();
                }
                HashSet hashSet = new HashSet();
                for (int i = 0; i < selectedItems.size(); i++) {
                    hashSet.add(selectedItems.get(i).id);
                }
                for (int j = 0; j < subTypes.size(); j++) {
                    if (hashSet.contains(subTypes.get(j).id)) {
                        subTypes.get(j).isSelected = true;
                    }
                }
                rightAdapter.setItems(subTypes);
                rightAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void loadFreeItems() {
        loadingView.setVisibility(View.VISIBLE);
        // The request is asynchronous; both outcomes go through showMainTypes, with an error
        // passing null so the loading view shows the failure state.
        ApiClient2.getApi().getFreeCustomizeItems().enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestId, int ret, String error) {
                ToastUtils2.showToast(error);
                showMainTypes(null);
            }

            @Override
            public void onSuccess(int requestId, Object data, GMResponse response) {
                // The response data is handed over unchecked as the main-type list.
                showMainTypes((List) data);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.titlebarNormal_iv_leftBtn) {//返回
            if (!isFinishing()) {
                finish();
            }
        } else if (id == R.id.titlebarNormal_tv_rightText) {//选中
            // Null picks make the button do nothing; an empty list shows the at-least-one warning.
            if (selectedItems == null) {
                return;
            }
            if (selectedItems.size() == 0) {
                ToastUtils2.showResMessage(R.string.consult_free_customize_operation_item_least_warn);
            } else if (selectedItems.size() > 3) {

            } else {
                //传递数据
                Intent intent = new Intent(mContext, ConsultFreeCustomizeActivity.class);
                // With one to three picks, they are serialised as JSON under "tags" and delivered
                // through setResult before the screen closes.
                intent.putExtra("tags", JsonUtils.toJson(selectedItems));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
