/*
 * Shows a two-column staggered list of topic cards fetched page by page for the tag ids passed in
 * the fragment arguments. parseArguments fills the ids, and initialize builds the views and
 * requests the first page. Each response flows through notifyTopicResult into updateAdapter, which
 * creates the adapter on the first data and afterwards replaces or appends items depending on
 * pageIndex. pageIndex is shared state: it advances after every successful response except an
 * empty first page, and refreshData resets it to 0. Tapping a card logs a click event and opens
 * the card's gm_url through an ACTION_VIEW intent.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;
import com.torlelia.zhensuo.module.zone.catelist.data.model.TopicListData;
import com.torlelia.zhensuo.module.zone.catelist.view.card.TopicItemView;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailTabListHeader;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.BaseFragment3;
import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

/**
 * Implements LoadingStatusView.LoadingCallback so the loading view's retry action lands in
 * clickReLoading.
 */
public class ZoneDetailTopicListFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback {

    public RecyclerView topicRecyclerView;
    public LoadingStatusView loadingStatusView;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_tab_list;
    }

    public ZoneDetailTabsBean currentTab;
    public BaseQuickAdapter adapter;

    public int pageIndex;
    public ZoneDetailTabListHeader headerView;
    public View footerView;
    /**
     * Filled by parseArguments; tagId and zoneId only serve to choose BUSINESS_ID, while tagIds is
     * what the topic request sends.
     */
    public String tagId = "";
    public String tagIds;
    public String zoneId = "";

    public void setLoadComplete(LoadComplete loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    /**
     * Called after a request completes, but only for loads started with showAnim true, which here
     * means reloadTopicList.
     */
    public LoadComplete loadCompleteListener;

    /**
     * When set true, the next onResume clears it and reloads from the first page.
     */
    public boolean needRefresh=false;

    public interface LoadComplete{
        void loadComplete();
    }



    @Override
    public void initialize() {
        // Prefers tagId and falls back to zoneId when tagId is empty or null, e.g. tagId "" and
        // zoneId "12" gives "12".
        BUSINESS_ID = TextUtils.isEmpty(tagId) ? zoneId : tagId;
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        topicRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        headerView = new ZoneDetailTabListHeader(mContext);

        // Two vertical columns; the adapter itself is attached only later, when the first data
        // arrives in updateAdapter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(layoutManager);


        loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingStatusView.setCallback(this);
        // First page request; pageIndex starts at 0 from the field default.
        loadTopicList(false);
    }

    public final void loadTopicList(final boolean showAnim) {
        // Sends the current pageIndex with tagIds and PAGE_NAME, with null as the second argument;
        // success and error both end in notifyTopicResult, and onComplete also fires the
        // load-complete listener.
        ApiClient2.getApi().getTopicListData(pageIndex,null,tagIds, PAGE_NAME, "feed").enqueue(new ResponseCallback<TopicListData>(0) {
            @Override
            public void onComplete(int id, Call call) {
                super.onComplete(id, call);
                if (loadCompleteListener != null && showAnim) {
                    loadCompleteListener.loadComplete();
                }
            }

            @Override
            public void onError(int id, int code, String message) {
                String error = "";
                // The error text is shown only when the server message contains the zone_detail_no
                // string, and isAdded guards getString, which needs an attached fragment; any
                // other error passes an empty message.
                if (isAdded() && message.contains(getString(R.string.zone_detail_no))) {
                    error = getString(R.string.zone_detail_no);
                }
                notifyTopicResult(null,error);
            }

            @Override
            public void onSuccess(int id, TopicListData data, GMResponse<TopicListData> response) {
                notifyTopicResult(data,"");
            }
        });
    }

    public final void notifyTopicResult(TopicListData data,String errorMcg) {
        // Null data means failure: the failed state is shown and pageIndex is left unchanged, so a
        // retry asks for the same page.
        if (data == null) {
            loadingStatusView.loadFailed(errorMcg);
            return;
        }
        // An empty list counts as empty data only on the first page; later empty pages still reach
        // updateAdapter and advance pageIndex.
        if (pageIndex == 0) {
            if (data.tractates == null || data.tractates.size() == 0) {
                loadingStatusView.loadEmptyData();
                return;
            }
        }
        loadingStatusView.loadSuccess();
        updateAdapter(data);
        pageIndex++;
    }

    public final void updateAdapter(TopicListData data) {
        // The adapter is created lazily on the first successful response, which is when the header
        // is added and the adapter attached to the RecyclerView.
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setNewData(data.tractates);
            adapter.addHeaderView(headerView);
            topicRecyclerView.setAdapter(adapter);
        } else {
            // pageIndex has not yet been incremented for this response, so 0 means a first page
            // (after refreshData) that replaces the list, while later pages append.
            if (pageIndex == 0) {
                adapter.setNewData(data.tractates);
            } else if (data.tractates != null) {
                adapter.addData(data.tractates);
            }
        }
        if (adapter!=null){
            // Exactly 10 items removes the footer; any other count, including a null list, shows
            // footerView, e.g. a page of 7 shows it.
            if (data.tractates != null && data.tractates.size()==10){
                adapter.removeAllFooterView();
            }else{
                adapter.setFooterView(footerView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh){
            needRefresh=false;
            refreshData();
        }
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        BaseBundle b = getArguments();
        if (b != null) {
            String tab = b.getString("current_tab");
            if (!TextUtils.isEmpty(tab)) {
                // current_tab arrives as JSON; when it is absent, currentTab stays null and
                // refreshData does nothing.
                currentTab = JsonUtils.fromJson(tab,ZoneDetailTabsBean.class);
            }
            tagId = b.getString("tag_id");
            tagIds=b.getString("tag_ids");
            zoneId = b.getString("zone_id");
        }

    }

    public void refreshData() {
        // Needs currentTab from the arguments; resetting to page 0 makes the response replace the
        // adapter data.
        if (currentTab == null) return;
        pageIndex = 0;
        loadTopicList(false);
    }

    @Override
    public void clickReLoading() {
        // A retry from the loading view re-requests the current pageIndex, which the failed
        // attempt did not advance.
        loadTopicList(false);

    }

    public BaseQuickAdapter createAdapter(){
        BaseQuickAdapter quickAdapter=new BaseQuickAdapter<Topic,BaseViewHolder>(R.layout.layout_topic_list_item2,null) {
            @Override
            public void convert(final BaseViewHolder holder, final Topic topic) {
                TopicItemView topicItemView = (TopicItemView) holder.itemView;
                topicItemView.setShowTag(false);
                topicItemView.bindTopic(topic);
                topicItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at click time, so it reflects the
                        // card's current place in the adapter, header row included.
                        trackTopicClick(holder.getAdapterPosition(),topic);
                        // The target screen is whatever activity handles the parsed gm_url URI for
                        // ACTION_VIEW.
                        ZoneDetailTopicListFragment.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(topic.gm_url)));
                    }
                });
            }
        };
        return quickAdapter;
    }



    public final void trackTopicClick(int position,Topic topic){
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("tab_name", "topic");
        param.put("page_name", "category");
        param.put("topic_id", topic.tractate_id);
        param.put("position", position);
        StatisticsSDK.onEvent("on_click_topic_card", param);
    }


    public void reloadTopicList() {
        // Same request as the initial load, but with showAnim true so loadCompleteListener is
        // called when it finishes.
        loadTopicList(true);
    }
}
