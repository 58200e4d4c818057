/*
 * Builds the community home header from a hot-zone list, an activity-zone list, a static-template
 * block, a rolling top-up notice and a tab group. Data arrives through setHotZones,
 * setActivityZones, setStaticTemplates, setTopups and initTabs. Each zone setter keeps its list so
 * item taps can map a position back to an entry, and hides its section when there is nothing to
 * show. Taps on titles, list items, templates and tabs, plus the countdown timeout, are all
 * forwarded to a single optional OnActionListener. onArtvPause and onArtvResume stop and restart
 * the rolling notice. initHeaderTabsTop derives the tab group's offset once the header has been
 * laid out.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.uikit.view.HorizontalListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.module.topic.bean.ActivityZones;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;
import com.torlelia.zhensuo.module.topic.bean.HotZones;
import com.torlelia.zhensuo.module.topic.bean.TopupItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.CommunityActivityZoneAdapter;

import java.util.List;

import unnamed.TopupAdapter;

public class CommunityHomeHeader extends RelativeLayout implements View.OnClickListener,
        StaticTemplateLayout.OnActionListener, TabGroup.OnActionListener {


    public static final String TAG = CommunityHomeHeader.class.getSimpleName();
    private RelativeLayout rl_hot_zones;
    private HorizontalListView hlv_hot_zones;
    private StaticTemplateLayout stl_staticTemplates;
    private RelativeLayout rl_activity_zones;
    private HorizontalListView hlv_activity_zones;
    private AutoRollingTextView artv_top;
    private LinearLayout ll_top_up;
    /**
     * Backing lists for item taps. They are assigned only when a setter receives a non-empty list,
     * so an empty update hides the section but keeps the previous entries here.
     */
    List<CommonEntrance> mZones;
    List<CommonEntrance> mActivityZones;
    private View bottomDivider;
    TabGroup tg_tabs;
    private TextView tv_topup_label;
    /**
     * Created on the first non-empty setTopups call and refilled through setData afterwards, so
     * the rolling view keeps one adapter.
     */
    private TopupAdapter mAdapter;
    OnActionListener mOnActionListener;

    public interface OnActionListener {
        public void onGoHotZones();

        public void onClickHotZone(CommonEntrance template);

        public void onClickActivityZone(CommonEntrance template);

        public void onGoActivityZones();

        public void onHeaderTabChecked(int pos);

        public void onClickStaticTemplateItem(int parentId, int id, String parentDesc, TemplateSubItem item);

        public void onCountdownTimeOut();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public CommunityHomeHeader(Context context) {
        super(context);
        initContext(context);
    }


    private void initContext(Context context) {

        inflate(context, R.layout.layout_community_home_header, this);

        tv_topup_label = (TextView) findViewById(R.id.community_header_topup_label);
        artv_top = (AutoRollingTextView) findViewById(R.id.topicHomeHeader_notice_tv);
        ll_top_up = (LinearLayout) findViewById(R.id.community_header_topup);
        ll_top_up = (LinearLayout) findViewById(R.id.community_header_topup);
        findViewById(R.id.topicHomeHeaderZones_tv_title).setOnClickListener(this);
        findViewById(R.id.topicHomeHeaderZones_tv_more).setOnClickListener(this);
        findViewById(R.id.topicHomeHeaderZones_tv_activity_more).setOnClickListener(this);
        findViewById(R.id.topicHomeHeaderZones_tv_activity_title).setOnClickListener(this);

        rl_hot_zones = (RelativeLayout) findViewById(R.id.topicHomeHeader_rl_zones);
        rl_activity_zones = (RelativeLayout) findViewById(R.id.topicHomeHeader_rl_activity_zones);
        hlv_activity_zones = (HorizontalListView) findViewById(R.id.topicHomeHeader_hl_activity_zones);
        hlv_activity_zones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null and size checks skip a tap whose position has no matching entry in the
                // stored list, instead of throwing.
                if (mOnActionListener != null && mActivityZones != null && position < mActivityZones.size()) {
                    mOnActionListener.onClickActivityZone(mActivityZones.get(position));
                }
            }
        });
        hlv_hot_zones = (HorizontalListView) findViewById(R.id.topicHomeHeader_hl_zones);
        hlv_hot_zones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnActionListener != null && mZones != null && position < mZones.size()) {
                    mOnActionListener.onClickHotZone(mZones.get(position));
                }

            }
        });
        stl_staticTemplates = (StaticTemplateLayout) findViewById(R.id.topicHomeHeader_stl_staticTemplates);
        stl_staticTemplates.setOnActionListener(this);
        tg_tabs = (TabGroup) findViewById(R.id.topicHomeHeader_tg_tabs);
        tg_tabs.setOnActionListener(this);

        bottomDivider = findViewById(R.id.topicHomeHeader_bottomDivider);
    }


    /**
     * A null bean, a null tag_list or an empty tag_list hides both the section container and the
     * list. Otherwise a new adapter is built on each call from the given Activity.
     */
    public void setActivityZones(Activity context, ActivityZones bean) {
        if (bean != null && bean.tag_list != null && bean.tag_list.size() != 0) {
            mActivityZones = bean.tag_list;
            rl_activity_zones.setVisibility(VISIBLE);
            hlv_activity_zones.setVisibility(VISIBLE);
            hlv_activity_zones.setAdapter(new CommunityActivityZoneAdapter(context, bean.tag_list));
        } else {
            rl_activity_zones.setVisibility(GONE);
            hlv_activity_zones.setVisibility(GONE);
        }
    }


    /**
     * Mirrors setActivityZones for hot zones and uses the same adapter class. The stored mZones is
     * what hot-zone item taps read.
     */
    public void setHotZones(Activity context, HotZones bean) {
        if (bean != null && bean.tag_list != null && bean.tag_list.size() != 0) {
            mZones = bean.tag_list;
            rl_hot_zones.setVisibility(VISIBLE);
            hlv_hot_zones.setVisibility(VISIBLE);
            hlv_hot_zones.setAdapter(new CommunityActivityZoneAdapter(context, bean.tag_list));
        } else {
            rl_hot_zones.setVisibility(GONE);
            hlv_hot_zones.setVisibility(GONE);
        }
    }


    /**
     * The template list is handed straight to StaticTemplateLayout. Its empty and null handling is
     * up to that class.
     */
    public void setStaticTemplates(List<TemplateItem> templates) {
        stl_staticTemplates.setData(templates);
    }


    /**
     * For a null or empty list, only the label and container are hidden. For a non-empty list,
     * both are shown and the rolling view is started on every call, whether the adapter was just
     * created or refilled.
     */
    public void setTopups(Activity context, List<TopupItem> topups) {

        if (topups != null && topups.size() > 0) {

            ll_top_up.setVisibility(VISIBLE);
            tv_topup_label.setVisibility(VISIBLE);
            if (mAdapter == null) {
                mAdapter = new TopupAdapter(context, topups);
                artv_top.setAdapter(mAdapter);
            } else {
                mAdapter.setData(topups);
            }

            artv_top.start();

        } else {
            tv_topup_label.setVisibility(GONE);
            ll_top_up.setVisibility(GONE);
        }

    }


    /**
     * Paired with onArtvResume so the caller can stop the rolling notice when its screen pauses
     * and restart it afterwards.
     */
    public void onArtvPause() {
        artv_top.stop();
    }

    public void onArtvResume() {
        artv_top.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the section title and its "more" link lead to the same callback. Activity zones
            // follow the same pattern below.
            case R.id.topicHomeHeaderZones_tv_more:
            case R.id.topicHomeHeaderZones_tv_title:
                if (mOnActionListener != null) {
                    mOnActionListener.onGoHotZones();
                }
                break;
            case R.id.topicHomeHeaderZones_tv_activity_more:
            case R.id.topicHomeHeaderZones_tv_activity_title:
                if (mOnActionListener != null) {
                    mOnActionListener.onGoActivityZones();
                }
                break;
        }
    }

    /**
     * Setting the tabs also checks the first one, so a fresh tab set always starts at position 0.
     */
    public void initTabs(CharSequence[] tabs) {

        tg_tabs.setTabs(tabs);
        tg_tabs.checkTab(0);
    }

    public void initHeaderTabsTop() {
        // Deferred with post because getHeight returns 0 before layout. The offset is the negated
        // header height minus the tab height and the divider height. For example, an 800 px
        // header, 100 px tabs and a 2 px divider give -698.
        tg_tabs.post(new Runnable() {
            @Override
            public void run() {
                int top = -(getHeight() - tg_tabs.getHeight() - getBottomDividerHeight());
                tg_tabs.setTopWhenInHeader(top);
            }
        });
    }

    public void checkTab(int position) {
        tg_tabs.checkTab(position);
    }

    public int getCurrentTab() {
        return tg_tabs.getCurrentTab();
    }

    /**
     * Returns 0 when the layout has no divider view, so the offset math above still works.
     */
    public int getBottomDividerHeight() {
        return bottomDivider == null ? 0 : bottomDivider.getHeight();
    }

    /**
     * Tab taps are forwarded by position only. Switching content is left to the listener.
     */
    @Override
    public void onTabClick(int pos) {
        if (mOnActionListener != null) {
            mOnActionListener.onHeaderTabChecked(pos);
        }
    }

    /**
     * Passes the template tap through unchanged, including the parent position, item position,
     * parent description and sub-item.
     */
    public void onClickStaticTemplateItem(int parentPosition, int position, String parentDesc, TemplateSubItem bean) {
        if (mOnActionListener != null) {
            mOnActionListener.onClickStaticTemplateItem(
                    parentPosition,
                    position,
                    parentDesc,
                    bean);
        }
    }

    /**
     * Forwards the countdown timeout to the listener, if one is set.
     */
    @Override
    public void onCountdownTimeOut() {
        if (mOnActionListener != null) {
            mOnActionListener.onCountdownTimeOut();
        }
    }


}
