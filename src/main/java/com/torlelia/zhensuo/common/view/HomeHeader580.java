/*
 * Builds the home page header as one RelativeLayout holding a banner carousel, a four-column
 * button grid, horizontally scrolling templates, static templates, and horizontal story and
 * welfare lists. The one-argument constructor inflates the layout and wires up the child views.
 * Each setter then fills one section, showing it for a non-empty list and hiding it with GONE
 * otherwise. Item clicks, the look-all link and countdown timeouts from the static templates go to
 * the caller's OnActionListener. Button clicks are handled here, by logging a statistics event and
 * then opening the button's URL.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedGridView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.module.home.bean.HomeStoryBean;
import com.torlelia.zhensuo.module.home.bean.HomeWelfareSpecialBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeFragmentButtonsAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeHorizontalTemplateAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStoryAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeWelfareSpecialAdapter;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.HashMap;
import java.util.List;

import unnamed.ClickTracker;

public class HomeHeader580 extends RelativeLayout implements StaticTemplateLayout.OnActionListener {
    public static final String TAG = HomeHeader580.class.getSimpleName();

    public static final String TAB_FOLLOW = "follow";

    public static final String TAB_LATEST = "newest";

    public static final String TAB_ESSENCE = "choice";

    /**
     * Stays null until setOnActionListener is called. Every forwarding site checks it, so events
     * that arrive before then are dropped.
     */
    OnActionListener mOnActionListener;

    private BannerView bv_slides; // 轮播图
    HeightFixedGridView hfgv_buttons; // 按钮
    /**
     * Kept so the grid click handler can map a position back to its entry. Each setButtons call
     * replaces it, even with null.
     */
    List<CommonEntrance> mButtons;

    private HorizontalScrollView hsv_horizontalTemplates; // 横向滚动的模板
    private MixScrollViewContainer msv_horizontalTemplates; // 横向滚动的模板
    /**
     * Plays the same role for the horizontal template click handler, and is replaced on each
     * setHorizontalTemplates call.
     */
    List<TemplateSubItem> mHorizontalTemplates;

    private StaticTemplateLayout stl_staticTemplates; // 静态模板

    private RelativeLayout rl_storys;
    private RecyclerView rcv_story;
    private RecyclerView rcv_welfares;
    private RelativeLayout rl_welfare;
    private TextView tv_lookAll;

    public HomeHeader580(Context context) {
        super(context);
        initContext(context);
    }

    public HomeHeader580(Context context, AttributeSet attrs) {
        // Only calls super: the layout is not inflated and the child view fields stay null, unlike
        // with the one-argument constructor.
        super(context, attrs);
    }

    private void initContext(Context context) {
        View.inflate(context, R.layout.layout_home_header_580, this);

        bv_slides = (BannerView) findViewById(R.id.homeHeader_bv_slides);

        hfgv_buttons = (HeightFixedGridView) findViewById(R.id.homeHeader_hfgv_buttons);
        hfgv_buttons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bounds check covers a click that arrives after the list was replaced by a
                // shorter or null one.
                if (mButtons != null && position < mButtons.size())
                    onClickButtons(mButtons.get(position), position, hfgv_buttons);
            }
        });

        hsv_horizontalTemplates = (HorizontalScrollView) findViewById(R.id.homeHeader_hsv_horizontalTemplates);
        msv_horizontalTemplates = (MixScrollViewContainer) findViewById(R.id.homeHeader_msv);
        msv_horizontalTemplates.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {
            @Override
            public void onItemClick(MixScrollViewContainer parent, View view, int position) {
                // Needs a listener and an index inside the current list; otherwise the click is
                // ignored.
                if (mOnActionListener != null && mHorizontalTemplates != null && position < mHorizontalTemplates.size()) {
                    mOnActionListener.onClickHorizontalTemplateItem(position, mHorizontalTemplates.get(position));
                }
            }
        });

        stl_staticTemplates = (StaticTemplateLayout) findViewById(R.id.homeHeader_stl_staticTemplates);
        stl_staticTemplates.setOnActionListener(this);
        rl_storys = (RelativeLayout) findViewById(R.id.homeHeader_rl_story);
        rcv_story = (RecyclerView) findViewById(R.id.home_rsv_story_content);
        rcv_welfares = (RecyclerView) findViewById(R.id.home_rsv_welfare_content);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // be attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_story.setLayoutManager(layoutManager);
        rcv_welfares.setLayoutManager(layoutManager2);
        tv_lookAll = (TextView) findViewById(R.id.home_tv_look_all);
        tv_lookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) mOnActionListener.onLookAllStory();
            }
        });
        rl_welfare = (RelativeLayout) findViewById(R.id.home_welfare_spcial_rl);
    }

    public void setWelareSpecial(Activity activity, List<HomeWelfareSpecialBean> welfares) {
        // A null or empty list hides the whole welfare block. Otherwise a new adapter replaces any
        // previous one.
        if (welfares != null && welfares.size() > 0) {
            rl_welfare.setVisibility(VISIBLE);
            HomeWelfareSpecialAdapter adapter = new HomeWelfareSpecialAdapter(activity, welfares);
            rcv_welfares.setAdapter(adapter);
        } else {
            rl_welfare.setVisibility(GONE);
        }
    }

    public void setStory(Activity activity, List<HomeStoryBean> storys) {
        if (storys != null && storys.size() > 0) {
            rl_storys.setVisibility(VISIBLE);
            // Changes the caller's list in place. Each call appends one blank HomeStoryBean, so
            // three stories reach the adapter as four items.
            storys.add(new HomeStoryBean());
            HomeStoryAdapter adapter = new HomeStoryAdapter(activity, storys);
            rcv_story.setAdapter(adapter);
        } else {
            rl_storys.setVisibility(GONE);
        }
    }

    public void setBanners(Activity activity, List<CommonBanner> list) {
        if (list != null && list.size() > 0) {
            bv_slides.setVisibility(VISIBLE);
            bv_slides.setBanners(activity, list);
        } else {
            bv_slides.setVisibility(GONE);
        }
    }

    public void setButtons(Activity activity, List<CommonEntrance> buttons) {
        mButtons = buttons;
        if (buttons != null && buttons.size() > 0) {
            // The column count is fixed at 4 whatever the number of buttons, so six buttons fill
            // one row of four and a second row of two.
            hfgv_buttons.setNumColumns(4);
            hfgv_buttons.setVisibility(VISIBLE);
            HomeFragmentButtonsAdapter adapter = new HomeFragmentButtonsAdapter(activity, buttons);
            hfgv_buttons.setAdapter(adapter);
        } else {
            hfgv_buttons.setVisibility(GONE);
        }
    }

    public void setHorizontalTemplates(Activity activity, List<TemplateSubItem> list) {
        mHorizontalTemplates = list;
        if (list != null && list.size() > 0) {
            // Visibility is switched on the HorizontalScrollView, while the adapter is set on the
            // MixScrollViewContainer.
            hsv_horizontalTemplates.setVisibility(VISIBLE);
            HomeHorizontalTemplateAdapter adapter = new HomeHorizontalTemplateAdapter(activity, list);
            msv_horizontalTemplates.setAdapter(adapter);
        } else {
            hsv_horizontalTemplates.setVisibility(GONE);
        }
    }

    public void setStaticTemplates(List<TemplateItem> list) {
        // Unlike the other setters there is no empty check here; the list, null included, goes
        // straight to StaticTemplateLayout.
        stl_staticTemplates.setData(list);
    }

    @Override
    public void onCountdownTimeOut() {
        // Relays the timeout from StaticTemplateLayout, which reaches this method because the
        // header registered itself as that layout's listener.
        if (mOnActionListener != null) mOnActionListener.onCountdownTimeOut();
    }

    /**
     * 头部事件回调
     */
    public interface OnActionListener {
        void onCountdownTimeOut();

        /**
         * id is the position of the clicked item in the list given to setHorizontalTemplates.
         */
        void onClickHorizontalTemplateItem(int id, TemplateSubItem bean);

        void onLookAllStory();
    }

    final void onClickButtons(CommonEntrance item, int index, final View view) {
        // The statistics event and the navigation sit in separate try blocks. Any exception while
        // building or sending the event still lets the URL open, and a failure to open the URL
        // only prints a stack trace.
        try {
            HashMap<String, Object> eventInfo = new HashMap<>();
            eventInfo.put("icon_name", item.name);
            eventInfo.put("page_name", ClickTracker.getPageInfo(view).pageName);
            // position is the grid index, which is also the index into mButtons.
            eventInfo.put("position", index);
            eventInfo.put("url", item.url);
            StatisticsSDK.onEvent("on_click_static_button", eventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Opens item.url with an ACTION_VIEW intent through ClickTracker, passing the clicked
            // view along with it.
            ClickTracker.startIntent(view.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)),
                    view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

}
