/*
 * Builds the header above a group topic community list: topic chips in a flow-laid RecyclerView,
 * up to two clock entry buttons, and a sort filter that opens a small popup. setData fills the
 * `topics` list that topicAdapter shares, capping the view at eight chips plus a synthetic "more"
 * chip when more arrive. Taps on the level-10 and level-11 chips swap that list between the full
 * and short forms. Topic and clock taps are logged through trackClickCard, then routed by
 * RouteNavigator or handed to the OnClickToJump listener, which must be set before any such tap.
 * The filter popup is built lazily on the first toggle, and ON_DESTROY from the lifecycle owner
 * dismisses it and releases the view bindings.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.layoutmanager.FlowLayoutManager;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicContentbean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicFilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.DensityUtils2;
import unnamed.RouteNavigator;
import unnamed.SpaceItemDecoration2;

/**
 * Acts as its own item-click listener for the topic chips and as a lifecycle observer, so the
 * owner's ON_DESTROY reaches onDestory.
 */
public class GroupTopicCommunityHeaderView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener, LifecycleObserver {
    public Context context;
    public LifecycleOwner lifecycleOwner;
    public String pageName;
    public String tabName;
    @BindView(R.id.root)
    public ViewGroup root;
    public FlowLayoutManager flowLayoutManager;
    @BindView(R.id.rv_header_list)
    public RecyclerView rvHeaderList;
    @BindView(R.id.tv_deploy_first)
    public TextView tvDeployFirst;
    @BindView(R.id.tv_deploy_second)
    public TextView tvDeploySecond;
    @BindView(R.id.tv_filter)
    public TextView tvFilter;
    @BindView(R.id.tv_related_suggestion)
    public TextView tvRelatedSuggestion;
    @BindView(R.id.ll_deploy)
    public LinearLayout llDeploy;
    @BindView(R.id.view_first_line)
    public View viewFirstLine;
    @BindView(R.id.view_second_line)
    public View viewSecondLine;
    @BindView(R.id.view_third_line)
    public View viewThirdLine;

    public Unbinder unbinder;
    /**
     * When false, initViews replaces the section label with the topic_content string.
     */
    public boolean topicContentMode;

    public BaseQuickAdapter<GroupTopicContentbean.Topic.Data, BaseViewHolder> topicAdapter;
    public Drawable unfoldArrow;
    public Drawable collapseArrow;
    /**
     * The list that topicAdapter holds, created once in initViews and never reassigned. setData
     * and onItemClick change it in place and then call notifyDataSetChanged.
     */
    public List<GroupTopicContentbean.Topic.Data> topics;
    public List<GroupTopicContentbean.Clock.Data> clockData;
    public OnClickToJump jumpListener;

    /**
     * Holds the caller's list itself, not a copy. shortTopics is a subList view of its first eight
     * entries, so the caller should not add or remove elements afterwards.
     */
    public List<GroupTopicContentbean.Topic.Data> allTopics;
    public List<GroupTopicContentbean.Topic.Data> shortTopics;
    /**
     * Synthetic chips built by createToggleItems. They carry levels 10 and 11 and no gm_url, so
     * onItemClick handles them in their own cases.
     */
    public GroupTopicContentbean.Topic.Data moreItem;
    public GroupTopicContentbean.Topic.Data hideItem;

    //操作内容
    public List<GroupTopicFilterBean> filterItems;

    /**
     * Stays null until the first toggleFilterPopup call, and is set back to null by onDestory.
     */
    public PopupWindow filterPopup;

    /**
     * Index into filterItems of the entry flagged isSelected. It starts at 0 to match the first
     * item, which is created selected.
     */
    public int selectedIndex;
    public OnFilterClick filterClickListener;
    public BaseQuickAdapter filterAdapter;

    public  Drawable selectedArrow;

    /**
     * Full constructor. It registers the lifecycle observer before inflating, so ON_DESTROY
     * cleanup applies to this instance.
     */
    public GroupTopicCommunityHeaderView(Context context, LifecycleOwner owner,
                                         boolean topicContentMode, String pageName, String tabName) {
        super(context);
        this.context = context;
        this.lifecycleOwner = owner;
        this.topicContentMode = topicContentMode;
        this.pageName = pageName;
        this.tabName = tabName;

        lifecycleOwner.getLifecycle().addObserver(this);
        initViews();
    }

