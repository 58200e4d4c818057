/*
 * Two-column staggered grid of topic cards for the category page, built on the common list
 * fragment and backed by a topic-list presenter. Keyword, category id, name and city come in
 * through setters. The presenter receives id, keyword, page name and city when it is built. Each
 * card binds its topic, and a tap logs a click event and opens the topic's url. An item decoration
 * spaces the cards and the two columns.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonListFragment;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;
import com.torlelia.zhensuo.module.zone.catelist.view.card.TopicItemView;

import java.util.HashMap;

import unnamed.BasePresenter;
import unnamed.DensityUtils;
import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;
import unnamed.TopicListContract;
import unnamed.TopicListPresenter;

public class TopicListFragment extends CommonListFragment implements SwipeRefreshLayout.OnRefreshListener, TopicListContract.IView {

    @Override
    public BasePresenter createPresenter() {
        // The presenter is built from the field values current at this call.
        return buildPresenter();
    }

    /**
     * keyword, categoryId and city start as empty strings. categoryName starts null and is logged
     * as null if setCategoryName never runs.
     */
    private String keyword = "";
    private String categoryId = "";
    private String  categoryName ;
    private String  city = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAB_NAME = "topic";
        PAGE_NAME = "category";
    }

    @Override
    protected void initialize() {
        super.initialize();
        mRecyclerView.setBackgroundColor(Color.parseColor("#f4f3f8"));
        smartRefreshLayout.b(false);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public static TopicListFragment newInstance() {
        TopicListFragment fragment = new TopicListFragment();
        return fragment;
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical spans. Each card lands in span 0 or 1, and the decoration below uses that
        // to pick its side gap.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected QuickAdapter createAdapter() {
        // The adapter starts with a null data list.
        return new QuickAdapter<Topic, QuickViewHolder>(R.layout.layout_topic_list_item2, null) {
            @Override
            protected void convert(QuickViewHolder holder, Topic topic) {
                TopicItemView view = (TopicItemView) holder.itemView;
                view.bindTopic(topic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time. As the decoration's header checks
                        // show, it counts header items, so with one header the first card is
                        // logged as position 1.
                        trackTopicClick(holder.getAdapterPosition(), topic);
                        TopicListFragment.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(topic.gm_url)));
                    }
                });
            }
        };
    }

    @Override
    protected void initViews(View rootVew) {
        super.initViews(rootVew);
        // 15dp padding on the left and right of the list. Together with the 3dp inner gaps below,
        // this keeps the two columns 6dp apart.
        mRecyclerView.setPadding(DensityUtils.dip2px(15.0F), 0, DensityUtils.dip2px(15.0F), 0);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Span index 0 is the left column and 1 is the right.
                int columnIndex = lp.getSpanIndex();
                // Every card gets an 8dp gap below it.
                outRect.bottom = DensityUtils.dip2px(8.0F);
                int itemPosition = parent.getChildAdapterPosition(view);
                adapter.getHeaderCount();
                // True only for the first two items after the headers. With one header, positions
                // 1 and 2 get a 16dp top gap, which puts space above the first card of each
                // column. An unplaced view reports -1 and fails the test.
                if(adapter.getHeaderCount()<=itemPosition&& itemPosition<adapter.getHeaderCount()+2) {//是第一个或者第二个
                    outRect.top = DensityUtils.dip2px(16.0F);
                }
                // An even span (left column) gets 3dp on its right and an odd span (right column)
                // 3dp on its left, making 6dp between the columns.
                if (columnIndex % 2 == 0) {
                    outRect.right = DensityUtils.dip2px(3.0F);
                } else {
                    outRect.left = DensityUtils.dip2px(3.0F);
                }


            }
        });
    }


    /*
    <!--帖子卡片（话题帖子列表）item_click -->
    <!--page_name：category-->
    <!--tab_name：topic-->

    事件名 on_click_topic_card
    category_name 分类名称
    category_id 分类ID
    tab_name   topic
    page_name  category
    topic_id    帖子id
    position 帖子在列表的位置(第几个)
     */

    private void trackTopicClick(int adapterPosition, Topic topic) {
        // Keys follow the event spec above. tab_name and page_name reflect the values set in
        // onCreate.
        HashMap<String, Object> data = new HashMap<>();

        data.put("category_name", categoryName);
        data.put("category_id", categoryId);
        data.put("tab_name", TAB_NAME);
        data.put("page_name", PAGE_NAME);
        data.put("topic_id", topic.tractate_id);
        data.put("position", adapterPosition);
        StatisticsSDK.onEvent("on_click_topic_card", data);
    }

    /**
     * Copies the fields into a new presenter at call time. A setter called afterwards changes only
     * this fragment's field, not the presenter's copy, so setters must run before the presenter is
     * created.
     */
    public TopicListContract.IPresenter buildPresenter() {
        TopicListPresenter presenter = new TopicListPresenter();
        presenter.setCategoryId(categoryId);
        presenter.setKeyword(keyword);
        presenter.setPageName(PAGE_NAME);
        presenter.setCity(city );
        return presenter;
    }

    @Override
    public void onRefresh() {
        // The swipe-refresh callback delegates to the parent's one-argument refresh, passing null.
        onRefresh(null);
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_common_list;
    }
}
