package com.torlelia.zhensuo.module.msg.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.base.GMActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.msg.bean.MessageTab;
import com.torlelia.zhensuo.module.msg.bean.Remind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.LogUtils;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.TabPagerAdapter;

/**
 * Message home page. Each MessageTab of type 0 gets a chat-history page and type 1 gets a notice
 * page. Tabs of any other type or null tabs get no page.
 */
public class MsgHomeFragment715 extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    private VisibilityListener listener;
    private RelativeLayout noLoginLayout;
    private TextView loginTextView;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<MessageTab> tabs = new ArrayList<>();


    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_msg_home_715;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "message_home";
        //顶部状态栏高度
        findViewById(R.id.msg_top_view).getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
        //顶部Tab条
        tabLayout = (SlidingTabLayout) findViewById(R.id.msg_stl_tabs_715);
        //各个Fragment容器
        viewPager = (ViewPager) findViewById(R.id.msg_vp_715);
        //未登陆
        noLoginLayout = (RelativeLayout) findViewById(R.id.msg_rl_noLogin);
        loginTextView = (TextView) findViewById(R.id.msg_tv_tologin);

        //顶部Tab位置
        tabLayout.setTabWidth((DensityUtils.px2dp(ScreenUtils.getScreenWidth()) - 30.0F) / 2.0F);
        viewPager.addOnPageChangeListener(this);

        //默认不显示底部导航栏
        listener.setBottomVisible(false);

        loginTextView.setOnClickListener(this);

        //隐藏MainActivity底部导航栏
        hideMainBottomBar();

        //初始化Tab与内容
        setupTabs();
    }

    private void hideMainBottomBar() {
        try {
            if (getActivity() instanceof GMActivity) {
                ((MainActivity) getActivity()).mRlBottomBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs() {
        Fragment fragment = null;
        tabs = MessageTab.getAllMessageTabs();

        for (int i = 0; i < tabs.size(); i++) {
            MessageTab tab = tabs.get(i);
            if (tab != null) {
                fragment = null;
                switch (tab.tab_type) {
                    // 私信
                    case 0:
                        fragment = new MsgChatHistoryFragment();
                        break;
                    // 通知
                    case 1:
                        fragment = new MsgNoticeFragment();
                        break;
                }

                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, java.util.Arrays.asList(tabTitles(tabs)));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        //Tab栏红点设置
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.hideMsg(i);
            tabLayout.getMsgView(i).getDelegate().setBackgroundColor(getResources().getColor(R.color.enhancement));
        }

        // The start tab depends on login state. Index 1 is used directly, so the tab list needs at
        // least two entries.
        if (BaseActivity.isLogin()) {
            //登录后显示对应的Tab Content
            onTabSelected(0);
            tabLayout.setCurrentTab(0);
        } else {
            //未登录下显示通知Tab Content
            onTabSelected(1);
            tabLayout.setCurrentTab(1);
        }


    }

    @Override
    public void onResume() {
        // The bottom bar is hidden again on every resume, not only when the view is first created.
        super.onResume();
        //隐藏MainActivity底部导航栏
        hideMainBottomBar();
    }


    /**
     * A null remind hides the tab 1 indicator.
     */
    public void updateRemind(Remind remind) {
        if (tabLayout != null) {
            if (remind == null) {
                tabLayout.hideMsg(1);
            } else {
                // The tab 1 indicator stays hidden while tab 1 is selected or while all three
                // counts are zero. private_num does not affect it.
                if ((remind.notification_num == 0 && remind.reply_msg_num == 0 && remind.vote_num == 0) || tabLayout.getCurrentTab() == 1) {
                    //没有未读数据 || 当前已选中通知tab
                    tabLayout.hideMsg(1);
                } else {
                    tabLayout.showDot(1);
                }
            }
        }
    }

    public void updatePrivateRemind(Remind remind) {
        if (tabLayout != null) {
            // Only private_num drives the tab 0 indicator.
            if (remind == null || remind.private_num == 0) {
                tabLayout.hideMsg(0);
            } else {
                tabLayout.showDot(0);
            }
        }
    }

    /**
     * @param position 选中Tab的下标
     */
    private void onTabSelected(int position) {
        // Dispatch is on the tab's type, not its position. Type 0 shows the login overlay when
        // logged out. Type 1 always hides it and clears its indicator only when logged in.
        switch (tabs.get(position).tab_type) {
            case 0:
                trackTabClick("private_msg");

                if (BaseActivity.isLogin()) {
                    noLoginLayout.setVisibility(View.GONE);
                } else {
                    noLoginLayout.setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                trackTabClick("notification");

                if (BaseActivity.isLogin()) {
                    //隐藏系统通知Tab红点
                    tabLayout.hideMsg(1);
                }
                noLoginLayout.setVisibility(View.GONE);

                break;
        }
    }

    private void trackTabClick(String type) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tab", type);
            //外部模块数据分析统计点
            StatisticsSDK.onEvent(
                    "message_home_click_tab",
                    params
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles follow the same order as the tabs list.
     */
    private String[] tabTitles(List<MessageTab> tabs) {
        int len = tabs.size();
        String[] ret = new String[len];
        for (int i = 0; i < len; i++) {
            ret[i] = tabs.get(i).tab_name;
        }
        return ret;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.log(TAG, "onPageSelected: position = " + position);
        // Positions past the end of the tab list are ignored.
        if (tabs != null && position < tabs.size()) {
            onTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_tv_tologin: {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).startLogin();
                }
                break;
            }
        }
    }


    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public interface VisibilityListener {
        void setBottomVisible(boolean visible);
    }



}
