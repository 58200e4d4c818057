/*
 * A RelativeLayout header for a zone detail screen. It inflates its layout once, and each setter
 * then fills one section (banner, templates, tabs, sort controls, wiki, pinned topics, background
 * text) and shows or hides that section depending on whether data is present. Sort options are
 * kept in two maps keyed by tab id. setInnerSort and setShowSort must fill these maps before
 * setTabs, because setTabs reads them for the selected tab through updateInnerSortText and
 * updateShowSort. Tab, sort, follow and countdown events go to one OnZoneDetailHeaderListener,
 * while wiki and pinned-topic clicks open URLs directly and log statistics events. Divider
 * visibility depends on the other sections, so setDivideLines and updateTopLineVisibility belong
 * after the section setters.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.GMActivity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.view.BannerView;
import com.torlelia.zhensuo.common.view.DialogForRcvItems;
import com.torlelia.zhensuo.common.view.StaticTemplateLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;
import com.torlelia.zhensuo.module.zone.bean.TopTopicBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailArchiveListBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabSortBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailShowSortAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailStickAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailTabAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailWikiArchiveListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * Handles clicks on its own views through onClick, and receives the template layout's countdown
 * timeout as a StaticTemplateLayout.OnActionListener so it can pass that timeout on to the
 * listener.
 */
public class ZoneDetailHeader extends RelativeLayout implements View.OnClickListener, StaticTemplateLayout.OnActionListener {

    /**
     * Saved in initView and used for adapters, the sort dialog, resource lookups and launching
     * intents.
     */
    public Context context;
    /**
     * May be null; every callback site checks it before calling.
     */
    public OnZoneDetailHeaderListener listener;
    //领域banner
    public BannerView bannerView;
    //领域的模板
    public StaticTemplateLayout staticTemplateLayout;
    //领域的标题
    public TextView zoneTitleText;
    //关注领域按钮
    public TextView zoneFocusButton;
    //百科内容
    public TextView wikiContentText;
    //百科档案list
    public RecyclerView wikiArchiveList;
    // 顶部区域
    public RelativeLayout headerLayout;
    // 顶部置顶（轮播和模板）的上下两条分隔线
    public View stickTopLine;
    public View stickBottomLine;
    public TextView attentionText;
    public TextView listTitleText;
    public TextView topicText;
    public TextView headerLine;
    public ImageView bgImage;
    public ImageView bgUpImage;
    // 来源信息
    public TextView originInfoText;

    public LinearLayout wikiLayout;
    public TextView wikiText;
    public TextView wikiLookMoreText;
    public View stickTopLineWiki;

    //置顶
    public LinearLayout stickLayout;
    public RecyclerView stickRecyclerView;
    //tabs分类
    public RecyclerView tabsRecyclerView;
    public LinearLayout tabsLayout;
    public ZoneDetailTabAdapter tabAdapter;
    /**
     * Set by setTabs and by tab clicks; used as the key into innerSortMap for the sort dialog and
     * for refreshInnerSort. The tab click handler only updates this id and the tab adapter, and
     * leaves refreshing the sort views to the listener.
     */
    public String selectedTabId;
    //内外部排序
    public TextView innerSortText;
    public RecyclerView showSortRecyclerView;

    /**
     * Set by setZoneParams and written into every statistics event. It is also handed to the
     * archive adapter when that adapter is created, so it must be set before setWikiArchiveList
     * runs.
     */
    public String tagId;
    /**
     * Maps a tab id to its show-sort options. setShowSort fills it and updateShowSort reads it; a
     * repeated put for the same tab replaces the earlier list.
     */
    public Map<String, List<ZoneDetailTabSortBean>> showSortMap = new HashMap<>();
    /**
     * Maps a tab id to its inner-sort items. The is_selected flags inside these lists are the only
     * record of the current inner sort: refreshInnerSort clears them and updateInnerSortText reads
     * them.
     */
    public Map<String, List<DialogForRcvItems.DialogForRCVItemBean>> innerSortMap = new HashMap<>();
    public ZoneDetailShowSortAdapter showSortAdapter;
    public ZoneDetailWikiArchiveListAdapter wikiArchiveAdapter;
    /**
     * Parsed into an ACTION_VIEW intent when the wiki row or the list title is clicked; any
     * failure to parse or launch is caught and printed.
     */
    public String wikiUrl; // 百科的跳转url