    /**
     * Moves the single selected flag from the old index to the tapped one, then redraws the popup
     * rows, reports the new sort and updates the filter label. For example, tapping row 1 while
     * selectedIndex is 0 clears item 0, selects item 1, sends sort 1 to the listener and shows
     * that item's text on tvFilter.
     */
    private void onFilterItemSelected(BaseQuickAdapter adapter, View view, int position) {
        this.filterItems.get(this.selectedIndex).isSelected = false;
        this.selectedIndex = position;
        this.filterItems.get(position).isSelected = true;

        this.filterAdapter.notifyDataSetChanged();

        if (filterClickListener != null) {
            this.filterClickListener.onFilterItemClick(filterItems.get(position).currentSort);
        }
        this.tvFilter.setText(this.filterItems.get(selectedIndex).text);
        this.filterPopup.dismiss();
    }


    /**
     * Makes new objects on every call, so setData replaces any earlier pair. Levels 10 and 11
     * select the arrow styling in topicAdapter and the expand and collapse branches in
     * onItemClick.
     */
    public final void createToggleItems() {
        moreItem = new GroupTopicContentbean.Topic.Data();
        moreItem.level = 10;
        moreItem.name = getResources().getString(R.string.more_topic);

        hideItem = new GroupTopicContentbean.Topic.Data();
        hideItem.level = 11;
        hideItem.name = getResources().getString(R.string.zone_detail_hideall);
    }

