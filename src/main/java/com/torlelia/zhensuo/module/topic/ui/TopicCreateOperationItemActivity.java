/*
 * Multi-select screen for operation items. It starts from the selection passed in as JSON, fetches
 * the item catalogue, and markSelected flags catalogue entries that match the selection and adds a
 * chip for each to a flow layout. onItemSelectionChanged keeps selectedItems and the chips in
 * step, and the chips live in a map keyed by name plus id, with an empty-hint chip kept under its
 * own text while nothing is chosen. Confirm either returns the selection as JSON to the caller or,
 * in create mode, opens the diary screen and closes once that returns OK. Static accessors give
 * the helper listeners and response handlers access to the private fields.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicOperationItemLeftAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ItemFlowChangeListener;
import unnamed.LoadingRetryCallback;
import unnamed.ItemListClickListener;
import unnamed.OperationItemsResponseHandler;
import unnamed.ItemChipClickListener;
import unnamed.SubTypeAdapter;
import unnamed.OperationItemSelectListener;
import unnamed.DensityUtil;
import unnamed.JsonUtils;
import unnamed.ApiClient;

public class TopicCreateOperationItemActivity extends BaseActivity implements OperationItemSelectListener,
        View.OnClickListener {
    /**
     * Request code for the diary screen; onActivityResult matches on it to close this screen as
     * well.
     */
    private final int requestCode = 1;
    /**
     * Created while the activity is built, so it posts to the thread that built it.
     */
    private Handler uiHandler = new Handler();

    private TextView confirmButton;

    private ScrollView itemScrollView;
    private FlowLayout itemFlowLayout;
    /**
     * Keys are name followed by id, so a name "Nose" with id "12" gives "Nose12". The empty hint
     * is stored under its resource text instead.
     */
    private Map<String, TextView> itemChipViews;

    private SpringbackListView selectedListView;
    private SpringbackListView itemListView;

    private List<CommonTag> selectedItems;
    private TopicOperationItemLeftAdapter mainTypeAdapter;
    private SubTypeAdapter subTypeAdapter;
    private LoadingStatusView loadingStatus;
    private boolean isCreateTopic;
    private List<OperationMainType> mainTypes;
    private List<OperationSubType> subTypes;
    private String orderId;
    /**
     * Only forwarded to the diary screen; -1 when the extra is absent.
     */
    private long operationTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903081);
        initViews();
    }

    @Override
    protected int loadLayoutId() {
        return 0;
    }

    private void initViews() {
        itemChipViews = new HashMap<>();
        selectedItems = new ArrayList<>();

        /**
         * 获取传入参数中已选的编辑项目
         */
        Bundle bundle = getIntent().getExtras();
        // The extras are required here; a launch without any fails at this call.
        String itemString = bundle.getString("selected_items");
        isCreateTopic = bundle.getBoolean("is_create_topic");
        orderId = bundle.getString("topic_create_order_id");
        // The key spelling must match the caller and the diary screen exactly, or the default -1
        // is used.
        operationTimestamp = bundle.getLong("topic_operation_timestemp", -1L);

        if (!TextUtils.isEmpty(itemString)) {
            List<CommonTag> initializedItems = JsonUtils.parseList(itemString, CommonTag.class);
            // The parsed items are separate objects from the catalogue entries; they are flagged
            // selected here, and markSelected later matches them by equality.
            selectedItems.addAll(initializedItems);

            for (CommonTag item : selectedItems) {
                item.isSelected = true;
            }
        }

        /**
         * 标题栏
         */
        TextView title = (TextView) findViewById(R.id.tv_topic_operation_item_title);
        if (isCreateTopic) {
            title.setText(2131165553);
        } else {
            title.setText(2131165554);
        }

        TextView cancel = (TextView) findViewById(R.id.tv_title_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_title_confirm);

        cancel.setText(2131165238);
        confirmButton.setText(2131165244);

        cancel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        /**
         * 标签
         */
        itemScrollView = (ScrollView) findViewById(R.id.sv_items);
        itemFlowLayout = (FlowLayout) findViewById(R.id.fl_items);
        itemFlowLayout.setHorizontalSpacing(DensityUtil.dipToPx(mContext, 6));
        itemFlowLayout.setVerticalSpacing(DensityUtil.dipToPx(mContext, 15));

        // The hint appears only when nothing was passed in; chips for passed-in items are added by
        // markSelected once the catalogue loads.
        if (selectedItems.size() == 0) {
            showEmptyChip();
        }

        updateConfirmEnabled();

        itemFlowLayout.setOnHierarchyChangeListener(new ItemFlowChangeListener(this));

        selectedListView = (SpringbackListView) findViewById(R.id.lv_selected_items);
        itemListView = (SpringbackListView) findViewById(R.id.lv_items);

        // A divider header is added only while the list has fewer than two headers.
        if(selectedListView.getRefreshableView().getHeaderViewsCount() < 2) {
            selectedListView.getRefreshableView().addHeaderView(createDividerView());
        }

        if(itemListView.getRefreshableView().getHeaderViewsCount() < 2) {
            itemListView.getRefreshableView().addHeaderView(createDividerView());
        }

        /**
         * load item
         */
        loadingStatus = (LoadingStatusView) findViewById(R.id.loading_view);
        loadingStatus.setCallback(new LoadingRetryCallback(this));

        loadItems();

        selectedListView.setOnItemClickListener(new ItemListClickListener(this));
    }

    private void updateConfirmEnabled() {
        // Confirm is enabled exactly when at least one item is selected.
        confirmButton.setEnabled(selectedItems.size() != 0);
    }

    private View createDividerView() {
        View view = new View(mContext);
        // A full-width view one pixel high.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        view.setBackgroundColor(mContext.getResources().getColor(2131034162));
        return view;
    }

    private void loadItems() {
        loadingStatus.setVisibility(View.VISIBLE);
        ApiClient.fetchOperationItems(mContext, new OperationItemsResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_cancel:
                closeActivity();
                break;
            case R.id.tv_title_confirm:
                // Create mode forwards the selection, timestamp and order id, and this screen
                // stays open until the diary screen returns.
                if (isCreateTopic) {
                    Intent intent = new Intent(this, TopicCreateDiaryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("operation_items", JsonUtils.toJson(selectedItems));
                    bundle.putLong("topic_operation_timestemp", operationTimestamp);
                    bundle.putString("topic_create_order_id", orderId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                } else {
                    // Edit mode returns the selection under the same key that the add-info screen
                    // reads for request 1000.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("selected_items", JsonUtils.toJson(selectedItems)));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Both cancel and back finish without setResult, so the caller receives RESULT_CANCELED and
     * keeps its old selection.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * This walks main type, then subtype, then item, and skips null levels. Matching uses
     * selectedItems.contains, so it relies on CommonTag equality, because the parsed items are
     * separate objects. An item listed under two subtypes gets only one chip.
     */
    private void markSelected(List<OperationMainType> mainTypes) {
        for (OperationMainType mainType : mainTypes) {
            if (mainType.subtags == null) {
                continue;
            }

            for (OperationSubType subType : mainType.subtags) {
                if (subType == null || subType.subtags == null) {
                    continue;
                }

                for (CommonTag item : subType.subtags) {
                    if (selectedItems.contains(item)) {
                        item.isSelected = true;
                        // The chip key guard keeps a second chip from being added for an item
                        // already shown.
                        if (!itemChipViews.containsKey(item.name + item.id)) {
                            addItemChip(item);
                        }
                    } else {
                        item.isSelected = false;
                    }
                }
            }
        }
    }

    private void addItemChip(CommonTag item) {
        // Measured before the new chip is added. Once the flow layout is at least 165dp tall while
        // the scroll view still wraps its content, the scroll view is pinned to that height, so
        // further chips scroll instead of growing the view.
        int scrollViewHeight = itemFlowLayout.getBottom() - itemFlowLayout.getTop();
        LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) itemScrollView.getLayoutParams();
        int paramsHeight = scrollViewParams.height;
        if (scrollViewHeight >= DensityUtil.dipToPx(this.mContext, 165) && paramsHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            scrollViewParams.height = scrollViewHeight;
            itemScrollView.setLayoutParams(scrollViewParams);
        }

        // The first real chip replaces the empty hint, removing it from both the layout and the
        // map.
        TextView emptyHint = itemChipViews.get(getResources().getString(2131165594));
        if (emptyHint != null) {
            itemFlowLayout.removeView(itemChipViews.remove(getResources().getString(2131165594)));
        }

        TextView itemView = createItemChip(item);
        itemChipViews.put(item.name + item.id, itemView);
        itemFlowLayout.addView(itemView, itemFlowLayout.getChildCount());
        updateConfirmEnabled();
    }

    private TextView createItemChip(CommonTag item) {
        TextView itemView = new TextView(mContext);
        itemView.setBackgroundResource(2130837902);
        itemView.setText(item.name);
        itemView.setTextColor(getResources().getColor(2131034127));
        itemView.setTextSize(14f);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(mContext, 35));
        itemView.setLayoutParams(lp);
        itemView.setGravity(Gravity.CENTER);
        itemView.setSingleLine(true);
        itemView.setMinimumWidth(DensityUtil.dipToPx(mContext, 70));
        int padding = DensityUtil.dipToPx(mContext, 8);
        itemView.setPadding(padding, 0, padding, 0);

        // Each chip carries its own item for the click listener.
        itemView.setOnClickListener(new ItemChipClickListener(this, item));
        return itemView;
    }

    private void removeItemChip(CommonTag item) {
        TextView itemView = itemChipViews.remove(item.name + item.id);
        itemFlowLayout.removeView(itemView);
        // When the last chip goes, the hint comes back, so the layout is never left empty.
        if (itemFlowLayout.getChildCount() == 0) {
            showEmptyChip();
        }
        updateConfirmEnabled();

        // The reverse of addItemChip: at or below 165dp the pinned height is released back to wrap
        // content. The height is read before the layout has re-measured.
        int scrollViewHeight = itemFlowLayout.getBottom() - itemFlowLayout.getTop();
        LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) itemScrollView.getLayoutParams();
        int paramsHeight = scrollViewParams.height;
        if (scrollViewHeight <= DensityUtil.dipToPx(mContext, 165) && paramsHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            scrollViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemScrollView.setLayoutParams(scrollViewParams);
        }
    }

    private void showEmptyChip() {
        TextView emptyHint = new TextView(this.mContext);
        emptyHint.setBackgroundResource(2130837967);
        emptyHint.setText(2131165594);
        emptyHint.setTextColor(getResources().getColor(2131034199));
        emptyHint.setTextSize(14f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(mContext, 35));
        emptyHint.setLayoutParams(params);
        emptyHint.setGravity(Gravity.CENTER);

        // Registering the hint in the map is what lets addItemChip find and remove it.
        itemChipViews.put(getResources().getString(2131165594), emptyHint);
        itemFlowLayout.addView(emptyHint, itemFlowLayout.getChildCount());
    }

    @Override
    public void onItemSelectionChanged(CommonTag item) {
        // The caller has already set isSelected; this only mirrors that flag into the list and
        // chips. Removal from the list uses CommonTag equality.
        if (item.isSelected) {
            selectedItems.add(item);
            addItemChip(item);
        } else {
            selectedItems.remove(item);
            removeItemChip(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the diary screen finishes with OK, this screen closes too.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Setters return their argument, so a caller can assign and use the value in one expression.
     */
    public static TopicOperationItemLeftAdapter setMainTypeAdapter(TopicCreateOperationItemActivity activity, TopicOperationItemLeftAdapter adapter) {
        activity.mainTypeAdapter = adapter;
        return adapter;
    }

    public static SubTypeAdapter setSubTypeAdapter(TopicCreateOperationItemActivity activity, SubTypeAdapter adapter) {
        activity.subTypeAdapter = adapter;
        return adapter;
    }

    public static ScrollView getItemScrollView(TopicCreateOperationItemActivity activity) {
        return activity.itemScrollView;
    }

    public static List setSubTypes(TopicCreateOperationItemActivity activity, List subtypes) {
        activity.subTypes = subtypes;
        return subtypes;
    }

    /**
     * Removes only the chip and leaves selectedItems unchanged.
     */
    public static void removeSelectedItem(TopicCreateOperationItemActivity activity, CommonTag item) {
        activity.removeItemChip(item);
    }

    public static Handler getUiHandler(TopicCreateOperationItemActivity activity) {
        return activity.uiHandler;
    }

    public static List setMainTypes(TopicCreateOperationItemActivity activity, List types) {
        activity.mainTypes = types;
        return types;
    }

    public static void reloadItems(TopicCreateOperationItemActivity activity) {
        activity.loadItems();
    }

    public static void markSelectedItems(TopicCreateOperationItemActivity activity, List types) {
        activity.markSelected(types);
    }

    public static TopicOperationItemLeftAdapter getMainTypeAdapter(TopicCreateOperationItemActivity activity) {
        return activity.mainTypeAdapter;
    }

    public static List getMainTypes(TopicCreateOperationItemActivity activity) {
        return activity.mainTypes;
    }

    public static SubTypeAdapter getSubTypeAdapter(TopicCreateOperationItemActivity activity) {
        return activity.subTypeAdapter;
    }

    public static List getSubTypes(TopicCreateOperationItemActivity activity) {
        return activity.subTypes;
    }

    public static Context getHeaderContext(TopicCreateOperationItemActivity activity) {
        return activity.mContext;
    }

    public static SpringbackListView getItemListView(TopicCreateOperationItemActivity activity) {
        return activity.itemListView;
    }

    public static LoadingStatusView getLoadingStatus(TopicCreateOperationItemActivity activity) {
        return activity.loadingStatus;
    }

    public static Context getChipContext(TopicCreateOperationItemActivity activity) {
        return activity.mContext;
    }

    public static SpringbackListView getSelectedListView(TopicCreateOperationItemActivity activity) {
        return activity.selectedListView;
    }

    public static Context getDividerContext(TopicCreateOperationItemActivity activity) {
        return activity.mContext;
    }

    public static Context getDividerContext2(TopicCreateOperationItemActivity activity) {
        return activity.mContext;
    }

    /**
     * Returns the field itself, so changes a caller makes show up here.
     */
    public static List getSelectedItems(TopicCreateOperationItemActivity activity) {
        return activity.selectedItems;
    }
}