    /**
     * All three constructors chain into the three-argument one, so initView runs exactly once on
     * every construction path.
     */
    public ZoneDetailHeader(Context context) {
        this(context, null);
    }

    public ZoneDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoneDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnHomeTabZoneListener(OnZoneDetailHeaderListener listener) {
        this.listener = listener;
    }

    public void setWikiUrl(String wikiUrl) {
        this.wikiUrl = wikiUrl;
    }

    /**
     * Call this before setWikiArchiveList and before any click can be logged, because both read
     * tagId.
     */
    public void setZoneParams(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Binds every child view and gives each RecyclerView its LinearLayoutManager: the archive
     * list, tabs and show-sort lists scroll horizontally, and the pinned-topic list scrolls
     * vertically. A list with no layout manager would not lay out its items.
     */
    public final void initView(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout's children to the header, which
        // lets the findViewById calls below find them.
        View.inflate(context, R.layout.layout_zone_detail_header, this);
        wikiText = findViewById(R.id.zone_detail_header_wiki);
        wikiLookMoreText = findViewById(R.id.zone_detail_header_wiki_look_more);
        wikiLayout = findViewById(R.id.ly_wiki);
        bgUpImage = findViewById(R.id.zone_detail_header_iv_bg_up);
        bgImage = findViewById(R.id.zone_detail_header_iv_bg);
        attentionText = findViewById(R.id.zone_detail_header_tv_attention);
        listTitleText = findViewById(R.id.zone_detail_header_tv_list_title);
        topicText = findViewById(R.id.zone_detail_header_tv_topic);
        headerLayout = findViewById(R.id.zone_detail_header_rl);
        stickTopLineWiki = findViewById(R.id.zone_detail_stick_top_line_wiki);
        headerLine = findViewById(R.id.zone_detail_header_line);
        bannerView = findViewById(R.id.zone_detail_header_slides);
        stickTopLine = findViewById(R.id.zone_detail_stick_top_line);
        stickBottomLine = findViewById(R.id.zone_detail_stick_bottom_line);
        staticTemplateLayout = findViewById(R.id.zone_detail_header_stl);
        // Registers this header so that onCountdownTimeOut is called when the template layout's
        // countdown ends.
        staticTemplateLayout.setOnActionListener(this);
        zoneTitleText = findViewById(R.id.zone_detail_header_zone_title);
        zoneFocusButton = findViewById(R.id.zone_detail_header_zone_focus);
        originInfoText = findViewById(R.id.zone_detail_header_wiki_from_tag);
        wikiContentText = findViewById(R.id.zone_detail_header_wiki_content);
        wikiArchiveList = findViewById(R.id.zone_detail_header_wiki_archive_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wikiArchiveList.setLayoutManager(layoutManager);
        stickLayout = findViewById(R.id.zone_detail_header_ll_stick);
        stickRecyclerView = findViewById(R.id.zone_detail_header_rv_stick);
        LinearLayoutManager stickmanager = new LinearLayoutManager(context);
        stickmanager.setOrientation(LinearLayoutManager.VERTICAL);
        stickRecyclerView.setLayoutManager(stickmanager);
        tabsLayout = findViewById(R.id.zone_detail_header_tabs_ll);
        tabsRecyclerView = findViewById(R.id.zone_detail_header_tabs_rcv);
        LinearLayoutManager tabsmanager = new LinearLayoutManager(context);
        tabsmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabsRecyclerView.setLayoutManager(tabsmanager);

        innerSortText = findViewById(R.id.zone_detail_header_inner_sort_tv);
        showSortRecyclerView = findViewById(R.id.zone_detail_header_show_sort_rcv);
        LinearLayoutManager showSortManager = new LinearLayoutManager(context);
        showSortManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        showSortRecyclerView.setLayoutManager(showSortManager);

        // These four views are told apart by id in onClick.
        innerSortText.setOnClickListener(this);
        zoneFocusButton.setOnClickListener(this);
        listTitleText.setOnClickListener(this);
        wikiLayout.setOnClickListener(this);
    }

    /**
     * Shows the wiki divider only when something from the wiki group (list title or wiki row) and
     * something from the top group (templates or banner) are both visible. For example, a visible
     * banner with no wiki row and no list title hides the line.
     */
    public void updateTopLineVisibility() {
        if ((listTitleText.getVisibility() == VISIBLE || wikiLayout.getVisibility() == VISIBLE)
                && (staticTemplateLayout.getVisibility() == VISIBLE || bannerView.getVisibility() == VISIBLE)) {
            stickTopLineWiki.setVisibility(VISIBLE);
        } else {
            stickTopLineWiki.setVisibility(GONE);
        }
    }

    /**
     * 关注按钮
     *
     * @param showBtn
     * @param isFollowed
     */
    public void setFocusBtn(boolean showBtn, boolean isFollowed) {
        // When isFollowed is true the button shows fans_follow_btn and is marked selected, so a
        // state-list background can style the followed state.
        zoneFocusButton.setVisibility(showBtn ? VISIBLE : GONE);
        zoneFocusButton.setText(isFollowed ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
        zoneFocusButton.setSelected(isFollowed);
    }

    /**
     * 领域的banner
     *
     * @param activity
     * @param beans
     * @param tagId
     */
    public void setBanners(Activity activity, List<CommonBanner> beans, String tagId) {
        // A null or empty list hides the banner. The height is set to half the screen width: on a
        // 1080 px wide screen, 1080 * 375 / 750 gives 540 px.
        if (beans != null && beans.size() > 0) {
            // 显示banner
            bannerView.setVisibility(VISIBLE);
            // 设置banner的样式
            bannerView.setPointBackground(R.drawable.icon_personal_banner_dot_selected, R.drawable.icon_personal_banner_dot_normal);
            // 设置banner数据
            bannerView.setZoneDetailBanners(activity, beans, tagId);
            // 设置banner高度
            bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 375 / 750));
            // 保存banner数据
            bannerView.beans = beans;
        } else {
            bannerView.setVisibility(GONE);
        }
    }

    /**
     * 领域的模板
     *
     * @param beans
     * @param clickJson
     */
    public void setStaticTemplates(List<TemplateItem> beans, String clickJson) {
        // clickJson is applied only when it is non-empty; otherwise the layout's earlier click
        // parameters stay as they were.
        if (beans != null && beans.size() > 0) {
            // 显示模板
            staticTemplateLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(clickJson)) {
                staticTemplateLayout.setZoneClickParams(clickJson);
            }
            staticTemplateLayout.setData(beans);
        } else {
            staticTemplateLayout.setVisibility(GONE);
        }
    }

