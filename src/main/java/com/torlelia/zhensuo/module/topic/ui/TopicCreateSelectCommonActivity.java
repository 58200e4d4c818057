/*
 * Lets the user pick a tag from a two-level tree or by searching, and leaves the final choice to
 * subclasses. On start it requests the main types, filtered by type or not, and when a loaded list
 * is passed to showMainTypes the left list shows the main types and the right list shows the
 * subtags of the first one. Text typed into the search box sends a tag search, and the results
 * fill a separate list that is visible only while the text is non-empty. The list listeners and
 * network callbacks are separate classes, so they reach the adapters, lists and loaded data
 * through the static helpers. Subclasses supply the title, the filter choice and what selecting a
 * tag does.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.MaxHeightListView;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.ui.adapter.TagSearchResultAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicOperationItemLeftAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicOperationItemRightAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiManager;
import unnamed.ScreenUtils;
import unnamed.LeftItemClickListener;
import unnamed.LoadingRetryCallback;
import unnamed.MainTypesCallback;
import unnamed.SearchResultItemClickListener;
import unnamed.SearchTagsCallback;

/**
 * 创建话题的 三级目录公用界面
 */
public abstract class TopicCreateSelectCommonActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, SearchLayout.SearchCallback, TopicOperationItemRightAdapter.TagClickListener {
    private TopicOperationItemLeftAdapter leftAdapter;
    private TopicOperationItemRightAdapter rightAdapter;
    private SpringbackListView leftListView;
    private SpringbackListView rightListView;
    private List<OperationMainType> mainTypes;
    private List<OperationSubType> subTypes;
    private LoadingStatusView loadingView;
    private SearchLayout searchLayout;
    private MaxHeightListView searchResultListView;
    /**
     * Holds the most recent non-empty search result; an empty or null result leaves the previous
     * list in place.
     */
    private List<CommonTag> tags;
    /**
     * Trimmed text of the search box, updated on each text change and read again when results
     * arrive.
     */
    private String keyword;
    private TextView rightTextView;

    // 以下静态方法供列表监听与网络回调访问界面状态

    public static TopicOperationItemRightAdapter setRightAdapter(TopicCreateSelectCommonActivity activity,
            TopicOperationItemRightAdapter rightAdapter) {
        activity.rightAdapter = rightAdapter;
        return rightAdapter;
    }

    public static List getTags(TopicCreateSelectCommonActivity activity) {
        return activity.tags;
    }

    public static List setSubTypes(TopicCreateSelectCommonActivity activity, List subTypes) {
        activity.subTypes = subTypes;
        return subTypes;
    }

    public static List setMainTypes(TopicCreateSelectCommonActivity activity, List mainTypes) {
        activity.mainTypes = mainTypes;
        return mainTypes;
    }

    /**
     * Repeats the whole main type request, including showing the loading view again.
     */
    public static void reloadMainTypes(TopicCreateSelectCommonActivity activity) {
        activity.loadMainTypes();
    }

    public static TopicOperationItemLeftAdapter getLeftAdapter(TopicCreateSelectCommonActivity activity) {
        return activity.leftAdapter;
    }

    public static void showMainTypes(TopicCreateSelectCommonActivity activity, List list) {
        activity.renderMainTypes(list);
    }

    public static List getMainTypes(TopicCreateSelectCommonActivity activity) {
        return activity.mainTypes;
    }

    public static void showTags(TopicCreateSelectCommonActivity activity, List list) {
        activity.renderTags(list);
    }

    public static TopicOperationItemRightAdapter getRightAdapter(TopicCreateSelectCommonActivity activity) {
        return activity.rightAdapter;
    }

    public static List getSubTypes(TopicCreateSelectCommonActivity activity) {
        return activity.subTypes;
    }

    public static SpringbackListView getRightListView(TopicCreateSelectCommonActivity activity) {
        return activity.rightListView;
    }

    public static LoadingStatusView getLoadingView(TopicCreateSelectCommonActivity activity) {
        return activity.loadingView;
    }

    @Override
    protected int loadLayoutId() {
        // the older version of the tag tree page, with its SearchLayout (the built
        // activity_topic_create_operation_items holds the newer SelectTagSearchLayout)
        return R.layout.activity_topic_create_select_common;
    }

