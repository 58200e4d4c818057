/*
 * Lets the user pick tags from a category tree loaded from the server, or, in browse mode, open a
 * listing for the category they tap. The launch intent or deep link sets tagForm and any
 * preselected tags. initialize then shapes the header for that form, binds listeners, builds the
 * horizontal row of chosen tags and requests the tree. bindMainTypes splits the tree into a left
 * column of main types and a right list of their subtypes. Every pick and removal goes through
 * tryAddTag and removeTag, which keep selectedTags and selectedTagIds in step and redraw the row.
 * Confirming returns the choice as JSON, and for a new diary may first detour through a time
 * picker whose result resumes the confirm.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BottomWelfareDialog;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.SelectTagSearchLayout;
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
import com.torlelia.zhensuo.module.welfare.ui.WelfareListActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.ApiClient2;
import unnamed.Logger2;

/**
 * Acts as its own click, scroll, right-list item, order-dialog, loading-retry and search callback,
 * so most events land in methods of this class.
 */
@Route(path = "/selledex/all_categories")
public class SelectCategoryTagActivity extends BaseActivity
        implements View.OnClickListener, CreateDiaryTagRightAdapter.OnOperationItemClickListener,
        AbsListView.OnScrollListener, BottomWelfareDialog.TheSelectedOrder,
        LoadingStatusView.LoadingCallback, SelectTagSearchLayout.OnActionListener {

    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView ivTitlebarBack;
    @BindView(R.id.rl_selectedTags)
    public RecyclerView rl_selectedTags;
    /**
     * Tags currently chosen, in pick order; the top row's adapter is built from this list and
     * refreshSelectedTags redraws it, and intentWithNormal replaces it with the parsed
     * preselection.
     */
    public List<CommonTag> selectedTags = new ArrayList<>();
    /**
     * Activity tags shown as chips in form 3, taken from the first main type of the loaded tree.
     */
    public List<CommonTag> activeTags = new ArrayList<>();
    @BindView(R.id.lv_left)
    public SpringbackListView lv_left;
    @BindView(R.id.lv_right)
    public SpringbackListView lv_right;
    @BindView(R.id.rl_selected_container)
    public RelativeLayout rlHadSelectedContainer;
    @BindView(R.id.rl_activity_tags_container)
    public RelativeLayout rlActivityTagsContainer;
    @BindView(R.id.rl_project_tags_container)
    public RelativeLayout rlProjectTagsContainer;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvTitlebarOk;
    public CreateDiaryTagLeftAdapter leftAdapter;
    public CreateDiaryTagRightAdapter rightAdapter;
    public CreateDiaryTagTopAdapter topAdapter;
    /**
     * Left-hand chip icons, given bounds in loadTagDrawables because setCompoundDrawables draws a
     * drawable only within its bounds.
     */
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;
    /**
     * Stays empty unless the diary_id extra is non-empty; a non-empty id stops form 0 from loading
     * orders and is reported with the confirm event.
     */
    public String diaryId = "";
    @BindView(R.id.rl_had_band_order)
    public RelativeLayout rlHadBandOrder;
    @BindView(R.id.rl_goto_band_order)
    public RelativeLayout rlGotoBandOrder;
    @BindView(R.id.iv_welfare)
    public RoundedImageView ivWelfare;
    @BindView(R.id.tv_welfare_name)
    public TextView tvWelfareName;
    @BindView(R.id.tv_welfare_organize)
    public TextView tvWelfareOrganize;
    @BindView(R.id.tv_welfare_to_change)
    public TextView tvWelfareToChange;
    @BindView(R.id.tv_goto_bind)
    public TextView tvGotoBind;
    public BottomWelfareDialog welfareDialog;
    @BindView(R.id.fl_tab_new2)
    public FlowLayout flActiveTags;
    @BindView(R.id.ll_loading_view)
    public LoadingStatusView loadingView;
    public List<OperationMainType> mainTypes;
    public List<OperationSubType> subTypes;

    /**
     * Page mode: 0 picks tags for a new or edited diary with an optional order, 1 and 3 add a
     * search bar (3 also shows activity chips), 2 is browse mode, and any other value gets the
     * one-tag limit of canAddMoreTags.
     */
    public int tagForm;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvPageLabel;
    @BindView(R.id.rl_project_tag)
    public SelectTagSearchLayout mSearchLayout;
    public String cpcReferer;
    public String createDiaryTitle;
    public int tagFormFromCreateDiary;
    public boolean isModifyDiary;


    /**
     * True when the launch intent carried an order or a non-empty selected_tags string;
     * submitSelection then skips asking for a diary time.
     */
    public boolean hasInitialSelection;
    /**
     * Order tied to the diary, parsed from the welfare_order extra and replaced by
     * getSelectedOrder; it is returned as JSON on submit, and a non-null value lets a new diary be
     * submitted without tags.
     */
    public OrderFormBean welfareOrder;
    public boolean returnToAddInfo;
    /**
     * Time passed back with the result; after the time picker it holds epoch seconds as a string.
     */
    public String diaryTime;

    /**
     * Offsets every item except the first to the right, so gaps fall only between chosen tags, for
     * example 10dp per gap as set in initSelectedTagList.
     */
    public static class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public ItemSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int index = parent.getChildPosition(view);
            if (index != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Maps tag id to name for every chosen tag; tryAddTag checks it to reject duplicate ids, which
     * the list alone would accept.
     */
    public Map<String, String> selectedTagIds = new HashMap<>();
    /**
     * Stays true unless intentWithNormal reads is_single_choice, which defaults to false there;
     * when true, a right-list tap ends the page with that one tag.
     */
    public boolean singleChoice = true;

    /**
     * Adds a tag only if the form's limit allows it and its id is not yet chosen, returning true
     * only then. When there is room, isSelected is set before the duplicate check, so a duplicate
     * still ends up flagged. At the limit, a tag already chosen returns false silently while a new
     * one shows the limit toast; for example, in form 1 with three tags chosen, a fourth new tag
     * gets the too-many toast.
     */
    public final boolean tryAddTag(final CommonTag tag) {
        if (canAddMoreTags()) {
            tag.isSelected = true;
            if (!selectedTagIds.containsKey(tag.tag_id)) {
                selectedTagIds.put(tag.tag_id, tag.name);
                selectedTags.add(tag);
                refreshSelectedTags();
                return true;
            } else {
                return false;
            }
        } else {
            // 已选中的tag 不再提示
            if (selectedTagIds.containsKey(tag.tag_id)) {
                return false;
            }
            // 弹出提示条目不能超过
            showTagLimitToast();
            return false;
        }
    }

    /**
     * 判断是否能够继续选择tag
     */
    public final boolean canAddMoreTags() {

        // The checks are strict less-than, so forms 0 and 3 allow five tags, form 1 allows three,
        // and any other form, browse form 2 included, allows one.
        switch (tagForm) {
            case 0:
                return selectedTags.size() < 5;
            case 1:
                return selectedTags.size() < 3;
            case 3:
                return selectedTags.size() < 5;
            default:
                return selectedTags.size() < 1;
        }
    }
    /**
     * Builds one activity chip and returns null for a null tag. The view's tag is set to the tag
     * id so deselectActiveTagView can find the chip with findViewWithTag. The tag's tag_type is
     * marked as 1, and the chip is drawn from its current isSelected flag.
     */
    public final CheckedTextView createTagView(final CommonTag tag) {
        if (tag == null) {
            return null;
        }
        tag.tag_type = 1;

        final CheckedTextView tagView = (CheckedTextView) View.inflate(mContext, R.layout.item_select_tag_activity_tags, null);

        tagView.setText(tag.name);
        tagView.setTag(tag.tag_id);
        if (tag.isSelected) {
            tagView.setSelected(true);
            tagView.setCompoundDrawables(selectedDrawable, null, null, null);
            tagView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tagView.setSelected(false);
            tagView.setCompoundDrawables(unselectedDrawable, null, null, null);
            tagView.setTextColor(mContext.getResources().getColor(R.color.f_content));
        }
        tagView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The chip's selected state drives the toggle: deselecting always succeeds, while
                // selecting changes the chip only when tryAddTag accepts it, so a chip never looks
                // chosen past the limit.
                if (tagView.isSelected()) {
                    tagView.setSelected(false);
                    tagView.setCompoundDrawables(unselectedDrawable, null, null, null);
                    removeTag(tag);
                    tagView.setTextColor(mContext.getResources().getColor(R.color.f_content));
                } else {
                    if (tryAddTag(tag)) {
                        tagView.setSelected(true);
                        tagView.setCompoundDrawables(selectedDrawable, null, null, null);
                        tag.isSelected = true;
                        tagView.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                }
            }

        });
        return tagView;
    }

    /**
     * Time of the last accepted confirm tap in milliseconds, used to drop taps that come within
     * one second.
     */
    public long lastClickTime = 0L;

    /**
     * Fills both lists from the loaded tree; a null or empty tree shows the empty state instead.
     * The right list starts on the first main type's subtypes and is created only when that type
     * has any.
     */
    public final void bindMainTypes(List<OperationMainType> mainTypes) {
        if (mainTypes != null && mainTypes.size() > 0) {
            // In form 3 the first main type holds the activity tags: the children of its first
            // subtype become chips, a chip counts as chosen when selectedTags contains it by
            // CommonTag equality, and the type is then removed so it stays out of the left column.
            if (tagForm == 3) {
                List<CommonTag> temAcTag = new ArrayList<>();
                if (mainTypes.get(0).subtags.size() == 0) {
                    rlActivityTagsContainer.setVisibility(View.GONE);
                } else {
                    rlActivityTagsContainer.setVisibility(View.VISIBLE);

                    temAcTag.addAll(mainTypes.get(0).subtags.get(0).subtags);
                    activeTags.addAll(temAcTag);
                    for (int i = 0; i < activeTags.size(); i++) {
                        CommonTag tag = activeTags.get(i);
                        if(selectedTags.contains(tag)){
                            tag.isSelected = true;
                        }
                        CheckedTextView tagView =  createTagView(tag);
                        flActiveTags.addView(tagView);
                    }
                }
                mainTypes.remove(0);
            }

            leftAdapter = new CreateDiaryTagLeftAdapter(mContext, mainTypes);
            lv_left.setAdapter(leftAdapter);

            if (mainTypes.get(0).subtags != null && mainTypes.get(0).subtags.size() > 0) {
                this.subTypes = mainTypes.get(0).subtags;
                if (this.subTypes == null) {
                    this.subTypes = new ArrayList<>();
                }
                rightAdapter = new CreateDiaryTagRightAdapter(mContext, this.subTypes, this);

                // Only browse form 2 lets top-level right-list entries expand.
                if (tagForm == 2) {
                    rightAdapter.setTopLevelExpandable(true);
                }

                // In multi-choice mode the tree's flags are copied from the preselected tags, so
                // the right list shows them as checked.
                if (!singleChoice) {
                    syncSelectionState(selectedTags);
                }

                lv_right.setAdapter(rightAdapter);
            }

        } else {
            loadingView.loadEmptyData();
        }

    }

    /**
     * Sends the tab-click event only in browse form 2.
     */
    public final void reportTabClick(OperationMainType type) {

        if (tagForm == 2) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("tab_name", type.name);
            map.put("business_id", type.tag_id);
            StatisticsSDK.onEvent("all_sort_click_tab", map);
        }
    }

    /**
     * Sends the sort-click event only in form 2, with sort_level 1 for a top-level entry and 2
     * otherwise.
     */
    public final void reportSortClick(CommonTag tag, boolean topLevel) {
        if (tagForm == 2) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("sort_name", tag.name);
            map.put("sort_level", topLevel ? 1 : 2);
            map.put("business_id", tag.tag_id);
            StatisticsSDK.onEvent("all_sort_click_sort", map);
        }
    }

    public void bindListeners() {
        tvGotoBind.setOnClickListener(this);
        tvWelfareToChange.setOnClickListener(this);
        // Both lists use this activity as their scroll listener, so scrolling either list hides
        // the keyboard.
        lv_left.setOnScrollListener(this);
        lv_right.setOnScrollListener(this);

        loadingView.setCallback(this);
        // Switching a left tab puts that main type's subtypes into the right list, and creates the
        // right adapter on first use when the first type had no subtypes.
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An id of -1 comes from rows that are not data items, such as list headers; any
                // other id is used as an index into the left adapter's items.
                if(id == -1 ){
                    return ;
                }
                leftAdapter.setSelectedIndex(((int) id));
                subTypes = leftAdapter.items.get(((int) id)).subtags;

                reportTabClick(leftAdapter.items.get(((int) id)));
                if (rightAdapter != null) {
                    rightAdapter.setItems(subTypes);
                    rightAdapter.notifyDataSetChanged();
                } else {
                    rightAdapter = new CreateDiaryTagRightAdapter(mContext, subTypes, SelectCategoryTagActivity.this);

                    if (tagForm == 2) {
                        rightAdapter.setTopLevelExpandable(true);
                    }

                    if (!singleChoice) {
                        syncSelectionState(selectedTags);
                    }

                    lv_right.setAdapter(rightAdapter);
                }
            }


        });


        ivTitlebarBack.setOnClickListener(this);
        tvTitlebarOk.setOnClickListener(this);
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // A deep link whose host is all_categories opens browse form 2; other hosts leave tagForm
        // unchanged.
        String act_type = data.getHost();
        cpcReferer = data.getQueryParameter("cpc_referer");
        if (act_type.equalsIgnoreCase("all_categories")) {
            tagForm = 2;
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        cpcReferer = intent.getStringExtra("cpc_referer");
        singleChoice = getIntent().getBooleanExtra("is_single_choice", false);
        welfareOrder = JsonUtils.fromJson(getIntent().getStringExtra("welfare_order"), OrderFormBean.class);
        isModifyDiary = getIntent().getExtras().getBoolean("is_modify_diary");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("diary_id"))) {
            this.diaryId = getIntent().getStringExtra("diary_id");
        }
        // tag_form defaults to 0, the diary tag form.
        tagForm = getIntent().getIntExtra("tag_form", 0);
        diaryTime = getIntent().getStringExtra("diary_time");

        String intentTags = intent.getStringExtra("selected_tags");

        if (welfareOrder != null || !TextUtils.isEmpty(intentTags)) {
            hasInitialSelection = true;
        }

        // The preselection arrives as a JSON array of tags; each one is flagged selected and its
        // id recorded, so picking it again is treated as a duplicate.
        if (!TextUtils.isEmpty(intentTags)) {
            List<CommonTag> list = (JsonUtils.parseArray(intentTags, CommonTag.class));
            if (list != null) {
                this.selectedTags = list;
                if (this.selectedTags.size() > 0) {
                    rlHadSelectedContainer.setVisibility(View.VISIBLE);
                    for (CommonTag tag : this.selectedTags) {
                        selectedTagIds.put(tag.tag_id, tag.name);
                    }
                }
                for (CommonTag tag : this.selectedTags) {
                    tag.isSelected = true;
                }
            }
        }
        // A value of 1 makes submitSelection open CreateDiaryActivity with the create_diary_title
        // extra instead of returning a result.
        tagFormFromCreateDiary = intent.getIntExtra("tag_form_create_diary_title", 0);
        createDiaryTitle = intent.getStringExtra("create_diary_title");

    }

    /**
     * Sizes each icon to its intrinsic width and height; this must run before bindMainTypes builds
     * any chip.
     */
    public final void loadTagDrawables() {
        selectedDrawable = getResources().getDrawable(R.drawable.icon_select_tag_activetag_select);
        selectedDrawable.setBounds(0, 0, selectedDrawable.getIntrinsicWidth(), selectedDrawable.getIntrinsicHeight());
        unselectedDrawable = getResources().getDrawable(R.drawable.icon_select_tag_activetag_unselect);
        unselectedDrawable.setBounds(0, 0, unselectedDrawable.getIntrinsicWidth(), unselectedDrawable.getIntrinsicHeight());
    }

    /**
     * Form 0 header; orders are loaded only for a new diary, that is, when not editing and no
     * diary id was passed.
     */
    public final void showCategoryHeader() {
        mSearchLayout.setVisibility(View.GONE);
        tvPageLabel.setVisibility(View.VISIBLE);
        tvTitlebarOk.setVisibility(View.VISIBLE);

        rlHadSelectedContainer.setVisibility(View.VISIBLE);
        rlActivityTagsContainer.setVisibility(View.GONE);
        rlProjectTagsContainer.setVisibility(View.VISIBLE);

        if (!isModifyDiary && TextUtils.isEmpty(diaryId)) {
            loadWelfareOrder();
        }
    }

    /**
     * Form 3 header; it differs from the form 1 setup below only in showing the activity chip
     * area.
     */
    public void showSearchWithActivityTags() {
        mSearchLayout.setVisibility(View.VISIBLE);
        tvPageLabel.setVisibility(View.GONE);
        tvTitlebarOk.setVisibility(View.VISIBLE);

        rlHadSelectedContainer.setVisibility(View.VISIBLE);
        rlActivityTagsContainer.setVisibility(View.VISIBLE);
        rlProjectTagsContainer.setVisibility(View.VISIBLE);

        mSearchLayout.setRightButtonVisible(View.GONE);
        mSearchLayout.setHint(getResources().getString(R.string.add_tag));
        mSearchLayout.setBottomLineVisibility(true);
        mSearchLayout.setSearchCallback(this);
    }

    public final void showSearchWithoutActivityTags() {
        mSearchLayout.setVisibility(View.VISIBLE);
        tvPageLabel.setVisibility(View.GONE);
        tvTitlebarOk.setVisibility(View.VISIBLE);

        rlHadSelectedContainer.setVisibility(View.VISIBLE);
        rlActivityTagsContainer.setVisibility(View.GONE);
        rlProjectTagsContainer.setVisibility(View.VISIBLE);

        mSearchLayout.setRightButtonVisible(View.GONE);
        mSearchLayout.setHint(getResources().getString(R.string.add_tag));
        mSearchLayout.setBottomLineVisibility(true);
        mSearchLayout.setSearchCallback(this);
    }

    /**
     * Browse form 2 hides the confirm button and all selection areas, leaving only the category
     * lists.
     */
    public final void hideSearchHeader() {
        mSearchLayout.setVisibility(View.GONE);
        tvPageLabel.setVisibility(View.VISIBLE);
        tvTitlebarOk.setVisibility(View.GONE);

        rlHadSelectedContainer.setVisibility(View.GONE);
        rlActivityTagsContainer.setVisibility(View.GONE);
        rlProjectTagsContainer.setVisibility(View.GONE);

    }

    @Override
    public void initialize() {

        PAGE_NAME = "all_sort";
        findViewById(R.id.titlebarNormal_view_divider).setBackgroundColor(getResources().getColor(R.color.white));
        // A form outside 0 to 3 matches no case and keeps the layout's default visibility.
        switch (tagForm) {
            case 0:
                showCategoryHeader();
                break;
            case 1:
                showSearchWithoutActivityTags();
                break;
            case 3:
                showSearchWithActivityTags();
                break;
            case 2:
                hideSearchHeader();
                break;
        }
        // The order matters: the drawables must exist before bindMainTypes builds chips, and the
        // row adapter must exist before any tryAddTag or removeTag calls refreshSelectedTags;
        // loading the categories comes last.
        loadTagDrawables();

        bindListeners();

        initSelectedTagList();
        loadCategories();

    }

    /**
     * Reports the ids of the chosen tags with the diary id; nothing is sent when no tag is chosen.
     */
    public final void reportConfirmEvent() {

        if (selectedTags.size() > 0) {
            HashMap<String, Object> map = new HashMap<>();
            List<String> tagIds = new ArrayList<>();
            for (int i = 0; i < selectedTags.size(); i++) {
                tagIds.add(selectedTags.get(i).tag_id);
            }
            map.put("diary_id", diaryId);
            map.put("tag_id", tagIds);

            StatisticsSDK.onEvent("items_select_click_sure_btn", map);
        }
    }

    /**
     * Only forms 0 and 3 act on confirm: form 0 goes through submitSelection's checks, while form
     * 3 returns the tags as JSON under selected_tags right away.
     */
    public final void confirmSelection() {
        switch (tagForm) {
            case 0:
                submitSelection();
                break;
            case 3:
                Intent intent = new Intent();
                intent.putExtra("selected_tags", JsonUtils.toJson(selectedTags));
                setResult(RESULT_OK, intent);
                reportConfirmEvent();
                finish();
                break;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_select_catagory_tag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goto_bind:
                // welfareDialog is assigned only in loadWelfareOrder, once the user is found to
                // have orders.
                welfareDialog.show();
                break;
            case R.id.tv_welfare_to_change:
                welfareDialog.show();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                exitPage();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // confirmPending is set before the throttle check, so even a dropped tap marks a
                // confirm as pending for the time-picker result. For example, taps at 0 ms and 600
                // ms run confirmSelection once, and a further tap at 1200 ms runs it again.
                confirmPending = true;
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    confirmSelection();
                }
                break;
        }
    }

    @Override
    public void onOperationItemClick(CommonTag tag, boolean topLevel) {
        if (tagForm != 2) {
            if (singleChoice) {
                selectSingleTag(tag);
            } else {
                onTagClicked(tag);
            }
            return;
        }
        Intent intent = new Intent(this, WelfareListActivity.class);
        intent.putExtra("tag_id", tag.tag_id);
        intent.putExtra("cpc_referer", cpcReferer);
        intent.putExtra("category_name", tag.name);
        intent.putExtra("is_new_tag", tag.is_new_tag);
        startActivity(intent);
        reportSortClick(tag, topLevel);
    }


    /**
     * Clears the flag, drops the id and removes the tag from selectedTags. The list removal relies
     * on CommonTag equality, so the copies built in onTagClicked and toggleSubTag are removed only
     * if that equality matches them.
     */
    public final void removeTag(CommonTag commonTag) {
        commonTag.isSelected = false;
        selectedTagIds.remove(commonTag.tag_id);
        selectedTags.remove(commonTag);
        refreshSelectedTags();
    }

    /**
     * Replaces any earlier choice with this one tag and closes the page. Unless returnToAddInfo is
     * set, the caller receives the list as JSON under operation_items.
     */
    public final void selectSingleTag(CommonTag tag) {

        selectedTags.clear();
        selectedTags.add(tag);
        if (returnToAddInfo) {
            Intent intent = new Intent(mContext, CreateAddInfoActivity.class);
            intent.putExtra("tag_id", tag.tag_id);
            intent.putExtra("name", tag.name);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("operation_items", JsonUtils.toJson(selectedTags));
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    /**
     * Needs topAdapter from initSelectedTagList. Scrolls to the newest tag only when there are at
     * least two; with three tags it scrolls to position 2.
     */
    public final void refreshSelectedTags() {
        topAdapter.notifyDataSetChanged();
        if (this.selectedTags != null && selectedTags.size() - 1 > 0) {

            rl_selectedTags.scrollToPosition(selectedTags.size() - 1);
        }

    }

    /**
     * Shows the chosen tags in a horizontal row with 10dp gaps, and records their ids so the
     * duplicate check covers them.
     */
    public final void initSelectedTagList() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rl_selectedTags.setLayoutManager(linearLayoutManager);

        rl_selectedTags.addItemDecoration(new ItemSpaceDecoration(DensityUtils.dip2px(10.0F)));
        for (CommonTag tag : selectedTags) {
            selectedTagIds.put(tag.tag_id, tag.name);
        }
        topAdapter = new CreateDiaryTagTopAdapter(this, selectedTags).setListener(new CreateDiaryTagTopAdapter.OnActionListener() {

            // Deleting from the row first toggles the tag through the category tree, where matches
            // at the first two levels act on copies, and then clears the original object if it is
            // still flagged.
            @Override
            public void showConfirmDeleteTag(CommonTag tag) {
                onTagClicked(tag);
                unselectTagIfSelected(tag);
            }

        });
        rl_selectedTags.setAdapter(topAdapter);
        refreshSelectedTags();
    }

    /**
     * 显示提示
     */
    public final void showTagLimitToast() {
        // Forms 0 and 3 share the five-tag message, form 1 has its own, and other forms show
        // nothing.
        switch (tagForm) {
            case 0:
                com.selledex.utils.ToastUtils2.showResToast(R.string.select_tags_toast_five_tags);
                break;
            case 1:
                com.selledex.utils.ToastUtils2.showResToast(R.string.select_tags_toast_too_many_tags);
                break;
            case 3:
                com.selledex.utils.ToastUtils2.showResToast(R.string.select_tags_toast_five_tags);
                break;
            default:
                return;

        }
    }

    /**
     * 打开时间选择器
     */
    public final void openTimeSelector(long defaultTime) {
        // Opens the time picker with request code 555, which onActivityResult handles. A
        // defaultTime of 0 means no preset time, and the end time is the current time in seconds.
        Bundle datas = new Bundle();
        datas.putBoolean(Constants.TimeSelectorText.timeShowTitle, true);
        datas.putString(Constants.TimeSelectorText.timeLeftName, getString(R.string.topic_create_diary_choose_time_not_verify));
        if (defaultTime != 0) {
            datas.putLong(Constants.TimeSelectorText.timeDefaultTime, defaultTime);
        }
        datas.putLong(Constants.TimeSelectorText.timeEndTime, System.currentTimeMillis() / 1000);
        Intent intent = new Intent(this, TimeSelectedActivity.class);
        intent.putExtras(datas);
        startActivityForResult(intent, 555);
    }


    /**
     * Back only closes the page and sets no result.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }


    /**
     * Finds the chip by the tag id that createTagView stored. The tag's flag is always cleared,
     * but the chip and the chosen list change only when the chip exists.
     */
    public final void deselectActiveTagView(CommonTag commonTag) {
        commonTag.isSelected = false;
        CheckedTextView tagView = (CheckedTextView) flActiveTags.findViewWithTag(commonTag.tag_id);
        if (tagView != null) {
            tagView.setSelected(false);
            tagView.setCompoundDrawables(unselectedDrawable, null, null, null);
            removeTag(commonTag);
            tagView.setTextColor(mContext.getResources().getColor(R.color.f_content));
        }
    }

    public final void unselectTagIfSelected(CommonTag tag) {
        if(tag.isSelected) {
            removeTag(tag);
        }
    }


    /**
     * Toggles a tag coming from search or from the row across the whole tree, and returns early
     * before the categories load. The direction comes from a snapshot of isSelected taken before
     * any change, so every entry with that id moves the same way. A main type with a matching id
     * is toggled through a copy; if adding it fails, for example at the limit, the loop stops and
     * no later type or subtype is touched.
     */
    public final void onTagClicked(CommonTag tag) {

        // In form 3, a chip for this tag is deselected first.
        if(tagForm == 3) {
            if (activeTags.contains(tag)) {
                deselectActiveTagView(tag);
            }
        }
        if (leftAdapter == null) {
            return;
        }
        final CommonTag target = new CommonTag();
        target.tag_id = tag.tag_id;
        target.isSelected = tag.isSelected;
        for (OperationMainType mainType : leftAdapter.items) {
            if (mainType.tag_id.equals(tag.tag_id)) {

                CommonTag tempTag = new CommonTag();
                tempTag.tag_id = mainType.tag_id;
                tempTag.name = mainType.name;
                if (target.isSelected) {
                    mainType.isSelected = false;
                    removeTag(tempTag);
                } else {
                    if (tryAddTag(tempTag)) {
                        mainType.isSelected = true;
                    } else {
                        break;
                    }

                }
            }
            if (mainType.subtags != null) toggleSubTag(mainType.subtags, target);
        }
        if (rightAdapter != null) rightAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles each subtype whose id matches, through a copy. Otherwise it looks one level deeper,
     * where the real child object goes to tryAddTag or removeTag and the search inside that
     * subtype stops at the first match.
     */
    public final void toggleSubTag(List<OperationSubType> subTypes, CommonTag tag) {

        for (OperationSubType subTag : subTypes) {
            if (subTag.tag_id.equals(tag.tag_id)) {

                CommonTag tempTag = new CommonTag();
                tempTag.tag_id = subTag.tag_id;
                tempTag.name = subTag.name;
                if (tag.isSelected) {
                    subTag.isSelected = false;
                    removeTag(tempTag);
                } else {
                    if (tryAddTag(tempTag)) {
                        subTag.isSelected = true;
                    }
                }
            } else if (subTag.subtags != null) {
                for (CommonTag newTag : subTag.subtags) {
                    if (newTag.tag_id.equals(tag.tag_id)) {
                        if (tag.isSelected) {
                            removeTag(newTag);
                            break;
                        } else {
                            tryAddTag(newTag);
                            break;
                        }
                    }

                }
            }

        }

    }

    /**
     * Copies each given tag's flag onto every entry with the same id in the right list and in all
     * main types' subtrees, then redraws; both adapters must already exist. On a third-level match
     * under a subtype that has a name, the right-list scan ends for that tag and the left scan
     * moves on to the next main type.
     */
    public final void syncSelectionState(List<CommonTag> tags) {
        for (CommonTag tag : tags) {
            rightLoop:
            for (OperationSubType subTag : rightAdapter.items) {
                if (subTag.tag_id.equals(tag.tag_id)) {
                    subTag.isSelected = tag.isSelected;
                }
                if (subTag.subtags == null) continue;
                for (CommonTag newTag : subTag.subtags) {
                    if (newTag.tag_id.equals(tag.tag_id)) {
                        newTag.isSelected = tag.isSelected;
                        if (!TextUtils.isEmpty(subTag.name)) {
                            break rightLoop;
                        }
                    }
                }

            }

            mainLoop:
            for (OperationMainType mainType : leftAdapter.items) {
                if (mainType.subtags == null) continue;
                for (OperationSubType subType : mainType.subtags) {
                    if (subType.tag_id.equals(tag.tag_id)) {
                        subType.isSelected = tag.isSelected;
                    }
                    if (subType.subtags == null) continue;
                    for (CommonTag secTag : subType.subtags) {
                        if (secTag.tag_id.equals(tag.tag_id)) {
                            secTag.isSelected = tag.isSelected;
                            if (!TextUtils.isEmpty(subType.name)) {
                                continue mainLoop;
                            }
                        }
                    }
                }
            }
        }
        rightAdapter.notifyDataSetChanged();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int totalItemCount, int lastItemInScreen) {

    }

    /**
     * Any scroll state change, in either list, hides the soft keyboard.
     */
    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        ScreenUtils.hideSoftInput(this);
    }

    /**
     * Requests the tree for the current form and shows the loading state. An error shows the retry
     * state, which calls this again through clickReLoading, and null data shows the empty state.
     */
    public final void loadCategories() {
        loadingView.setVisibility(View.VISIBLE);
        ApiClient2.getService().getSelectTags("3", tagForm).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int statusCode, int errorCode, String errorDetail) {
                loadingView.loadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {
                if (data != null) {
                    loadingView.loadSuccess();
                    mainTypes = (List<OperationMainType>) data;
                    bindMainTypes(mainTypes);
                } else {
                    loadingView.loadEmptyData();
                }
            }
        });


    }

    /**
     * Closes without setting a result, so a caller waiting for one gets RESULT_CANCELED.
     */
    public final void exitPage() {
        finish();
    }

    @Override
    public void clickReLoading() {
        loadCategories();
    }

    /**
     * Checks and submits form 0. An edited diary needs at least one tag, and a new one needs a tag
     * or an order; a failed check clears confirmPending so a later time result does not resubmit.
     * An edited diary returns at once. A new diary with no preselection and no time opens the time
     * picker first, leaving confirmPending set so that onActivityResult calls confirmSelection
     * again once diaryTime is filled.
     */
    public final void submitSelection() {
        if(isModifyDiary && selectedTags.size() == 0){
            com.selledex.utils.ToastUtils2.showCustomMessage(getResources().getString(R.string.selected_tag_submit_failed));
            confirmPending = false;
            return;
        }else if(!isModifyDiary && selectedTags.size() == 0 && welfareOrder == null){
            com.selledex.utils.ToastUtils2.showCustomMessage(getResources().getString(R.string.order_tag_submit_failed));
            confirmPending = false;
            return;
        }else {
            Intent intent = new Intent();
            intent.putExtra("selected_tags", JsonUtils.toJson(selectedTags));
            intent.putExtra("welfare_order", JsonUtils.toJson(welfareOrder));
            intent.putExtra("diary_time",diaryTime);
            if(isModifyDiary){
                setResult(RESULT_OK, intent);
                reportConfirmEvent();
                finish();
                return;
            }
            if(!hasInitialSelection && TextUtils.isEmpty(diaryTime)) {
                openTimeSelector(0);
                return;
            } else {
                if(tagFormFromCreateDiary == 1){
                    intent.putExtra("create_diary_title", createDiaryTitle);
                    intent.setClass(this, CreateDiaryActivity.class);
                    startActivity(intent);
                }else {
                    setResult(RESULT_OK, intent);
                }
                reportConfirmEvent();
                finish();
            }
        }
    }

    /**
     * Set by a confirm tap and cleared by a failed submit; while it is true, a time-picker result
     * resubmits.
     */
    public boolean confirmPending;



    /**
     * Checks whether the user has any orders. If so, it builds the order dialog around the current
     * order and shows either that order or the prompt to bind one. With no orders, or on error,
     * both rows are hidden.
     */
    public final void loadWelfareOrder() {
        ApiClient2.getService().getOrderListCreateDiary(0, "10", "").enqueue(new ResponseCallback(0) {
                                                                        @Override
                                                                        public void onSuccess(int statusCode, Object data, GMResponse response) {
                                                                            if (data != null && ((OrderListBean) data).order_list != null && ((OrderListBean) data).order_list.size() > 0) {
                                                                                welfareDialog = new BottomWelfareDialog(SelectCategoryTagActivity.this, welfareOrder);
                                                                                welfareDialog.setOnConfirmListner(SelectCategoryTagActivity.this);
                                                                                if (welfareOrder != null) {
                                                                                    rlGotoBandOrder.setVisibility(View.GONE);
                                                                                    rlHadBandOrder.setVisibility(View.VISIBLE);
                                                                                    tvWelfareName.setText(welfareOrder.service_name);
                                                                                    tvWelfareOrganize.setText(welfareOrder.hospital_name);
                                                                                    ImageLoader.getInstance().displayImage(welfareOrder.image, ivWelfare, Constants.displayOptions);
                                                                                } else {
                                                                                    rlGotoBandOrder.setVisibility(View.VISIBLE);
                                                                                    rlHadBandOrder.setVisibility(View.GONE);
                                                                                }
                                                                            } else {
                                                                                rlGotoBandOrder.setVisibility(View.GONE);
                                                                                rlHadBandOrder.setVisibility(View.GONE);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(int statusCode, int errorCode, String errorDetail) {
                                                                            rlGotoBandOrder.setVisibility(View.GONE);
                                                                            rlHadBandOrder.setVisibility(View.GONE);
                                                                        }
                                                                    }
                );

    }

    @Override
    public void getSelectedOrder(OrderFormBean welfareOrder) {
        if (welfareOrder == null) {
            rlGotoBandOrder.setVisibility(View.VISIBLE);
            rlHadBandOrder.setVisibility(View.GONE);
            this.welfareOrder = null;
        } else {
            this.welfareOrder = welfareOrder;
            rlGotoBandOrder.setVisibility(View.GONE);
            rlHadBandOrder.setVisibility(View.VISIBLE);
            tvWelfareName.setText(welfareOrder.service_name);
            tvWelfareOrganize.setText(welfareOrder.hospital_name);
            ImageLoader.getInstance().displayImage(welfareOrder.image, ivWelfare, Constants.displayOptions);
            openTimeSelector(welfareOrder.can_set_operation_timestamp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 302:
                    finish();
                    break;
                case 555:
                    if (data != null) {
                        // A chosen date string is parsed in the device time zone and stored as
                        // epoch seconds, so a parsed value of 1000000000000 ms becomes
                        // "1000000000"; if parsing fails, the raw string is kept. With no chosen
                        // date and no no-time flag, the current time in seconds is used. With the
                        // flag present, diaryTime keeps its previous value.
                        if (data.hasExtra(Constants.TimeSelectorText.timeSelectedDate)) {
                            diaryTime = data.getStringExtra(Constants.TimeSelectorText.timeSelectedDate);
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date date = format.parse(diaryTime);
                                diaryTime = String.valueOf(date.getTime() / 1000);
                            } catch (ParseException e) {
                                Logger2.log(TAG + e.toString());
                            }
                        } else if (!data.hasExtra(Constants.TimeSelectorText.timeNoChooseTime)) {
                            diaryTime = String.valueOf(System.currentTimeMillis() / 1000);
                        }
                        // Resumes a confirm that opened the picker, but only once a time is
                        // present.
                        if (confirmPending && !TextUtils.isEmpty(diaryTime)) {
                                confirmSelection();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onTitleConfirmClicked() {
    }

    @Override
    public void onSearchTagSelected(final CommonTag tag){
        onTagClicked(tag);
    }
}