    /**
     * 分类
     *
     * @param tabs
     * @param selectedId
     * @param categoryId
     */
    public void setTabs(List<ZoneDetailTabsBean> tabs, String selectedId, String categoryId) {
        // With exactly one tab, the tab container is hidden but the adapter is still built and the
        // sort views are still initialised for that tab. A null or empty list hides both the
        // container and the list.
        if (tabs != null && tabs.size() > 0) {
            if (tabs.size() == 1) {
                tabsLayout.setVisibility(GONE);
            } else {
                tabsLayout.setVisibility(VISIBLE);
            }
            tabsRecyclerView.setVisibility(VISIBLE);
            // Each call builds a new adapter that replaces the previous one.
            tabAdapter = new ZoneDetailTabAdapter(context, tabs, categoryId);
            tabsRecyclerView.setAdapter(tabAdapter);
            tabAdapter.selectTab(selectedId);
            selectedTabId = selectedId;
            // Both sort views read the maps for selectedId, so setInnerSort and setShowSort must
            // have stored that tab's lists first; otherwise both sort views are hidden.
            updateInnerSortText(selectedId);
            updateShowSort(selectedTabId);
            tabAdapter.setOnItemClickListener(tabsRecyclerView, new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    // A negative position is dropped before tabs.get is reached, because indexing
                    // with it would throw.
                    if (position < 0) {
                        return;
                    }
                    // The event is logged before the selection changes, using the clicked tab's
                    // name.
                    trackTabClick(position, tabs); //打点
                    tabAdapter.setSelectedItem(position);
                    selectedTabId = tabs.get(position).tab_id;
                    if (listener != null) {
                        listener.onTabsItemClick(tabs.get(position));
                    }
                }
            });
        } else {
            tabsLayout.setVisibility(GONE);
            tabsRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * 设置内部排序
     *
     * @param bean
     * @param tabId
     */
    public void setInnerSort(ZoneDetailNewBean bean, String tabId) {
        // Stores only the inner-sort list of the tab whose id equals tabId; entries for other tabs
        // are left as they are. The matching tab's sort_types must be non-null.
        if (bean != null && bean.tabs != null) {
            for (ZoneDetailTabsBean tabsBean : bean.tabs) {
                if (TextUtils.equals(tabId, tabsBean.tab_id)) {
                    innerSortMap.put(tabsBean.tab_id, tabsBean.sort_types.inner_sort);
                }
            }
        }
    }

    /**
     * Returns the name of the selected inner-sort item, or "" when no item is selected or the list
     * is missing or empty. With [A, B(selected)] the label shows B in bold and "B" is returned.
     * With no item selected, the label shows A in normal weight and "" is returned. If several
     * items are marked selected, the last one wins.
     */
    public String updateInnerSortText(String tabId) {
        List<DialogForRcvItems.DialogForRCVItemBean> innerSort = innerSortMap.get(tabId);
        if (innerSort != null && innerSort.size() != 0) {
            innerSortText.setVisibility(VISIBLE);
        } else {
            innerSortText.setVisibility(GONE);
            return "";
        }
        Paint textPaint = innerSortText.getPaint();
        // The bold style and the text are reset first, so a selection from a previous tab or state
        // does not carry over.
        textPaint.setFakeBoldText(false);
        innerSortText.setText("");
        String currentSort = "";
        for (DialogForRcvItems.DialogForRCVItemBean s : innerSort) {
            if (s.is_selected) {
                textPaint.setFakeBoldText(true);
                innerSortText.setText(s.name);
                currentSort = s.name;
            }
        }
        // When no item was selected, the label falls back to the first item's name; the return
        // value stays "".
        if (TextUtils.isEmpty(innerSortText.getText().toString().trim())) {
            innerSortText.setText(innerSort.get(0).name);
        }
        return currentSort;
    }

    /**
     * 设置展示排序
     *
     * @param bean
     * @param tabId
     */
    public void setShowSort(ZoneDetailNewBean bean, String tabId) {
        // Stores only the show-sort list of the tab whose id equals tabId, read from that tab's
        // sort_types.
        if (bean != null && bean.tabs != null) {
            for (ZoneDetailTabsBean tabsBean : bean.tabs) {
                if (TextUtils.equals(tabId, tabsBean.tab_id)) {
                    showSortMap.put(tabsBean.tab_id, tabsBean.sort_types.show_sort);
                }
            }
        }
    }

    /**
     * Builds a fresh adapter for the tab's show-sort list and returns the name of the last item
     * marked is_selected, or "" when none is selected or the list is missing; a missing or empty
     * list hides the view.
     */
    public String updateShowSort(String tabId) {
        List<ZoneDetailTabSortBean> showSortList = showSortMap.get(tabId);
        String currentSort = "";
        if (showSortList != null && showSortList.size() != 0) {
            showSortRecyclerView.setVisibility(VISIBLE);
            showSortAdapter = new ZoneDetailShowSortAdapter(context, showSortList);
            showSortRecyclerView.setAdapter(showSortAdapter);
            showSortAdapter.setOnItemClickListener(showSortRecyclerView, new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    showSortAdapter.setSelectedItem(position);
                    if (listener != null) {
                        listener.onShowSortItemClick(showSortList.get(position));
                    }
                    // Picking a show sort clears every inner-sort selection. The two kinds of sort
                    // thus exclude each other, and the inner label falls back to the first item in
                    // normal weight.
                    refreshInnerSort();
                }
            });
            for (int i = 0; i < showSortList.size(); i++) {
                if (showSortList.get(i).is_selected) {
                    currentSort = showSortList.get(i).name;
                }
            }
        } else {
            showSortRecyclerView.setVisibility(GONE);
        }
        return currentSort;
    }

    /**
     * Does nothing when there is no inner-sort list for selectedTabId. Otherwise it clears the
     * flags on the same item objects stored in the map, which are also the ones handed to the sort
     * dialog, and then redraws the label.
     */
    public final void refreshInnerSort() {
        if (innerSortMap.size() == 0 || TextUtils.isEmpty(selectedTabId) || innerSortMap.get(selectedTabId) == null || innerSortMap.get(selectedTabId).size() == 0) {
            return;
        }
        List<DialogForRcvItems.DialogForRCVItemBean> sortBean = innerSortMap.get(selectedTabId);
        for (DialogForRcvItems.DialogForRCVItemBean bean : sortBean) {
            bean.is_selected = false;
        }
        updateInnerSortText(selectedTabId);
    }

    /**
     * 百科
     *
     * @param contents
     */
    public void setWikiContent(String contents) {
        // Only ever shows the wiki row; empty content leaves its visibility unchanged rather than
        // hiding it.
        if (!TextUtils.isEmpty(contents)) {
            wikiLayout.setVisibility(VISIBLE);
            wikiText.setText(contents);
        }
    }

    /**
     * 百科档案List
     *
     * @param beans
     * @param schoolName
     */
    public void setWikiArchiveList(List<ZoneDetailArchiveListBean> beans, String schoolName) {
        // The title is the plain R.string.wiki text when schoolName is empty; otherwise it is
        // schoolName followed by R.string._wiki. The adapter receives this header along with the
        // current tagId.
        if (beans != null && beans.size() > 0) {
            // 显示Wiki档案List
            wikiArchiveList.setVisibility(VISIBLE);
            listTitleText.setVisibility(VISIBLE);
            listTitleText.setText(TextUtils.isEmpty(schoolName) ? context.getString(R.string.wiki) : schoolName + context.getString(R.string._wiki));
            // 设置wiki档案list数据
            wikiArchiveAdapter = new ZoneDetailWikiArchiveListAdapter(context, beans, tagId, this);
            wikiArchiveList.setAdapter(wikiArchiveAdapter);
        } else {
            wikiArchiveList.setVisibility(GONE);
            listTitleText.setVisibility(GONE);
        }
    }

    /**
     * 顶部领域名
     *
     * @param zoneName
     */
    public void setZoneTitle(String zoneName) {
        // An empty or null name hides the title but still sets the text.
        zoneTitleText.setVisibility(TextUtils.isEmpty(zoneName) ? GONE : VISIBLE);
        zoneTitleText.setText(zoneName);
    }

    /**
     * 来源信息
     *
     * @param topText
     */
    public void setOriginInfo(String topText) {
        if (!TextUtils.isEmpty(topText)) {
            originInfoText.setVisibility(VISIBLE);
            originInfoText.setText(topText);
        } else {
            originInfoText.setVisibility(GONE);
        }
    }

    /**
     * 置顶话题
     *
     * @param topTopics
     * @param schoolName
     * @param tagId
     */
    public void setTopTopic(final List<TopTopicBean> topTopics, String schoolName, final String tagId) {
        // Clicking a topic logs it and then opens its url with ACTION_VIEW. A bad url, or no
        // activity to handle the intent, is caught and printed. The logged tag id is the tagId
        // field, not the parameter.
        if (topTopics != null && topTopics.size() > 0) {
            stickLayout.setVisibility(VISIBLE);
            // 置顶话题
            GMRecyclerAdapter<TopTopicBean> stickAdapter = new ZoneDetailStickAdapter(context, topTopics);
            stickRecyclerView.setAdapter(stickAdapter);
            stickAdapter.setOnItemClickListener(stickRecyclerView, new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    trackTopClick(position, topTopics);
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(topTopics.get(position).url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            stickLayout.setVisibility(GONE);
        }
    }

    /**
     * 顶部背景图文字
     * @param topic
     * @param zoneName
     * @param zoneImageUrl
     * @param topText
     */
    public void setTopContent(String topic, String zoneName, String zoneImageUrl, String topText) {
        // headerLine is hidden when either topic or zoneName is empty. topicText becomes
        // INVISIBLE, so it keeps its space, while attentionText becomes GONE. This method never
        // makes any of these views visible again.
        if (TextUtils.isEmpty(topic)) {
            headerLine.setVisibility(GONE);
            attentionText.setVisibility(GONE);
        } else {
            attentionText.setText(topic);
        }
        if (!TextUtils.isEmpty(zoneName)) {
            topicText.setText(zoneName);
        } else {
            headerLine.setVisibility(GONE);
            topicText.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(zoneImageUrl)) {
            // The overlay image is shown only together with a remote background image; without a
            // url, the local default background is used and the overlay is hidden.
            ImageLoader.getInstance().displayImage(zoneImageUrl, bgImage, Constants.displayOptions);
            bgUpImage.setVisibility(VISIBLE);
        } else {
            bgImage.setImageResource(R.drawable.zone_detail_default_bg);
            bgUpImage.setVisibility(GONE);
        }
        // When topText is empty, a fixed placeholder sentence is shown instead.
        wikiContentText.setText(TextUtils.isEmpty(topText) ? "更多精彩内容等你来发现" : topText);
    }

    /**
     * 分隔线
     */
    public void setDivideLines() {
        // When the banner, templates, header, list title and archive list are all GONE, the top
        // line is hidden and the bottom line follows the pinned-topic section. If any one of them
        // is not GONE, both lines are shown.
        if (bannerView.getVisibility() == GONE && staticTemplateLayout.getVisibility() == GONE && headerLayout.getVisibility() == GONE
                && listTitleText.getVisibility() == GONE && wikiArchiveList.getVisibility() == GONE) {
            stickTopLine.setVisibility(GONE);
            if (stickLayout.getVisibility() == GONE) {
                stickBottomLine.setVisibility(GONE);
            } else {
                stickBottomLine.setVisibility(VISIBLE);
            }
        } else {
            stickBottomLine.setVisibility(VISIBLE);
            stickTopLine.setVisibility(VISIBLE);
        }
    }


    /**
     * 设置view的外边距
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setMargins(View view, int left, int top, int right, int bottom) {
        // Does nothing unless the view's layout params support margins; requestLayout makes the
        // new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * 设置顶部置顶内容是否展示
     */
    public void setTopIsShow(final boolean isShow) {
        // Showing the top area gives the banner a 4 dp corner radius, a 15 dp page margin, and
        // common_padding margins on the sides with common_spacing margins above and below.
        // getDimension returns pixels as a float, and the casts truncate it.
        if (isShow) {
            bannerView.setBannerRadius(DensityUtils.dpToPxPrecise(4.0F));
            bannerView.setPageMargin(DensityUtils.dpToPx(15.0F));
            setMargins(bannerView, (int) context.getResources().getDimension(R.dimen.common_padding), (int) context.getResources().getDimension(R.dimen.common_spacing),
                    (int) context.getResources().getDimension(R.dimen.common_padding), (int) context.getResources().getDimension(R.dimen.common_spacing));
            headerLayout.setVisibility(VISIBLE);
        } else {
            headerLayout.setVisibility(GONE);
        }
    }

    /**
     * Banner和Templates的高度
     */
    public int getBannerTemplatesHeight() {
        // Returns the header's height minus the title bar height, or 0 when the header is GONE.
        // Before the first layout pass getHeight is 0, so the result is then negative.
        if (headerLayout != null && headerLayout.getVisibility() != GONE) {
            return headerLayout.getHeight() - (int) context.getResources().getDimension(R.dimen.titlebar_height);
        } else {
            return 0;
        }
    }

    public View getBannerView() {
        return bannerView;
    }

    public View getStaticTemplates() {
        return staticTemplateLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The wiki row and the archive list title do the same thing. The click is always
            // logged, but the wiki page is opened only when the context is a GMActivity.
            case R.id.ly_wiki:
                trackWikiClick();
                try {
                    if (context instanceof GMActivity) {
                        ((GMActivity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wikiUrl)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.zone_detail_header_tv_list_title:
                trackWikiClick();
                try {
                    if (context instanceof GMActivity) {
                        ((GMActivity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wikiUrl)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.zone_detail_header_zone_focus:
                if (listener != null) {
                    listener.onFocusBtnClick();
                }
                break;
            // Opens a dialog over the inner-sort list of the current tab. When an item is chosen,
            // the label is redrawn from that list's is_selected flags, the listener gets the item
            // at that index, and the show-sort selection is cleared so the two sort kinds stay
            // exclusive.
            case R.id.zone_detail_header_inner_sort_tv:
                DialogForRcvItems dialog = new DialogForRcvItems(context);
                dialog.setItems(innerSortMap.get(selectedTabId), new DialogForRcvItems.ItemClickListener() {
                    @Override
                    public void clickItem(int index) {
                        dialog.dismiss();
                        updateInnerSortText(selectedTabId);
                        if (listener != null) {
                            listener.onInnerSortClick(innerSortMap.get(selectedTabId).get(index));
                        }
                        if (showSortAdapter != null) {
                            showSortAdapter.clearSelection();
                        }
                    }
                });
                dialog.show();
                break;
        }

    }

    /**
     * Passes the template layout's countdown timeout on to the listener.
     */
    @Override
    public void onCountdownTimeOut() {
        if (listener != null) {
            listener.onCountdownTimeOut();
        }
    }

    /**
     * Logs the clicked topic's url and the tagId field.
     */
    public final void trackTopClick(int position, List<TopTopicBean> topTopics) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_url", topTopics.get(position).url);
        map.put("tag_id", tagId);
        StatisticsSDK.onEvent("contentaggre_click_top", map);
    }


    /**
     * Logs the clicked tab's name and the tagId field.
     */
    public final void trackTabClick(int position, List<ZoneDetailTabsBean> tabs) {
        Map<String, Object> map = new HashMap<>();
        map.put("zone_tab_name", tabs.get(position).tab_name);
        map.put("tag_id", tagId);
        StatisticsSDK.onEvent("contentaggre_click_middle_tab", map);
    }

    /**
     * Uses the current page name as the "from" value, and "home" when that name is empty.
     */
    public final void trackWikiClick() {
        String pageName = ActivityLauncher.getPageInfo(this).pageName;
        String from = TextUtils.isEmpty(pageName) ? "home" : pageName;
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("tag_id", tagId);
        StatisticsSDK.onEvent("click_wiki_detail_button", map);
    }

    /**
     * Callbacks for actions this header does not handle itself: the follow button, the template
     * countdown, tab selection, and the two kinds of sort selection.
     */
    public interface OnZoneDetailHeaderListener {
        void onFocusBtnClick();

        void onCountdownTimeOut();

        void onTabsItemClick(ZoneDetailTabsBean tabsBean);

        void onInnerSortClick(DialogForRcvItems.DialogForRCVItemBean sortBean);

        void onShowSortItemClick(ZoneDetailTabSortBean sortBean);
    }
}
