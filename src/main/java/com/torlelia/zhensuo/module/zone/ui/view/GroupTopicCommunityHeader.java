/*
 * Builds a header view that shows a collapsible flow of topic chips, a stack of pinned and
 * clock-in rows, and a sort filter backed by a popup menu. setData fills the chips from the given
 * topics, showing at most eight plus a "more" chip at first, and rebuilds the pinned rows from the
 * two lists it receives. Taps on chips, rows and filter entries are passed to the OnClickToJump
 * and OnFilterClick callbacks and logged as statistics events. The filter popup is built on the
 * first toggle. When the lifecycle-aware constructor is used, the popup and the view bindings are
 * released when the owner is destroyed.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.selledex.common.view.layoutmanager.FlowLayoutManager;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.GroupDetailPickBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.zone.bean.GroupTopBean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicContentbean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicFilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.DensityUtils2;
import unnamed.SpaceItemDecoration2;

/**
 * Acts as the item click listener for the topic chip adapter. It observes its owner's lifecycle
 * only when the five-argument constructor registers it.
 */
public class GroupTopicCommunityHeader extends RelativeLayout implements BaseQuickAdapter.OnItemClickListener, LifecycleObserver {

    @BindView(R.id.tv_related_suggestion)
    public TextView tvRelatedSuggestion;
    @BindView(R.id.rv_header_list)
    public RecyclerView rvHeaderList;
    @BindView(R.id.rv_topping_ll)
    public LinearLayout rvToppingLl;
    @BindView(R.id.tv_filter)
    public TextView tvFilter;
    public Context context;
    public PopupWindow filterPopup;
    public Unbinder unbinder;
    /**
     * Null until showFilterPopup first runs. Holds the two sort options in display order.
     */
    public List<GroupTopicFilterBean> filterList;
    public BaseQuickAdapter filterAdapter;
    public Drawable unfoldDrawable;
    public Drawable upCollapseDrawable;
    public Drawable selectedArrowDrawable;
    public GroupTopicCommunityHeaderView.OnFilterClick onFilterClick;
    /**
     * Index into filterList of the entry currently marked selected. onFilterSelected reads it to
     * clear the old mark before moving it.
     */
    public int selectedFilterIndex;
    public LifecycleOwner lifecycleOwner;
    /**
     * Read by initView to pick the title text, so it must be set before initView runs. Only the
     * five-argument constructor does that.
     */
    public boolean isGroup;

    public FlowLayoutManager flowLayoutManager;
    public BaseQuickAdapter<GroupTopicContentbean.Topic.Data, BaseViewHolder> topicAdapter;
    /**
     * The list the chip adapter displays. It is cleared and refilled in place and then notified,
     * never replaced, because the adapter keeps this same reference.
     */
    public List<GroupTopicContentbean.Topic.Data> topicList;
    /**
     * Sentinel chips with level 10 (expand) and 11 (collapse). They are created only by
     * addDefaultTopics, which runs when a topic list longer than eight arrives.
     */
    public GroupTopicContentbean.Topic.Data moreTopic;
    public GroupTopicContentbean.Topic.Data hideAllTopic;
    public List<GroupTopicContentbean.Topic.Data> allTopics;
    /**
     * First eight entries of allTopics, taken as a subList view, so it reflects changes to the
     * list passed into setData.
     */
    public List<GroupTopicContentbean.Topic.Data> truncatedTopics;
    public List<com.torlelia.zhensuo.module.zone.bean.GroupTopBean> toppingList;
    public GroupTopicCommunityHeaderView.OnClickToJump onClickToJump;
    public String pageName;
    public String tabName;


    public GroupTopicCommunityHeader(Context context) {
        this(context, null);
    }

    public GroupTopicCommunityHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Leaves lifecycleOwner null and isGroup false, so the title is the topic text and onDestory
     * is never triggered by a lifecycle.
     */
    public GroupTopicCommunityHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public GroupTopicCommunityHeader(Context context, LifecycleOwner lifecycleOwner, boolean isGroup, String pageName, String tabName) {
        super(context);
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.isGroup = isGroup;
        this.pageName = pageName;
        this.tabName = tabName;
        // Registered before initView so that destruction of the owner dismisses the popup and
        // unbinds the views.
        lifecycleOwner.getLifecycle().addObserver(this);
        initView();
    }