    /**
     * Runs its body only while filterPopup is null. After onDestory nulls the popup, the next
     * toggle rebuilds filterItems and resets the selection to index 0.
     */
    public final void initFilterPopup() {
        if (this.filterPopup == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.layout_topic_group_filter, this, false);

            this.filterPopup = new PopupWindow(context);
            filterPopup.setContentView(view);

            filterPopup.setWidth(DensityUtils.dp2px(150.0F));
            filterPopup.setHeight(DensityUtils.dp2px(120.0F));
            // A background drawable is set together with outside-touchable and focusable, so a tap
            // outside the popup or a back press dismisses it.
            filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            filterPopup.setOutsideTouchable(true);
            filterPopup.setFocusable(true);

            filterItems = new ArrayList<>();
            // Two fixed entries: the first is selected and carries sort 2, the second carries sort
            // 1.
            filterItems.add(new GroupTopicFilterBean(context.getResources().getString(R.string.dynamic), true, 2));
            filterItems.add(new GroupTopicFilterBean(context.getResources().getString(R.string.all), false, 1));

            this.selectedIndex = 0;

            selectedArrow = getResources().getDrawable(R.drawable.icon_selected_arrow);

            RecyclerView recyclerView = view.findViewById(R.id.lv_content);
            this.filterAdapter = new BaseQuickAdapter<GroupTopicFilterBean, BaseViewHolder>(R.layout.item_single_left_text_view, filterItems) {
                @Override
                public void convert(BaseViewHolder helper, GroupTopicFilterBean item) {
                    TextView tvContent = helper.getView(R.id.tv_item);
                    View viewDivider = helper.getView(R.id.view_divider);
                    // Only the first row shows its divider, which separates the two entries.
                    if (helper.getAdapterPosition() == 0) {
                        viewDivider.setVisibility(VISIBLE);
                    } else {
                        viewDivider.setVisibility(GONE);
                    }
                    tvContent.setText(item.text);
                    if (item.isSelected) {
                        tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
                    } else {
                        tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(this.filterAdapter);
            // Row taps go to onFilterItemSelected, which also closes the popup.
            filterAdapter.setOnItemClickListener((adapter, view1, position) -> GroupTopicCommunityHeaderView.this.onFilterItemSelected(adapter, view1, position));
        }
    }

    /**
     * Inflates the layout into this view and binds the annotated fields. Every constructor calls
     * it before any other method can touch those fields.
     */
    public void initViews() {
        View.inflate(context, R.layout.layout_group_community_hrader, this);
        unbinder = ButterKnife.bind(this);

        if (!topicContentMode) {
            tvRelatedSuggestion.setText(getResources().getString(R.string.topic_content));
        }
        topics = new ArrayList<>();
        //lable layout
        flowLayoutManager = new FlowLayoutManager();
        //init arrow
        unfoldArrow = getResources().getDrawable(R.drawable.icon_down_unfold);
        collapseArrow = getResources().getDrawable(R.drawable.icon_up_collapse);
        topicAdapter = new BaseQuickAdapter<GroupTopicContentbean.Topic.Data, BaseViewHolder>(R.layout.layout_single_text_view, topics) {
            @Override
            public void convert(BaseViewHolder helper, GroupTopicContentbean.Topic.Data item) {
                RoundTextView textView = helper.getView(R.id.tv_content);
                textView.setText(item.name);
                // Levels 0 and 3 share the neutral style, 1 and 2 get their own colours, and 10
                // and 11 add the unfold or collapse arrow. Any other level changes nothing, so the
                // view keeps whatever the layout or an earlier bound item left on it.
                switch (item.level) {
                    case 0:
                    case 3:
                        textView.setTextColor(getResources().getColor(R.color.c_282828));
                        textView.getDelegate().setBackgroundColor(getResources().getColor
                                (R.color.c_F7F6FA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 1:
                        textView.setTextColor(getResources().getColor(R.color.c_84591F));
                        textView.getDelegate().setBackgroundColor(getResources().getColor
                                (R.color.c_F7F3EA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 2:
                        textView.setTextColor(getResources().getColor(R.color.c_146973));
                        textView.getDelegate().setBackgroundColor(getResources().getColor
                                (R.color.c_14018488));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 10:
                        textView.setTextColor(getResources().getColor(R.color.c_282828));
                        textView.getDelegate().setBackgroundColor(getResources().getColor
                                (R.color.c_F7F6FA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unfoldArrow, null);
                        break;
                    case 11:
                        textView.setTextColor(getResources().getColor(R.color.c_282828));
                        textView.getDelegate().setBackgroundColor(getResources().getColor
                                (R.color.c_F7F6FA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseArrow, null);
                        break;
                    default:
                        break;
                }

            }
        };
        // Passes the same `topics` instance, so later in-place edits reach the adapter without
        // another setNewData.
        topicAdapter.setNewData(topics);
        rvHeaderList.setLayoutManager(flowLayoutManager);
        rvHeaderList.addItemDecoration(new SpaceItemDecoration2(0,
                DensityUtils2.dp2px(3.0F), DensityUtils2.dp2px(6.0F), DensityUtils2.dp2px(3.0F)));
        rvHeaderList.setAdapter(topicAdapter);
        // Lets the scrolling parent handle all scrolling of the chip list.
        rvHeaderList.setNestedScrollingEnabled(false);
        topicAdapter.setOnItemClickListener(this);

    }

    /**
     * Builds the click event map, with card_type always "common_word", and sends it at once
     * through StatisticsSDK.onEventNow. pageName and tabName are null for instances made by the
     * AttributeSet constructors.
     */
    public void trackClickCard(int position, String cardName, String inPagePosition) {
        Map<String, Object> clickStatisticsInfo = new HashMap<>();
        clickStatisticsInfo.put("page_name", pageName);
        clickStatisticsInfo.put("tab_name", tabName);
        clickStatisticsInfo.put("position", position);
        clickStatisticsInfo.put("card_name", cardName); //卡片标题
        clickStatisticsInfo.put("card_type", "common_word"); //卡片类型
        clickStatisticsInfo.put("in_page_pos", inPagePosition);
        StatisticsSDK.onEventNow("on_click_card", clickStatisticsInfo);
    }

    /**
     * Builds the popup if it is missing, then flips it between shown and dismissed. The -100 dp
     * and -158 dp offsets place it to the left of tvFilter and above it instead of below.
     */
    public final void toggleFilterPopup() {
        this.initFilterPopup();
        if (this.filterPopup.isShowing()) {
            this.filterPopup.dismiss();
        } else {
            filterPopup.showAsDropDown(this.tvFilter, -DensityUtils.dp2px(100.0F), -DensityUtils.dp2px(158.0F));
        }
    }

    /**
     * Dismisses the popup before dropping it, so no window stays attached after destroy. unbind
     * then sets the bound view fields to null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        if (this.filterPopup != null) {
            this.filterPopup.dismiss();
            filterPopup = null;
        }
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Java matches the 10 and 11 cases before falling back to default, whatever order they are
        // written in. A regular topic with an empty gm_url is ignored and is not tracked.
        switch (topics.get(position).level) {
            default:
                if (TextUtils.isEmpty(topics.get(position).gm_url)) {
                    return;
                }
                trackClickCard(position, topics.get(position).name, "\u5173\u8054\u8bdd\u9898");
                jumpListener.onClickToJumpClick(topics.get(position).gm_url);
                break;
            // Expand: with 12 topics the list goes from 8 chips plus "more" (9 chips) to all 12
            // plus "hide" (13 chips).
            case 10:
                trackClickCard(position, topics.get(position).name, "\u5173\u8054\u8bdd\u9898");
                topics.clear();
                topics.addAll(allTopics);
                topics.add(hideItem);
                topicAdapter.notifyDataSetChanged();
                break;
            // Collapse: restores the first eight topics plus "more", so the list is back to 9
            // chips in the 12-topic example.
            case 11:
                trackClickCard(position, topics.get(position).name, "\u5173\u8054\u8bdd\u9898");
                topics.clear();
                topics.addAll(shortTopics);
                topics.add(moreItem);
                topicAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A null or empty topic list hides the chip list but leaves the old contents of `topics` in
     * place.
     */
    public void setData(List<GroupTopicContentbean.Topic.Data> topicDataList,
                        List<GroupTopicContentbean.Clock.Data> clockDataList) {
        //topic
        if (topicDataList != null && topicDataList.size() > 0) {
            topics.clear();
            rvHeaderList.setVisibility(VISIBLE);

            //strategy for size > 8
            this.allTopics = topicDataList;
            // With 10 topics the list shows the first 8 plus "more", with shortTopics covering
            // indices 0 to 7. With exactly 8 topics all 8 show and no toggle chip is added.
            if (topicDataList.size() > 8) {
                createToggleItems();

                shortTopics = allTopics.subList(0, 8);
                topics.addAll(shortTopics);
                topics.add(moreItem);
            } else {
                topics.addAll(this.allTopics);
            }
            topicAdapter.notifyDataSetChanged();
        } else {
            rvHeaderList.setVisibility(GONE);
        }


        //clock arrange 1 or 2
        if (clockDataList != null && clockDataList.size() > 0) {
            clockData = clockDataList;
            switch (clockData.size()) {
                case 1:
                    viewSecondLine.setVisibility(GONE);
                    tvDeploySecond.setVisibility(GONE);
                    tvDeployFirst.setText(clockData.get(0).name);
                    break;
                case 2:
                    viewFirstLine.setVisibility(VISIBLE);
                    viewSecondLine.setVisibility(VISIBLE);
                    tvDeploySecond.setVisibility(VISIBLE);
                    tvDeployFirst.setVisibility(VISIBLE);
                    tvDeploySecond.setText(clockData.get(1).name);
                    tvDeployFirst.setText(clockData.get(0).name);
                    break;
                default:
                    break;
            }
        } else {
            // viewThirdLine and llDeploy are not touched here.
            viewFirstLine.setVisibility(GONE);
            viewSecondLine.setVisibility(GONE);
            tvDeploySecond.setVisibility(GONE);
            tvDeployFirst.setVisibility(GONE);
        }
    }


    /**
     * 打开部署按钮或者抬头相关操作
     */
    @OnClick({R.id.tv_deploy_first, R.id.tv_deploy_second, R.id.tv_filter})
    public void onViewClicked(View v) {
        // The clock buttons read clockData at index 0 or 1, so they rely on setData having stored
        // at least that many entries. An empty gm_url is ignored. Otherwise the click is tracked,
        // then opened by RouteNavigator when it can route the URI and the context is a
        // BaseActivity, else passed to jumpListener.
        switch (v.getId()) {
            case R.id.tv_deploy_first:
                if (TextUtils.isEmpty(clockData.get(0).gm_url)) {
                    return;
                }
                trackClickCard(0, clockData.get(0).name, "\u6253\u5361\u5165\u53e3");
                if (RouteNavigator.canRoute(Uri.parse(clockData.get(0).gm_url)) && context instanceof BaseActivity) {
                    RouteNavigator.getInstance().openUrl((BaseActivity) context, clockData.get(0).gm_url);
                } else {
                    jumpListener.onClickToJumpClick(clockData.get(0).gm_url);
                }
                break;
            case R.id.tv_deploy_second:
                if (TextUtils.isEmpty(clockData.get(1).gm_url)) {
                    return;
                }
                trackClickCard(1, clockData.get(1).name, "\u6253\u5361\u5165\u53e3");
                if (RouteNavigator.canRoute(Uri.parse(clockData.get(1).gm_url)) && context instanceof BaseActivity) {
                    RouteNavigator.getInstance().openUrl((BaseActivity) context, clockData.get(1).gm_url);
                } else {
                    jumpListener.onClickToJumpClick(clockData.get(1).gm_url);
                }
                break;
            case R.id.tv_filter:
                // The filter toggle runs only when ClickGuard.isFastClick returns false. This
                // check comes on top of the debouncing listener set by the binding.
                if (!ClickGuard.isFastClick() ) {
                    toggleFilterPopup();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflation constructor. It leaves lifecycleOwner, pageName and tabName null and registers no
     * observer, so no ON_DESTROY callback arrives.
     */
    public GroupTopicCommunityHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GroupTopicCommunityHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setOnClickToJump(OnClickToJump listener) {
        this.jumpListener = listener;
    }

    public void setOnFilterClick(OnFilterClick listener) {
        this.filterClickListener = listener;
    }


    /**
     * Receives the gm_url of a tapped topic, or of a clock entry that RouteNavigator did not open.
     */
    public interface OnClickToJump {
        void onClickToJumpClick(String toJumpUrl);
    }

    /**
     * Receives the currentSort of the chosen filter entry: 2 or 1 for the entries built in
     * initFilterPopup.
     */
    public interface OnFilterClick {
        void onFilterItemClick(int sort);
    }
}