    @Override
    protected void initialize() {

        rightTextView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(this);

        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(getTitleText());
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        leftListView = (SpringbackListView) findViewById(R.id.lv_left);
        rightListView = (SpringbackListView) findViewById(R.id.lv_right);

        leftListView.setOnScrollListener(this);
        rightListView.setOnScrollListener(this);

        searchResultListView = (MaxHeightListView) findViewById(R.id.lv_search_result);
        searchResultListView.setOnScrollListener(this);
        searchResultListView.setOnItemClickListener(new SearchResultItemClickListener(this));

        searchLayout = (SearchLayout) findViewById(R.id.view_search);
        searchLayout.getContentView().setBackgroundResource(0);
        searchLayout.getRightTextView().setVisibility(View.GONE);
        searchLayout.setSearchCallback(this);

        // loadingView must be assigned before loadMainTypes, whose first step makes it visible;
        // swapping these lines would call into a null view.
        loadingView = (LoadingStatusView) findViewById(R.id.topicCreateAddInfo_loading);
        loadingView.setCallback(new LoadingRetryCallback(this));
        loadMainTypes();

        leftListView.setOnItemClickListener(new LeftItemClickListener(this));

        // The result list starts hidden and becomes visible only through renderTags while the
        // keyword is non-empty.
        searchResultListView.setVisibility(View.GONE);
    }

    /**
     * true makes loadMainTypes request tags with the type argument "3", false passes null instead;
     * both use 0 as the second argument.
     */
    protected abstract boolean shouldLoadByType();

    private void loadMainTypes() {
        loadingView.setVisibility(View.VISIBLE);
        Call<GMResponse<List<OperationMainType>>> call = shouldLoadByType()
                ? ApiManager.getInstance().getSelectTags("3", 0)
                : ApiManager.getInstance().getSelectTags(null, 0);
        call.enqueue(new MainTypesCallback(this, 0));
    }

    protected abstract String getTitleText();

    /**
     * The left adapter is rebuilt from the whole list, but the right list is filled only if the
     * first main type has at least one subtag, otherwise it keeps whatever adapter it had. A null
     * or empty list instead puts the loading view into its empty-data state.
     */
    private void renderMainTypes(List<OperationMainType> operationMainTypes) {
        if(operationMainTypes != null && operationMainTypes.size() > 0) {
            leftAdapter = new TopicOperationItemLeftAdapter(mContext, operationMainTypes);
            leftListView.setAdapter(leftAdapter);
            List<OperationSubType> operationSubTypes = operationMainTypes.get(0).subtags;
            if(operationSubTypes != null && operationSubTypes.size() > 0) {
                subTypes = operationMainTypes.get(0).subtags;
                if(subTypes == null) {
                    subTypes = new ArrayList<OperationSubType>();
                }
                // This activity is passed as TagClickListener, so taps in the right list reach
                // onTagClick in the subclass.
                rightAdapter = new TopicOperationItemRightAdapter(mContext, subTypes,this);
                rightListView.setAdapter(rightAdapter);
            }
        } else {
            loadingView.loadEmptyData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back button is handled; clicks from any other registered view have no
        // effect.
        switch(v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                closeActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onSearch(String s) {

    }

    @Override
    public void onClickBtnBack() {

    }

    @Override
    public void onClickBtnRight() {

    }

    @Override
    public void onClickBtnDelete() {
        // Clearing the search hides the keyboard and the result list, while tags keeps its
        // previous content.
        ScreenUtils.hideKeyboard(this);
        searchResultListView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so input of only spaces counts as empty and hides the results without a
        // request. Each non-empty change sends a new search: typing "ab" sends one request for "a"
        // and another for "ab".
        keyword = s.toString().trim();
        if(TextUtils.isEmpty(keyword)) {
            searchResultListView.setVisibility(View.GONE);
        } else {
            searchTags(keyword);
        }
    }

    private void searchTags(String keyword) {
        // Repeats the blank check so a direct call with null or only spaces sends nothing.
        if(keyword != null && !TextUtils.isEmpty(keyword.trim())) {
            Call<GMResponse<List<CommonTag>>> call = ApiManager.getInstance().createDiarySearchTag(keyword);
            call.enqueue(new SearchTagsCallback(this, 0));
        }
    }

    private void renderTags(List<CommonTag> tags) {
        // keyword is read again here because the user may have cleared the box while the request
        // ran; then the list stays hidden even though tags and the adapter are updated. A null or
        // empty result hides the list and leaves tags unchanged.
        if(tags != null && tags.size() != 0) {
            this.tags = tags;
            TagSearchResultAdapter searchResultAdapter = new TagSearchResultAdapter(mContext, tags);
            searchResultListView.setAdapter(searchResultAdapter);
            if(TextUtils.isEmpty(keyword)) {
                searchResultListView.setVisibility(View.GONE);
            } else {
                searchResultListView.setVisibility(View.VISIBLE);
            }
        } else {
            searchResultListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Registered on all three lists, so the start of any scroll on the tree or the result list
        // hides the keyboard.
        ScreenUtils.hideKeyboard(this);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Subclasses decide what a chosen tag does; this class itself never calls it.
     */
    public abstract void onTagSelected(CommonTag commonTag);

}