    /**
     * Moves the selection mark from the old entry to the tapped one and redraws the menu. It then
     * reports the entry's sort value, updates the filter label and closes the popup. For example,
     * tapping row 1 while index 0 is selected clears row 0, marks row 1 and sends row 1's
     * currentSort.
     */
    private void onFilterSelected(BaseQuickAdapter adapter, View view, int position) {
        filterList.get(selectedFilterIndex).isSelected = false;
        selectedFilterIndex = position;
        filterList.get(position).isSelected = true;
        filterAdapter.notifyDataSetChanged();
        if (onFilterClick != null) {
            onFilterClick.onFilterItemClick(filterList.get(position).currentSort);
        }
        tvFilter.setText(filterList.get(selectedFilterIndex).text);
        filterPopup.dismiss();
    }

    /**
     * Rebuilds both sentinel chips on each call. The click handler and the chip renderer tell them
     * apart from real topics only by level 10 and 11.
     */
    public final void addDefaultTopics() {
        moreTopic = new GroupTopicContentbean.Topic.Data();
        moreTopic.level = 10;
        moreTopic.name = getResources().getString(R.string.more_topic);

        hideAllTopic = new GroupTopicContentbean.Topic.Data();
        hideAllTopic.level = 11;
        hideAllTopic.name = getResources().getString(R.string.zone_detail_hideall);
    }

