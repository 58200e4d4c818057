/*
 * Lets the user pick up to three topic tags and returns them as JSON to the screen that started
 * it. The starting selection comes from the "selected_tags" extra and is drawn as removable chips;
 * the "my" and hot tag lists are then fetched from the server and their isSelected flags are
 * matched against that selection. Typing in the search box sends a search request, and the results
 * show in a list whose header can create a new tag. The listener and callback classes reach back
 * into this activity through the static helpers. Those helpers call addTag and removeTag, which
 * keep selectedTagList, the chip views in tagViewMap and the flags in both fetched lists in step.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.common.view.TagSearchResultHeaderView;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateTagsData;
import com.torlelia.zhensuo.module.topic.ui.adapter.TagSearchResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ScreenUtils;
import unnamed.Logger;
import unnamed.DensityUtils;
import unnamed.ToastUtils;
import unnamed.ApiManager;
import unnamed.SearchEditTouchListener;
import unnamed.CreateTagCallback;
import unnamed.MyTagItemClickListener;
import unnamed.HotTagItemClickListener;
import unnamed.SearchResultItemClickListener;
import unnamed.TagLoadCallbackRetry;
import unnamed.TagListCallback;
import unnamed.SelectedTagClickListener;
import unnamed.DeleteTagDialogListener;
import unnamed.SearchTagCallback;
import unnamed.TagAdapter;
import unnamed.JsonUtils;

/**
 * 选择话题标签
 */
public class TopicCreateSelectTagsActivity extends BaseActivity implements AbsListView.OnScrollListener, SearchLayout.SearchCallback, TagSearchResultHeaderView.OnActionListener {


    /**
     * Chips are keyed by tag_id; the placeholder hint chip is also stored here, under the text of
     * select_tags_item_hint, so removeHintView can find it.
     */
    private Map<String, TextView> tagViewMap = new HashMap<>();//用来储存selectedTagView
    private SearchLayout searchLayout;
    private TextView myTagsTitle;
    private TextView hotTagsTitle;
    private FlowLayout selectedTagsFlow;
    private FlowLayout myTagsFlow;
    private FlowLayout hotTagsFlow;
    private RelativeLayout searchResultLayout;


    /**
     * 搜索结果列表
     */
    private SpringbackListView searchResultListView;
    /**
     * 搜索结果列表头部
     */
    private TagSearchResultHeaderView searchResultHeader;
    /**
     * 搜索结果数据
     */
    private List<CommonTag> searchResultTags;
    /**
     * 标签加载状态控件
     */
    private LoadingStatusView loadingStatusView;
    /**
     * 已选标签
     */
    private List<CommonTag> selectedTagList = new ArrayList<>();
    /**
     * Replaced by the server lists in showTags; addTag and removeTag copy isSelected changes into
     * these lists so their adapters show the current state.
     */
    private List<CommonTag> myTagList = new ArrayList<>();
    private List<CommonTag> hotTagList = new ArrayList<>();

    // 以下静态方法供列表监听与网络回调访问界面状态

    public static void reloadTags(TopicCreateSelectTagsActivity activity) {
        // Static entry points let the separate listener and callback classes reach this activity's
        // private methods and fields.
        activity.loadTags();
    }

    public static void showTags(TopicCreateSelectTagsActivity activity, TopicCreateTagsData tagsData) {
        // loadTags disables the search box and the selected chips, so they are turned back on here
        // before the tags are drawn, whether or not loading failed.
        activity.searchLayout.setEnabled(true);
        activity.selectedTagsFlow.setEnabled(true);
        activity.showTags(tagsData);
    }

    public static void showSearchResults(TopicCreateSelectTagsActivity activity, List<CommonTag> tags, String query) {
        activity.showSearchResults(tags, query);
    }

    public static void addTag(TopicCreateSelectTagsActivity activity, CommonTag tag) {
        activity.addTag(tag);
    }

