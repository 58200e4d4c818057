/*
 * An Android screen for picking tags from a loaded tag tree: main types in the left list, their
 * sub types in the right list, and third-level tags inside each sub type. In single-choice mode
 * one tap returns that tag (or opens the add-info page). In multi-choice mode taps toggle tags
 * into a horizontal strip at the top, and additions at the sub levels stop at five. Selection is
 * held in three places that must agree: the ordered selectedTags list, the selectedTagNames
 * id-to-name map, and the isSelected flags on tree nodes. The confirm button runs submitSelection,
 * which may detour through the time selector and resume from onActivityResult.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.RoundedImageView;
import com.selledex.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BottomWelfareDialog;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;
import com.torlelia.zhensuo.module.topic.bean.OrderListBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.CreateDiaryTagLeftAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.CreateDiaryTagRightAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.CreateDiaryTagTopAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

/**
 * 全部标签的选择界面
 * 1. 可多选（创建经验时），也可单选
 */
public class CreateDiarySelectTagActivity extends BaseActivity
        implements View.OnClickListener, CreateDiaryTagRightAdapter.OnOperationItemClickListener, AbsListView.OnScrollListener, BottomWelfareDialog.TheSelectedOrder {

    /**
     * Ordered selection shown in the top strip and serialized into every result; intentWithNormal
     * can replace it with the list parsed from the "selected_tags" extra.
     */
    public List<CommonTag> selectedTags = new ArrayList<>();
    /**
     * The whole tree from the last successful loadTags call.
     */
    public List<OperationMainType> mainTypes; //左侧数据
    /**
     * Sub types of the left item currently shown on the right; starts as the first main type's
     * list and changes on each left click.
     */
    public List<OperationSubType> subTypes; //右侧数据
    public CreateDiaryTagRightAdapter rightAdapter;
    public CreateDiaryTagLeftAdapter leftAdapter;
    public RecyclerView searchTagRecyclerView;
    public SpringbackListView leftListView, rightListView;
    public TextView rightTextView;

    /** 已选标签的 id 与名称：可以判断是否在目标集合中 */
    public Map<String, String> selectedTagNames = new HashMap<>();
    /**
     * Draws selectedTags as the top strip; refreshTopTags must run after every change to the list.
     */
    public CreateDiaryTagTopAdapter topAdapter;
    /** 是否单选 */
    public boolean singleChoice = true;
    /**
     * Shows loading, empty and failed states for loadTags; its reload callback calls loadTags
     * again.
     */
    public LoadingStatusView loadingStatusView;

    public boolean isFromZone; // 是否来自于空间
    public int tagFormFromCreateDiary; //为 1 时提交后进入发布经验界面并带上标题
    public String createDiaryTitle; // 创建经验标题
    public String diaryId = ""; // 经验id
    public long lastClickTime = 0; //上次被点击的时间----解决快速点击问题
    public boolean needAddInfo; // 是否需要补录信息
    /** 是否修改经验 */
    public boolean isModifyDiary = false;

    @BindView(9458)
    public RelativeLayout rlGotoBandOrder;//去关联订单
    @BindView(9462)
    public RelativeLayout rlHadBandOrder;//已关联订单
    @BindView(11320)
    public TextView tvWelfareName;
    @BindView(11327)
    public TextView tvWelfareOrganize;
    @BindView(11336)
    public TextView tvWelfareToChange;
    @BindView(R.id.rl_had_selected)
    public RelativeLayout rlHadSelected; //已选择的标签

    @BindView(R.id.iv_welfare)
    public RoundedImageView ivWelfare;
    public List<OrderFormBean> orderList;// 订单列表
    public BottomWelfareDialog welfareDialog;
    public OrderFormBean selectedOrder;//当前选中的订单
    @BindView(10947)
    public TextView tvGotoBind;
    /**
     * Starts as the "diary_time" extra; after time selection it holds epoch seconds as a string.
     * While it is null or empty, a non-preselected submit opens the time selector instead of
     * finishing.
     */
    public String diaryTime;
    @BindView(R.id.splitView)
    public View splitView;

    /**
     * 是否带有预选的订单或标签，有则提交时不再弹出时间选择
     */
    public boolean hasPreselected = false;
    /** 是否已点击确定，时间选择返回后据此继续提交 */
    public boolean confirmPending = false;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_create_drary_selected_tag;
    }

    @Override
    public void initialize() {
        //  初始化页面名称
        PAGE_NAME = "items_select";
        rightTextView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        findViewById(R.id.titlebarNormal_view_divider).setBackgroundColor(getResources().getColor(R.color.white));
        // Single choice needs no confirm button, because a tap on a tag ends the page.
        if (singleChoice) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(getResources().getString(R.string.confirm));
            rightTextView.setOnClickListener(this);
        }
        // Orders are fetched only when publishing, meaning not modifying and no diary id, so
        // orderList stays null in the other cases.
        if (!isModifyDiary && TextUtils.isEmpty(diaryId)) {//只有发布时，才显示
            loadOrders();
        }
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(getResources().getString(R.string.topic_create_selected_type_title_create));
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        tvGotoBind.setOnClickListener(this);
        tvWelfareToChange.setOnClickListener(this);
        searchTagRecyclerView = (RecyclerView) findViewById(R.id.rl_searchtag);
        // The strip is built from the preselected tags before any tree arrives, so it can show
        // selections that the tree later confirms.
        initTopTags();
        leftListView = (SpringbackListView) findViewById(R.id.lv_left);
        rightListView = (SpringbackListView) findViewById(R.id.lv_right);
        // Both lists share this activity as scroll listener, which only hides the soft keyboard.
        leftListView.setOnScrollListener(this);
        rightListView.setOnScrollListener(this);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.topicCreateAddInfo_loading);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadTags();
            }
        });

        loadTags();
        //点击事件：
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows reporting id -1 are ignored; any other id is used directly as the index
                // into leftAdapter.items.
                if (id == -1) return;
                leftAdapter.setSelectedIndex((int) id);//设置选中的左侧项目
                subTypes = leftAdapter.items.get((int) id).subtags;
                // The right adapter is reused when it exists; otherwise it is created here. For
                // multi choice, flags are synced before setAdapter so the first draw already shows
                // the selected tags.
                if (rightAdapter != null) {
                    rightAdapter.setItems(subTypes);
                    rightAdapter.notifyDataSetChanged();
                } else {
                    rightAdapter = new CreateDiaryTagRightAdapter(mContext, subTypes, CreateDiarySelectTagActivity.this);
                    if (!singleChoice) {
                        syncSelectionState(selectedTags);
                    }
                    rightListView.setAdapter(rightAdapter);
                }
            }
        });
    }

    /**
     * CreateDiaryTagRightAdapter.OnOperationItemClickListener.onOperationItemClick
     * 单选：清空已选并加入该标签后结束页面
     * 多选：点击一次，就选中，再点一次就取消
     */
    @Override
    public void onOperationItemClick(CommonTag item, boolean isSelected) {
        // toggleMainTag reads item.isSelected itself to decide between adding and removing.
        if (singleChoice) {
            onSingleTagSelected(item);
        } else {
            toggleMainTag(item);
        }
    }

    /**
     * 单选：记录该标签，需要补录时打开补录页，否则返回结果
     *
     * @param item 通用tag
     */
    public final void onSingleTagSelected(CommonTag item) {
        // Clearing first leaves exactly one tag in the list whatever was preselected.
        selectedTags.clear();
        selectedTags.add(item);
        if (needAddInfo) {
            // Hands the tag's id and name to the add-info page and finishes without setting a
            // result for the caller.
            Intent intent = new Intent(mContext, CreateAddInfoActivity.class);
            intent.putExtra("tag_id", item.tag_id);
            intent.putExtra("name", item.name);
            startActivity(intent);
            finish();
        } else {
            // The result is a JSON array holding the single chosen tag under "operation_items".
            setResult(RESULT_OK, new Intent().putExtra("operation_items", JsonUtils.toJson(selectedTags)));
            finish();
        }
    }

    /**
     * 刷新选择的标签，并滚动到最后一个
     */
    public final void refreshTopTags() {
        // Scrolling runs only when the last index is above 0: with 3 tags it scrolls to position
        // 2, while a single tag at position 0 is already in view.
        topAdapter.notifyDataSetChanged();
        if (selectedTags != null) {
            if (selectedTags.size() - 1 > 0) {
                searchTagRecyclerView.scrollToPosition(selectedTags.size() - 1);
            }
        }
    }

    public final void initTopTags() {
        // Horizontal strip; SpacingItemDecoration adds a 10dp gap, converted to pixels, before
        // every chip but the first.
        searchTagRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        searchTagRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dip2px(10.0f)));
        // Seeds the membership map from whatever tags are in the list at this point.
        for (CommonTag tag : selectedTags) {
            selectedTagNames.put(tag.tag_id, tag.name);
        }
        topAdapter = new CreateDiaryTagTopAdapter(this, selectedTags).setListener(new CreateDiaryTagTopAdapter.OnActionListener() {
            @Override
            public void showConfirmDeleteTag(CommonTag item) {
                // toggleMainTag flips the flags of matching tree nodes and removes the matching
                // list entries. removeSelectedTag then removes the chip's own object, which covers
                // tags not found in the loaded tree or a tree that has not loaded yet.
                CreateDiarySelectTagActivity.this.toggleMainTag(item);
                removeSelectedTag(item);
            }
        });
        searchTagRecyclerView.setAdapter(topAdapter);
        refreshTopTags();
    }

    /** 除第一项外，每项左侧留出间距 */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the first child gets no left offset, so the strip starts flush with its edge.
            if (parent.getChildPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * 弹出时间选择框
     */
    public final void openTimeSelect(long canSetOperationTimestamp) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.TimeSelectorText.timeShowTitle, true);
        bundle.putString(Constants.TimeSelectorText.timeLeftName, getString(R.string.topic_create_diary_choose_time_not_verify));
        // 0 means no default; getSelectedOrder passes the order's timestamp, while submitSelection
        // passes 0.
        if (canSetOperationTimestamp != 0) {
            bundle.putLong(Constants.TimeSelectorText.timeDefaultTime, canSetOperationTimestamp);
        }
        // 当前时间作为最大时间限制
        bundle.putLong(Constants.TimeSelectorText.timeEndTime, System.currentTimeMillis() / 1000);
        Intent intent = new Intent(this, TimeSelectedActivity.class);
        intent.putExtras(bundle);
        // Request code 555 is matched in onActivityResult to read the chosen time.
        startActivityForResult(intent, 555);
    }

    public int tagForm;


    /**
     * 多选时切换标签的选中状态，并同步到已选列表
     */
    public final void toggleMainTag(CommonTag item) {
        // With no tree loaded there are no flags to flip, so the list is also left untouched here.
        if (leftAdapter == null || leftAdapter.items == null || leftAdapter.items.isEmpty())
            return;
        // The loop does not stop at the first match: every main type is checked and its sub levels
        // are walked, so every node carrying the id is flipped.
        for (OperationMainType mainTypeItem : leftAdapter.items) {
            //左侧主标签列表
            if (mainTypeItem.tag_id.equals(item.tag_id)) {
                //点击的就是主标签
                CommonTag tempMain = new CommonTag();
                tempMain.tag_id = mainTypeItem.tag_id;
                tempMain.name = mainTypeItem.name;
                // The direction comes from the clicked item's current isSelected: true means
                // remove, false means add. The flag on the tree node is not consulted.
                if (item.isSelected) {
                    mainTypeItem.isSelected = false;
                    //删除
                    tempMain.isSelected = false;
                    selectedTagNames.remove(tempMain.tag_id);
                    // List.remove matches by CommonTag.equals, so this temporary copy removes an
                    // entry only if equals treats it like the stored one.
                    selectedTags.remove(tempMain);
                    refreshTopTags();
                } else {
                    //增加
                    tempMain.isSelected = true;
                    mainTypeItem.isSelected = true;
                    // The map guards against duplicates. Main-level additions are not counted
                    // against the five-tag limit that toggleSubTag applies.
                    if (!selectedTagNames.containsKey(tempMain.tag_id)) {
                        selectedTagNames.put(tempMain.tag_id, tempMain.name);
                        selectedTags.add(tempMain);
                        refreshTopTags();
                    }
                }
            }
            // Runs for every main type with subtags, whether or not that main type matched.
            if (mainTypeItem.subtags != null) toggleSubTag(mainTypeItem.subtags, item);
        }
        // rightAdapter is created in populateMainTypes or on the first left-item click, so it may
        // not exist yet.
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 在子标签及其下级标签中切换选中状态，最多选5个
     */
    public final void toggleSubTag(List<OperationSubType> middles, CommonTag item) {
        // Each sub type is checked directly. Only when it does not match are its third-level tags
        // searched.
        for (OperationSubType middleItem : middles) {
            if (middleItem.tag_id.equals(item.tag_id)) {
                CommonTag tempMiddleItem = new CommonTag();
                tempMiddleItem.tag_id = middleItem.tag_id;
                tempMiddleItem.name = middleItem.name;
                if (item.isSelected) {
                    middleItem.isSelected = false;
                    tempMiddleItem.isSelected = false;
                    selectedTagNames.remove(tempMiddleItem.tag_id);
                    // As in toggleMainTag, removal uses a fresh copy and relies on
                    // CommonTag.equals.
                    selectedTags.remove(tempMiddleItem);
                    refreshTopTags();
                } else {
                    // With 5 tags already chosen a sixth is refused with a toast. The return
                    // leaves the whole walk, so later sub types in this list are not visited.
                    if (selectedTags.size() >= 5) {
                        ToastUtils.showRes(R.string.select_tags_toast_five_tags);
                        return;
                    }
                    middleItem.isSelected = true;
                    tempMiddleItem.isSelected = true;
                    if (!selectedTagNames.containsKey(tempMiddleItem.tag_id)) {
                        selectedTagNames.put(tempMiddleItem.tag_id, tempMiddleItem.name);
                        selectedTags.add(tempMiddleItem);
                        refreshTopTags();
                    }
                }
            } else {
                //下级标签
                List<CommonTag> temp = middleItem.subtags;
                // Sub types without third-level tags have nothing further to match.
                if (temp == null || temp.isEmpty()) continue;
                for (CommonTag subTag : middleItem.subtags) {
                    if (subTag.tag_id.equals(item.tag_id)) {
                        if (item.isSelected) {
                            subTag.isSelected = false;
                            selectedTagNames.remove(subTag.tag_id);
                            // Here the tree node object itself is removed, so no copy is involved.
                            selectedTags.remove(subTag);
                            refreshTopTags();
                        } else {
                            // Same five-tag limit as for the sub-type level, checked before the
                            // flag is set.
                            if (selectedTags.size() >= 5) {
                                ToastUtils.showRes(R.string.select_tags_toast_five_tags);
                                return;
                            }
                            subTag.isSelected = true;
                            if (!selectedTagNames.containsKey(subTag.tag_id)) {
                                selectedTagNames.put(subTag.tag_id, subTag.name);
                                selectedTags.add(subTag);
                                refreshTopTags();
                            }
                        }
                        break; //防止二次重置
                    }
                }
            }
        }
    }

    public final void removeSelectedTag(CommonTag item) {
        // Only a tag still flagged selected is removed. In multi choice, preselected tags are
        // flagged true in intentWithNormal, and tags added from the tree are flagged when created.
        if (item.isSelected) {
            selectedTagNames.remove(item.tag_id);
            selectedTags.remove(item);
            refreshTopTags();
        }
    }

    /**
     * 根据已选择的内容值，重新设置左侧和右侧数据的选中状态，并且刷新列表。
     */
    public final void syncSelectionState(List<CommonTag> storageSelectedItems) {
        // Uses both adapters; subtags lists that are null are skipped.
        // Each stored tag's isSelected is copied onto every matching node.
        for (CommonTag storageItem : storageSelectedItems) {
            // First pass covers only the list shown on the right. Both rightAdapter and
            // leftAdapter must exist; both callers create rightAdapter just before calling this.
            rightLoop:
            for (OperationSubType operationSubType : rightAdapter.items) {
                //中间层
                if (operationSubType.tag_id.equals(storageItem.tag_id)) {
                    operationSubType.isSelected = storageItem.isSelected;
                }
                if (operationSubType.subtags == null) continue;
                for (CommonTag subTag : operationSubType.subtags) {
                    if (subTag.tag_id.equals(storageItem.tag_id)) {
                        subTag.isSelected = storageItem.isSelected;
                        // 找到后不再继续查找右侧数据
                        if (!TextUtils.isEmpty(operationSubType.name)) {
                            // Once a third-level match is found under a named sub type, the right
                            // pass ends for this stored tag. Matches under a sub type with an
                            // empty name let the search continue.
                            break rightLoop;
                        }
                    }
                }
            }
            // Second pass walks the full left tree so hidden sub types also carry the right flags
            // when the user switches main types.
            mainLoop:
            for (OperationMainType mainTypeItem : leftAdapter.items) {
                if (mainTypeItem.subtags == null) continue;
                for (OperationSubType operationSubType : mainTypeItem.subtags) {
                    if (operationSubType.tag_id.equals(storageItem.tag_id)) {
                        operationSubType.isSelected = storageItem.isSelected;
                    }
                    if (operationSubType.subtags == null) continue;
                    for (CommonTag subTag : operationSubType.subtags) {
                        if (subTag.tag_id.equals(storageItem.tag_id)) {
                            subTag.isSelected = storageItem.isSelected;
                            // 找到后跳到下一个主标签
                            if (!TextUtils.isEmpty(operationSubType.name)) {
                                // After a third-level match under a named sub type, the rest of
                                // this main type is skipped and the search moves on to the next
                                // main type.
                                continue mainLoop;
                            }
                        }
                    }

                }
            }
        }
        //要通知rightAdapter去刷新
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        isFromZone = getIntent().getBooleanExtra("is_from_zone", false);
        // Without the extra the mode becomes multi choice, overriding the field's initial true.
        singleChoice = getIntent().getBooleanExtra("is_single_choice", false);
        selectedOrder= JsonUtils.fromJson(getIntent().getStringExtra("welfare_order"),OrderFormBean.class); //订单数据
        if (getIntent().getExtras() != null) {
            isModifyDiary = getIntent().getExtras().getBoolean("is_modify_diary");
        }
        // An empty or missing extra leaves diaryId as "", which initialize takes to mean
        // publishing.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("diary_id"))) {
            diaryId = getIntent().getStringExtra("diary_id");
        }
        tagForm = getIntent().getIntExtra("tag_form", 0);
        diaryTime = getIntent().getStringExtra("diary_time"); //检测是否选择过时间
        String selectedJson = intent.getStringExtra("selected_tags");//已选择标签数据
        /** 是否处于预选状态 */
        if (selectedOrder!=null||!TextUtils.isEmpty(selectedJson)) {
            hasPreselected = true;
        }
        if (!TextUtils.isEmpty(selectedJson)){
            List<CommonTag> parsedTags = JsonUtils.parseList(selectedJson,CommonTag.class);//已选择标签数据
            if (parsedTags != null){
                selectedTags = parsedTags;
                if (selectedTags.size() > 0){
                    rlHadSelected.setVisibility(View.VISIBLE);
                    for (CommonTag item : selectedTags) {
                        // Tags from the zone carry their id in the id field. It is copied into
                        // tag_id so every lookup and map key here works on tag_id.
                        if (isFromZone) {
                            item.tag_id = item.id;
                        }
                        selectedTagNames.put(item.tag_id, item.name);
                    }
                }

                 //设置已经选择过的选项为选中状态
                for(CommonTag item:selectedTags){
                    // Preselected tags are flagged selected so that the next toggle removes them
                    // and syncSelectionState copies true onto the matching tree nodes.
                    item.isSelected=true;
                }
            }
        }
        // A value of 1 makes submitSelection open CreateDiaryActivity with createDiaryTitle
        // instead of returning a result.
        tagFormFromCreateDiary = intent.getIntExtra("tag_form_create_diary_title", 0);
        createDiaryTitle = intent.getStringExtra("create_diary_title");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, including backing out of the time selector;
        // confirmPending stays as it was.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // A successful result for request 302 closes this page as well.
            case 302:
                finish();
                break;
            case 555:
                if (data == null) return;
                if (data.hasExtra(Constants.TimeSelectorText.timeSelectedDate)) {
                    diaryTime = data.getStringExtra(Constants.TimeSelectorText.timeSelectedDate);
                    // The selector's "yyyy-MM-dd HH:mm:ss" string is parsed in the device's
                    // default time zone. Its milliseconds are divided by 1000, so 1700000000123 ms
                    // is stored as "1700000000". If parsing fails, diaryTime keeps the raw string.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        diaryTime = String.valueOf(sdf.parse(diaryTime).getTime() / 1000);
                    } catch (ParseException e) {
                        Logger2.log(TAG + e.toString());
                    }
                } else if (!data.hasExtra(Constants.TimeSelectorText.timeNoChooseTime)) {
                    diaryTime = String.valueOf(System.currentTimeMillis() / 1000);
                }
                //在选择时间的时候-如果状态是待确认
                if (confirmPending && (!TextUtils.isEmpty(diaryTime))) {
                    submitSelection();
                }
            default:
                break;
        }
    }

    /**
     * 加载可关联的订单
     */
    public final void loadOrders() {
        ApiClient2.getService().getOrderListCreateDiary(0, "10", "").enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object responseObj, GMResponse response) {
                // A null response, an empty order list and a network error all hide both order
                // rows, which leaves orderList null and makes submitSelection refuse to publish.
                if (responseObj != null) {
                    OrderListBean orderListBean = (OrderListBean) responseObj;
                    if (orderListBean.order_list != null && orderListBean.order_list.size() > 0) {
                        orderList = orderListBean.order_list;
                        // The dialog exists only when orders were returned. The bind and change
                        // buttons that open it sit in rows that are only visible in that case.
                        welfareDialog = new BottomWelfareDialog(CreateDiarySelectTagActivity.this, selectedOrder);
                        welfareDialog.setOnConfirmListner(CreateDiarySelectTagActivity.this);
                        // A preselected order from the launch intent is shown as the bound order
                        // at once.
                        if (selectedOrder != null) {
                            rlGotoBandOrder.setVisibility(View.GONE);
                            rlHadBandOrder.setVisibility(View.VISIBLE);
                            tvWelfareName.setText(selectedOrder.service_name);
                            tvWelfareOrganize.setText(selectedOrder.hospital_name);
                            ImageLoader.getInstance().displayImage(selectedOrder.image, ivWelfare, Constants.displayOptions);
                        } else {
                            rlGotoBandOrder.setVisibility(View.VISIBLE);
                            rlHadBandOrder.setVisibility(View.GONE);
                        }
                    } else {
                        rlGotoBandOrder.setVisibility(View.GONE);
                        rlHadBandOrder.setVisibility(View.GONE);
                    }
                } else {
                    rlGotoBandOrder.setVisibility(View.GONE);
                    rlHadBandOrder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int statusCode, int code, String message) {
                rlGotoBandOrder.setVisibility(View.GONE);
                rlHadBandOrder.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void getSelectedOrder(OrderFormBean bean) {
        // A null choice clears the bound order and shows the bind row again.
        if (bean == null) {
            rlGotoBandOrder.setVisibility(View.VISIBLE);
            rlHadBandOrder.setVisibility(View.GONE);
            selectedOrder = null;
            return;
        }
        selectedOrder = bean;
        rlGotoBandOrder.setVisibility(View.GONE);
        rlHadBandOrder.setVisibility(View.VISIBLE);
        tvWelfareName.setText(bean.service_name);
        tvWelfareOrganize.setText(bean.hospital_name);
        ImageLoader.getInstance().displayImage(bean.image, ivWelfare, Constants.displayOptions);
        // Choosing an order opens the time selector, defaulting to the order's timestamp when it
        // is non-zero.
        openTimeSelect(bean.can_set_operation_timestamp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                closePage();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // The pending flag is set before the debounce, so even an ignored repeat tap
                // leaves confirmPending true.
                confirmPending = true;
                long currentTime = System.currentTimeMillis();
                // Taps less than 1000 ms apart are dropped: a tap at 5000 ms followed by one at
                // 5600 ms gives 600, so the second tap does nothing.
                if (currentTime - lastClickTime >= 1000) {
                    lastClickTime = currentTime;
                } else {
                    //1秒内，重复点击
                    break;
                }
                submitSelection();
                break;
            case R.id.tv_goto_bind:
                //弹框
                welfareDialog.show();
                break;
            case R.id.tv_welfare_to_change:
                //弹框
                welfareDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 提交选择：校验已选标签和订单，必要时先选择时间
     */
    public final void submitSelection() {
        // Modifying needs at least one tag. Publishing needs, in this order, loaded orders, a
        // chosen order and at least one tag, each failure showing its own toast.
        if (isModifyDiary && selectedTags.size() == 0) {
            ToastUtils.show(getResources().getString(R.string.selected_tag_submit_failed));
            return;
        }
        if (!isModifyDiary && ((orderList == null) || (orderList.size() == 0))) {
            ToastUtils.show("关联已完成的订单才可以发经验哦~ ");
            return;
        }
        if (!isModifyDiary && selectedOrder == null) {
            ToastUtils.show("请关联订单哦~ ");
            return;
        }
        if (!isModifyDiary && selectedTags.size() == 0) {
            ToastUtils.show(getResources().getString(R.string.order_tag_submit_failed));
            return;
        }
        // Tags, order and time travel as the same extra keys that intentWithNormal reads, so the
        // page can be relaunched with this result.
        Intent intent = new Intent();
        intent.putExtra("selected_tags", JsonUtils.toJson(selectedTags));
        intent.putExtra("welfare_order", JsonUtils.toJson(selectedOrder));
        intent.putExtra("diary_time", diaryTime);
        //结束情况
        if (isModifyDiary) {
            //修改经验的结束
            setResult(RESULT_OK, intent);
            reportConfirmEvent();
            finish();
        } else {
            //发布经验：没有预选且没有选择时间时，先选择时间
            if ((hasPreselected)||(!TextUtils.isEmpty(diaryTime))){
                if (tagFormFromCreateDiary == 1) {
                    //来自创建经验标题
                    intent.putExtra("create_diary_title", createDiaryTitle);
                    intent.putExtra("is_from_zone", isFromZone);
                    intent.setClass(this, CreateDiaryActivity.class);
                    startActivity(intent);
                } else {
                    // The caller receives the result only on this branch; the title branch hands
                    // the same extras to CreateDiaryActivity instead.
                    setResult(RESULT_OK, intent);
                }
                reportConfirmEvent();
                finish();
            }else{
                openTimeSelect(0);
            }
        }
    }

    //埋点
    public final void reportConfirmEvent() {
        // No event is sent for an empty selection. diaryId is "" when publishing.
        if (selectedTags.size() > 0) {
            HashMap<String, Object> map = new HashMap<>();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < selectedTags.size(); i++) {
                idList.add(selectedTags.get(i).tag_id);
            }
            map.put("diary_id", diaryId);
            map.put("tag_id", idList);
            StatisticsSDK.onEvent("items_select_click_sure_btn", map);
        }
    }

    public final void closePage() {
        // No result is set, so a caller waiting for one gets RESULT_CANCELED.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the title bar's back button.
        closePage();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change in either list hides the keyboard.
        ScreenUtils.hideSoftInput(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public final void loadTags() {
        // The loading view is shown again on each call, including reloads from its retry callback.
        loadingStatusView.setVisibility(View.VISIBLE);
        ApiClient2.getService().getSelectTags("3", tagForm).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object responseObj, GMResponse response) {
                if (responseObj != null) {
                    loadingStatusView.loadSuccess();
                    // ResponseCallback delivers the parsed body, cast here to the tree of main
                    // types.
                    CreateDiarySelectTagActivity.this.mainTypes = (List<OperationMainType>) responseObj;
                    populateMainTypes(CreateDiarySelectTagActivity.this.mainTypes);
                } else {
                    // A null body shows the empty state, and the lists keep whatever they showed
                    // before.
                    loadingStatusView.loadEmptyData();
                }
            }

            @Override
            public void onError(int statusCode, int code, String message) {
                loadingStatusView.loadFailed();
            }
        });
    }

    public final void populateMainTypes(List<OperationMainType> mainTypes) {
        if (mainTypes != null && mainTypes.size() > 0) {
            // The left adapter is rebuilt on every successful load, replacing the tree that
            // toggles and syncs work on.
            leftAdapter = new CreateDiaryTagLeftAdapter(mContext, mainTypes);
            leftListView.setAdapter(leftAdapter);
            // 默认显示第一个主标签的子标签
            if (mainTypes.get(0).subtags != null && mainTypes.get(0).subtags.size() > 0) {
                subTypes = mainTypes.get(0).subtags;
                if (subTypes == null) {
                    subTypes = new ArrayList<>();
                }
                rightAdapter = new CreateDiaryTagRightAdapter(mContext, subTypes, CreateDiarySelectTagActivity.this);
                if (!singleChoice) {
                    // Multi choice applies the preselected flags to the fresh tree before the
                    // right list is attached.
                    syncSelectionState(selectedTags);
                }
                rightListView.setAdapter(rightAdapter);
            }
        } else {
            loadingStatusView.loadEmptyData();
        }
    }
}