    /**
     * Only builds the popup and its list on the first call; it never shows it. toggleFilterPopup
     * does the showing.
     */
    public final void showFilterPopup() {
        if (filterPopup == null) {
            View mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_topic_group_filter, this, false);
            filterPopup = new PopupWindow(context);
            filterPopup.setContentView(mMenuView);
            filterPopup.setWidth(DensityUtils.dp2px(150.0F));
            filterPopup.setHeight(DensityUtils.dp2px(120.0F));
            // A transparent background together with outside-touchable and focusable lets a tap
            // outside the popup, or the back key, dismiss it.
            filterPopup.setBackgroundDrawable(new ColorDrawable(0));
            filterPopup.setOutsideTouchable(true);
            filterPopup.setFocusable(true);

            filterList = new ArrayList<>();
            filterList.add(new GroupTopicFilterBean(context.getResources().getString(R.string.dynamic), true, 2));
            filterList.add(new GroupTopicFilterBean(context.getResources().getString(R.string.all), false,1));
            // Index 0 is the starting selection. It must match the entry created as selected so
            // the first onFilterSelected clears the right row.
            selectedFilterIndex = 0;
            selectedArrowDrawable = getResources().getDrawable(R.drawable.icon_selected_arrow);
            RecyclerView lvContent = mMenuView.findViewById(R.id.lv_content);
            filterAdapter = new BaseQuickAdapter<GroupTopicFilterBean, BaseViewHolder>(R.layout.item_single_left_text_view, filterList) {
                @Override
                public void convert(BaseViewHolder helper, GroupTopicFilterBean item) {
                    TextView textView = helper.getView(R.id.tv_item);
                    View divider = helper.getView(R.id.view_divider);
                    // The divider is shown only under the first row, which separates the two
                    // options.
                    if (helper.getAdapterPosition() == 0) {
                        divider.setVisibility(VISIBLE);
                    } else {
                        divider.setVisibility(GONE);
                    }
                    textView.setText(item.text);

                    if (item.isSelected) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrowDrawable, null);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            };
            lvContent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            lvContent.setAdapter(filterAdapter);
            // Built once here, since this whole block runs only while filterPopup is null.
            filterAdapter.setOnItemClickListener(this::onFilterSelected);
        }
    }

    /**
     * Inflates the layout, binds views, sets the title from isGroup and wires the chip list to a
     * flow layout. Every list and drawable that setData and onItemClick use later is created here.
     */
    public void initView() {
        inflate(context, R.layout.layout_topic_community_header, this);
        unbinder = ButterKnife.bind(this);
        if(!isGroup) {
            tvRelatedSuggestion.setText(getResources().getString(R.string.topic_content));
        } else {
            tvRelatedSuggestion.setText(getResources().getString(R.string.group_content));
        }

        topicList = new ArrayList<>();
        toppingList = new ArrayList<>();
        flowLayoutManager = new FlowLayoutManager();
        unfoldDrawable = getResources().getDrawable(R.drawable.icon_down_unfold);
        upCollapseDrawable = getResources().getDrawable(R.drawable.icon_up_collapse);
        topicAdapter = new BaseQuickAdapter<GroupTopicContentbean.Topic.Data, BaseViewHolder>(R.layout.layout_single_text_view, topicList) {
            @Override
            public void convert(BaseViewHolder helper, GroupTopicContentbean.Topic.Data item) {
                RoundTextView textView = helper.getView(R.id.tv_content);
                textView.setText(item.name);
                int level = item.level;
                // Chips are styled by level. Levels 0 and 3 share a neutral style; 1 and 2 get
                // their own colors; 10 and 11 use the neutral style with a down or up arrow on the
                // right. Any other level keeps whatever styling the recycled view last had.
                switch (level) {
                    case 0:
                    case 3:
                        textView.setTextColor(getResources().getColor(R.color.c_282828));
                        textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.c_F7F6FA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 1:
                        textView.setTextColor(getResources().getColor(R.color.c_84591F));
                        textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.c_F7F3EA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 2:
                        textView.setTextColor(getResources().getColor(R.color.c_146973));
                        textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.c_14018488));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 10:
                        textView.setTextColor(getResources().getColor(R.color.c_282828));
                        textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.c_F7F6FA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unfoldDrawable, null);
                        break;
                    case 11:
                        textView.setTextColor(getResources().getColor(R.color.c_282828));
                        textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.c_F7F6FA));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, upCollapseDrawable, null);
                        break;
                }
            }
        };
        // Passes the same topicList instance, keeping the adapter tied to the list that setData
        // and onItemClick mutate.
        topicAdapter.setNewData(topicList);

        rvHeaderList.setLayoutManager(flowLayoutManager);
        rvHeaderList.addItemDecoration(new SpaceItemDecoration2(0, DensityUtils2.dp2px(3.0F), DensityUtils2.dp2px(6.0F), DensityUtils2.dp2px(3.0F)));
        rvHeaderList.setAdapter(topicAdapter);
        // With nested scrolling off, the chip list does not scroll on its own inside a scrolling
        // parent.
        rvHeaderList.setNestedScrollingEnabled(false);
        topicAdapter.setOnItemClickListener(this);

    }

    /**
     * 埋点
     * @param index
     */
    public void trackCardClick(int index, String content, String inpage) {
        // Sends the on_click_card event at once, tagged as a common_word card with this header's
        // page and tab names.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("tab_name", tabName);
        map.put("position", index);
        map.put("card_name", content);
        map.put("card_type", "common_word");
        map.put("in_page_pos", inpage);
        StatisticsSDK.onEventNow("on_click_card", map);
    }

    /**
     * Builds the popup if needed, then flips it between shown and dismissed.
     */
    public final void toggleFilterPopup() {
        showFilterPopup();
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            // The negative offsets move the popup 100dp left and 158dp up from its default spot
            // below tvFilter.
            filterPopup.showAsDropDown(tvFilter, -DensityUtils.dp2px(100.0F), -DensityUtils.dp2px(158.0F));
        }
    }
    /**
     * Nulling the popup means any later toggle builds a fresh one instead of reusing a dismissed
     * window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int level = topicList.get(position).level;
        switch(level) {
            case 10:
                trackCardClick(position, topicList.get(position).name, "关联话题");
                // The list is rebuilt from allTopics rather than appended to, so repeated expand
                // and collapse taps never duplicate chips.
                topicList.clear();
                topicList.addAll(allTopics);
                topicList.add(hideAllTopic);
                topicAdapter.notifyDataSetChanged();
                break;
            case 11:
                trackCardClick(position, topicList.get(position).name, "关联话题");
                topicList.clear();
                topicList.addAll(truncatedTopics);
                topicList.add(moreTopic);
                topicAdapter.notifyDataSetChanged();
                break;
            default:
                // A topic without a link is ignored entirely, including the tracking event.
                if (TextUtils.isEmpty(topicList.get(position).gm_url)) {
                    return;
                }
                trackCardClick(position, topicList.get(position).name, "关联话题");
                if (onClickToJump != null) {
                    onClickToJump.onClickToJumpClick(topicList.get(position).gm_url);
                }
                break;
        }

    }
    @OnClick({R.id.tv_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_filter:
                // Rapid repeated taps are dropped so the popup does not open and close in quick
                // succession.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                toggleFilterPopup();
                break;
        }
    }
    /**
     * topicData controls the chip list and its visibility. groupTopBeans and clockList together
     * control the pinned rows. pageInfo supplies page name and business id for the row click
     * events. A null or empty topic list hides the chips without clearing the old entries.
     */
    public void setData(GroupDetailPickBean.Topics topicData, List<GroupTopBean> groupTopBeans, List<GroupTopicContentbean.Clock.Data> clockList , PageInfo pageInfo) {
            if (topicData != null && topicData.data != null) {
                if (topicData.data.size() > 0) {
                    topicList.clear();
                    rvHeaderList.setVisibility(VISIBLE);
                    allTopics = topicData.data;
                    // With 12 topics, the first 8 plus the more chip are shown, giving 9 chips.
                    // With exactly 8, all 8 are shown and no sentinel is added.
                    if (topicData.data.size() > 8) {
                        addDefaultTopics();
                        truncatedTopics = allTopics.subList(0, 8);
                        topicList.addAll(truncatedTopics);
                        topicList.add(moreTopic);
                    } else {
                        topicList.addAll(allTopics);
                    }
                    topicAdapter.notifyDataSetChanged();
                } else {
                    rvHeaderList.setVisibility(GONE);
                }
            } else {
                rvHeaderList.setVisibility(GONE);
            }

            // The pinned area is shown if either list has items. For example, an empty
            // groupTopBeans with two clock entries still shows two rows.
            if((groupTopBeans != null && groupTopBeans.size() > 0) || (clockList != null && clockList.size() > 0)) {
                // The old list is cleared only when it is a different instance from the new one,
                // so passing the same list again keeps its contents. The field then takes the
                // passed reference, which may be null when only clock entries exist.
                if (toppingList != null && toppingList != groupTopBeans) {
                    toppingList.clear();
                }
                toppingList = groupTopBeans;
                rvToppingLl.setVisibility(View.VISIBLE);
                // Rows are rebuilt from scratch each call, so repeated setData calls do not stack
                // duplicate rows.
                rvToppingLl.removeAllViews();
                // either list may be absent when only the other one has items
                if (groupTopBeans != null) {
                    for(int i = 0; i < groupTopBeans.size(); i ++) {
                        com.torlelia.zhensuo.module.zone.bean.GroupTopBean topping = groupTopBeans.get(i);
                        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_group_topping, rvToppingLl, false);
                        TextView tvToppingType = inflate.findViewById(R.id.topping_type_tv);
                        TextView tvTopingContent = inflate.findViewById(R.id.topping_content_tv);
                        tvToppingType.setText(topping.theme);
                        tvTopingContent.setText(topping.title);
                        inflate.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击置顶埋点
                                if (onClickToJump != null) {
                                    // The event is sent only when a jump listener is set, so with
                                    // no listener the tap does nothing at all.
                                    Map<String,Object> map = new HashMap<>();
                                    map.put("business_id", pageInfo.businessId);
                                    StatisticsUtils.trackClick(pageInfo.pageName,"top_content",map);

                                    onClickToJump.onClickToJumpClick(topping.gm_url);
                                }
                            }
                        });
                        rvToppingLl.addView(inflate);
                    }
                }

                if (clockList != null) {
                    for(int i = 0; i < clockList.size(); i ++) {
                        GroupTopicContentbean.Clock.Data topping = clockList.get(i);
                        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_group_topping_type, rvToppingLl, false);
                        TextView toppingType = inflate.findViewById(R.id.tv_deploy_type);
                        toppingType.setText(topping.name);
                        // Copied into a final local so each row's click handler reports its own
                        // index within clockList.
                        final int position  = i;
                        inflate.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击置顶埋点
                                if (onClickToJump != null) {
                                    Map<String,Object> map = new HashMap<>();
                                    map.put("tab_name", tabName);
                                    map.put("position", position);
                                    map.put("business_id", pageInfo.businessId);
                                    StatisticsUtils.trackExposureClick(pageInfo.pageName,topping.getExposure(),map);

                                    onClickToJump.onClickToJumpClick(topping.gm_url);

                                }
                            }
                        });
                        rvToppingLl.addView(inflate);
                    }
                }
            } else {
                // The rows from an earlier call are left in place, only hidden.
                rvToppingLl.setVisibility(GONE);
            }

    }

    /**
     * The stored listener is shared by the chip clicks and both kinds of pinned rows.
     */
    public void setOnClickToJump(GroupTopicCommunityHeaderView.OnClickToJump onClickToJump) {
        this.onClickToJump = onClickToJump;
    }

    /**
     * Receives the currentSort value of whichever filter entry the user picks.
     */
    public void setOnFilterClick(GroupTopicCommunityHeaderView.OnFilterClick onFilterClick) {
        this.onFilterClick = onFilterClick;
    }

    /**
     * Receives the sort value of the chosen filter entry.
     */
    public interface OnFilterClick {
        void onFilterItemClick(int sort);
    }

    /**
     * Receives the link of the tapped topic chip or pinned row.
     */
    public interface OnClickToJump {
        void onClickToJumpClick(String gmUrl);
    }
}