    public static void removeTag(TopicCreateSelectTagsActivity activity, CommonTag tag) {
        activity.removeTag(tag);
    }

    public static void askToDelete(TopicCreateSelectTagsActivity activity, CommonTag tag) {
        activity.showDeleteTagDialog(tag);
    }

    public static List<CommonTag> getSearchResultTags(TopicCreateSelectTagsActivity activity) {
        // Holds the list last passed to showSearchResults; it is null until the first search
        // returns.
        return activity.searchResultTags;
    }

    public static RelativeLayout getSearchResultLayout(TopicCreateSelectTagsActivity activity) {
        return activity.searchResultLayout;
    }

    public static SearchLayout getSearchLayout(TopicCreateSelectTagsActivity activity) {
        return activity.searchLayout;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_topic_create_select_tags;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        String tags = intent.getStringExtra("selected_tags");
        Logger.d(TAG, "tags = " + tags);
        if (!TextUtils.isEmpty(tags)) {
            // The extra holds the JSON array that onClickBtnRight writes, so a previous selection
            // can be edited again.
            List<CommonTag> tagList = JsonUtils.parseArray(tags, CommonTag.class);
            // If parsing returns null, the empty default list stays in place, so selectedTagList
            // is never null.
            if (null != tagList) {
                selectedTagList = tagList;
            }
        }
    }

    @Override
    protected void initialize() {
        /***************** 搜索框 *********************/
        searchLayout = findViewById(R.id.selectTags_searchLayout);
        searchLayout.setHint(R.string.select_tags_search_hint);
        searchLayout.setBtnRightText(R.string.finish);
        searchLayout.setSearchCallback(this);
        searchLayout.getEditText().setOnTouchListener(new SearchEditTouchListener(this));

        /******************* 已选标签  ********************/
        selectedTagsFlow = findViewById(R.id.selectTags_fl_selectedTags);
        // Runs before the network load, so the chips come from the intent alone; if there are
        // none, the hint chip is shown.
        showSelectedTags();


        /****************** 我的标签 ***********************/
        myTagsTitle = findViewById(R.id.selectTags_tv_my);
        myTagsFlow = findViewById(R.id.selectTags_fl_my);
        // Both flow listeners receive this activity, and through the static helpers they can add
        // or ask to remove a tag.
        myTagsFlow.setOnItemClickListener(new MyTagItemClickListener(this));

        /******************* 热度推荐标签  *********************/
        hotTagsTitle = (TextView) findViewById(R.id.selectTags_tv_hot);
        hotTagsFlow = findViewById(R.id.selectTags_fl_hot);
        hotTagsFlow.setOnItemClickListener(new HotTagItemClickListener(this));


        /******************** 搜索结果列表 **********************/
        searchResultLayout = findViewById(R.id.selectTags_rl_searchResult);
        searchResultListView = findViewById(R.id.selectTags_slv_searchResult);
        // 设置监听事件
        searchResultListView.setOnScrollListener(this);
        searchResultListView.setOnItemClickListener(new SearchResultItemClickListener(this));
        // 添加Header
        if (searchResultListView.getRefreshableView().getHeaderViewsCount() < 2) {
            searchResultHeader = new TagSearchResultHeaderView(mContext);
            searchResultHeader.setOnActionListener(this);
            searchResultListView.getRefreshableView().addHeaderView(searchResultHeader);
        }

        /**********************  loadingStatusView *****************************/
        loadingStatusView = findViewById(R.id.selectTags_lsv_tags);
        // The retry callback calls reloadTags, which runs loadTags again.
        loadingStatusView.setCallback(new TagLoadCallbackRetry(this));
        // 加载标签
        loadTags();

    }

    private void showSelectedTags() {
        if (null != selectedTagList && selectedTagList.size() > 0) {
            //有已选标签
            for (CommonTag commonTag : selectedTagList) {
                TextView selectedTag = createTagView(commonTag);
                // Chips are keyed by tag_id so that removeTag can find the view for a given tag.
                tagViewMap.put(commonTag.tag_id, selectedTag);
                selectedTagsFlow.addView(selectedTag, selectedTagsFlow.getChildCount());
            }
        } else {
            addHintView();
        }
    }

    /**
     * 将我的、热门标签与已选标签相比较，同步选中状态
     *
     * @param allTags      全部标签
     * @param selectedTags 已选标签
     */
    private void markSelectedTags(List<CommonTag> allTags, List<CommonTag> selectedTags) {
        // With no selection the method returns early, so flags already set on the fetched tags are
        // left as they came from the server.
        if (null == allTags || null == selectedTags || selectedTags.size() == 0) {
            return;
        }
        for (CommonTag commonTag : allTags) {
            if (null != commonTag) {
                // Matching goes through CommonTag.equals via List.contains.
                commonTag.isSelected = selectedTags.contains(commonTag);
            }
        }
    }

    /**
     * Copies the flag of the changed tag onto every equal entry in the given list. The tag object
     * clicked in one list may be a different instance from its twin in the other list or in the
     * selection.
     */
    private void syncTagSelection(List<CommonTag> tags, CommonTag commonTag) {
        if (null == tags || null == commonTag) {
            return;
        }
        for (CommonTag tag : tags) {
            if (null != tag && tag.equals(commonTag)) {
                tag.isSelected = commonTag.isSelected;
            }
        }
    }

    private void loadTags() {
        // 转菊花
        searchLayout.setEnabled(false);
        selectedTagsFlow.setEnabled(false);
        loadingStatusView.loading();
        // The request runs asynchronously; TagListCallback delivers the result through the static
        // showTags.
        Call<GMResponse<TopicCreateTagsData>> tags = ApiManager.getService().getTopicCreateTags();
        tags.enqueue(new TagListCallback(this, 0));
    }

    private void showTags(TopicCreateTagsData tagsData) {
        // A null result means the load failed; the loading view then shows its failed state, and
        // the retry callback can call loadTags again.
        if (null == tagsData) {
            // 加载失败
            loadingStatusView.loadFailed();
        } else {
            // 加载到了标签
            if (null != tagsData.my_tags && tagsData.my_tags.size() > 0) {
                // 显示我的标签
                this.myTagList = tagsData.my_tags;
                markSelectedTags(this.myTagList, selectedTagList);
                myTagsFlow.setAdapter(new TagAdapter(mContext, this.myTagList));
                myTagsTitle.setVisibility(View.VISIBLE);
                myTagsFlow.setVisibility(View.VISIBLE);
            } else {
                // An empty or missing section hides both its title and its flow layout.
                myTagsTitle.setVisibility(View.GONE);
                myTagsFlow.setVisibility(View.GONE);
            }
            if (null != tagsData.hot_recommend_tags && tagsData.hot_recommend_tags.size() > 0) {
                // 显示热度推荐标签
                this.hotTagList = tagsData.hot_recommend_tags;
                markSelectedTags(this.hotTagList, selectedTagList);
                hotTagsFlow.setAdapter(new TagAdapter(mContext, hotTagList));
                hotTagsTitle.setVisibility(View.VISIBLE);
                hotTagsFlow.setVisibility(View.VISIBLE);
            } else {
                hotTagsTitle.setVisibility(View.GONE);
                hotTagsFlow.setVisibility(View.GONE);
            }
            loadingStatusView.loadSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page without setResult, so the caller gets Android's default
        // RESULT_CANCELED and no tag data.
        exitPage();
    }

    private void exitPage() {
        finish();
    }


    private void addTag(CommonTag commonTag) {
        // Tags the server marks as not free_to_add are refused with a toast before anything
        // changes.
        if (!commonTag.free_to_add) {
            ToastUtils.show(R.string.select_tags_toast_cannot_add_this_tag);
            return;
        }
        // The limit of three is checked before the duplicate check, so picking a tag that is
        // already selected when three are selected still shows the too-many toast.
        if (selectedTagList.size() >= 3) {
            ToastUtils.show(R.string.select_tags_toast_too_many_tags);
            return;
        }
        // The flag is set and copied to both lists even when the tag is already selected. Only the
        // list and chip additions below are skipped for a duplicate.
        commonTag.isSelected = true;
        syncTagSelection(this.myTagList, commonTag);
        syncTagSelection(this.hotTagList, commonTag);
        if (!selectedTagList.contains(commonTag)) {
            // 添加进已选
            selectedTagList.add(commonTag);
            TextView selectedTagView = createTagView(commonTag);
            tagViewMap.put(commonTag.tag_id, selectedTagView);
            selectedTagsFlow.addView(selectedTagView, selectedTagsFlow.getChildCount());
        }
        // Once at least one tag is selected, the placeholder chip is removed; removeHintView does
        // nothing if there is no placeholder.
        if (selectedTagList.size() > 0) {
            removeHintView();
        }
    }

    private TextView createTagView(CommonTag tag) {
        TextView tv = new TextView(mContext);
        tv.setBackgroundResource(R.drawable.bg_selecttag_topic_tag_selected);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_delete_topic_selecttag);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // from its minimum size.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, rightDrawable, null);
        tv.setCompoundDrawablePadding(DensityUtils.dip2px(5));
        tv.setText(tag.name);
        tv.setTextColor(getResources().getColor(R.color.f_content));
        tv.setTextSize(12);
        tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(29)));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setPadding(DensityUtils.dip2px(10), 0, DensityUtils.dip2px(6), 0);
        // Tapping a chip goes to SelectedTagClickListener with this tag.
        tv.setOnClickListener(new SelectedTagClickListener(this, tag));
        return tv;
    }

    private void showDeleteTagDialog(CommonTag commonTag) {
        // The dialog offers confirm and cancel; DeleteTagDialogListener is given the tag and the
        // dialog.
        WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.dialog_delete_tag_content);
        dialog.setItemStrings(new int[]{R.string.confirm, R.string.cancel});
        dialog.setOnItemClickListener(new DeleteTagDialogListener(this, commonTag, dialog));
        dialog.show();
    }

    private void removeTag(CommonTag commonTag) {
        // The flag is cleared first, so syncTagSelection unselects the matching entries in both
        // fetched lists.
        commonTag.isSelected = false;
        syncTagSelection(this.myTagList, commonTag);
        syncTagSelection(this.hotTagList, commonTag);
        selectedTagList.remove(commonTag);
        // Map.remove returns the chip view and drops its entry in one step; if no chip was stored
        // for this tag_id, null is passed to removeView.
        selectedTagsFlow.removeView(tagViewMap.remove(commonTag.tag_id));
        // Based on the view's child count, not the list size: the hint comes back only when no
        // chip at all is left.
        if (selectedTagsFlow.getChildCount() == 0) {
            addHintView();
        }
        Logger.d(TAG, "mSelectedTagList = " + JsonUtils.toJson(selectedTagList));
    }

    private void removeHintView() {
        // The lookup uses the hint text as the key, matching the entry addHintView stores.
        TextView textView = tagViewMap.get(getString(R.string.select_tags_item_hint));
        if (null != textView) {
            selectedTagsFlow.removeView(tagViewMap.remove(getString(R.string.select_tags_item_hint)));
        }
    }

    private void addHintView() {
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.topic_create_type_item_bg_hint);
        textView.setText(R.string.select_tags_item_hint);
        textView.setTextColor(getResources().getColor(R.color.f_content));
        textView.setTextSize(12);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(29)));
        textView.setGravity(Gravity.CENTER);
        // Stored under the hint text so removeHintView can find it. Because the map key is a
        // string, a tag whose tag_id equals that text would clash with this entry.
        tagViewMap.put(getString(R.string.select_tags_item_hint), textView);
        selectedTagsFlow.addView(textView, selectedTagsFlow.getChildCount());
    }

    private void searchTags(String query) {
        // Blank or all-space queries send no request. afterTextChanged already trims the query, so
        // this protects other callers.
        if (null == query || TextUtils.isEmpty(query.trim())) {
            return;
        }
        Call<GMResponse<List<CommonTag>>> call = ApiManager.getService().searchTag(query);
        // SearchTagCallback is given the query so that showSearchResults can compare result names
        // against it.
        call.enqueue(new SearchTagCallback(this, 0, query));
    }

    private void showSearchResults(List<CommonTag> tags, String query) {
        // A null result leaves the previous results and list visibility unchanged.
        if (null == tags) {
            return;
        }
        boolean containsTagName = containsTagName(tags, query);
        // The create-tag header title is shown only when no result name exactly matches the query.
        // For example, the query "cat" with results "cats" and "catnip" shows it, and a result
        // named "cat" hides it.
        searchResultHeader.setTitleVisible(containsTagName ? View.GONE : View.VISIBLE);
        // Stored before the adapter is set, so SearchResultItemClickListener can read the same
        // list through getSearchResultTags.
        searchResultTags = tags;
        searchResultListView.getRefreshableView().setAdapter(new TagSearchResultAdapter(mContext, tags));
        searchResultLayout.setVisibility(View.VISIBLE);
    }

    private boolean containsTagName(List<CommonTag> searchResultTags, String tagName) {
        boolean result = false;
        for (CommonTag tag : searchResultTags) {
            // An exact, case-sensitive match on the tag name, stopping at the first hit.
            if (tag.name.equals(tagName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**********************
     * implements SearchCallback
     ****************************/
    @Override
    public void onSearch(String query) {
    }

    @Override
    public void onClickBtnBack() {
        exitPage();
    }

    @Override
    public void onClickBtnDelete() {
        // 关闭键盘
        ScreenUtils.hideSoftInput(this);
        // Only hides the results; the selection and the stored searchResultTags are left
        // unchanged.
        searchResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClickBtnRight() {
        //完成
        Intent data = new Intent();
        // Written under the same key and in the same JSON form that parseIntent reads.
        data.putExtra("selected_tags", JsonUtils.toJson(selectedTagList));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each text change starts a new search for the trimmed text. Clearing the box empties the
        // header title and hides the results.
        String query = s.toString().trim();
        if (TextUtils.isEmpty(query)) {
            searchResultHeader.setTitleContent("");
            searchResultLayout.setVisibility(View.GONE);
        } else {
            searchResultHeader.setTitleContent(query);
            searchTags(query);
        }
    }

    private void createTag(String queryStr) {
        if (null == queryStr || TextUtils.isEmpty(queryStr.trim())) {
            return;
        }
        // The search box stays disabled and the loading indicator stays shown until
        // CreateTagCallback handles the response.
        searchLayout.setEnabled(false);
        showLD();
        Call<GMResponse<CommonTag>> call = ApiManager.getService().createTag(queryStr);
        call.enqueue(new CreateTagCallback(this, 0));
    }

    /**************************
     * implements OnActionListener
     *****************************/
    @Override
    public void onClickCreateTag(String queryStr) {
        ScreenUtils.hideSoftInput(this);
        // The three-tag limit is checked before the create request, so no tag is created on the
        // server when the user could not add it.
        if (selectedTagList.size() >= 3) {
            ToastUtils.show(R.string.select_tags_toast_too_many_tags);
        } else {
            createTag(queryStr);
        }
    }

    /******** implements AbsListView.OnScrollListener ***************/
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change in scroll state of the results list closes the soft keyboard.
        ScreenUtils.hideSoftInput(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


}
