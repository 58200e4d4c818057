package com.torlelia.zhensuo.module.msg.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Remind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseFragment3;

/**
 * Message tab: private chats (tab 0) and notifications (tab 1), each with a red dot while it has
 * unread items. Hosted by MainActivity, or by MessageHomeActivity with a back button.
 */
public class MsgHomeFragment extends BaseFragment3 implements View.OnClickListener {

    public static final int TAB_CHAT = 0;
    public static final int TAB_NOTICE = 1;

    public ViewPager viewPager;
    public TextView[] tabViews = new TextView[2];
    public View[] tabDots = new View[2];
    public List<Fragment> fragments = new ArrayList<>();
    public Remind remind;
    public boolean inActivity;
    public int currentTab = TAB_CHAT;
    public OnBadgeListener badgeListener;
    public MsgHomeFragmentListener homeFragmentListener;

    /**
     * Implemented by MainActivity to show or hide its own badge of the message tab.
     */
    public interface OnBadgeListener {
        void onMessageBadgeVisible(boolean visible);
    }

    /**
     * Implemented by MessageHomeActivity, which hosts this page on its own.
     */
    public interface MsgHomeFragmentListener {
        void onListVisibilityChanged(boolean visible);

        void finishActivity();
    }

    public void setOnBadgeListener(OnBadgeListener listener) {
        this.badgeListener = listener;
    }

    public void setMsgHomeFragmentListener(MsgHomeFragmentListener listener) {
        this.homeFragmentListener = listener;
    }

    public void setInActivity(boolean inActivity) {
        this.inActivity = inActivity;
    }

    public void setRemind(Remind remind) {
        this.remind = remind;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_msg_home;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "message_home";
        View back = findViewById(R.id.msg_home_iv_back);
        back.setVisibility(inActivity ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        tabViews[TAB_CHAT] = (TextView) findViewById(R.id.msg_home_tv_chat);
        tabViews[TAB_NOTICE] = (TextView) findViewById(R.id.msg_home_tv_notice);
        tabDots[TAB_CHAT] = findViewById(R.id.msg_home_iv_chat_dot);
        tabDots[TAB_NOTICE] = findViewById(R.id.msg_home_iv_notice_dot);
        tabViews[TAB_CHAT].setOnClickListener(this);
        tabViews[TAB_NOTICE].setOnClickListener(this);

        fragments.clear();
        fragments.add(new MsgChatHistoryFragment());
        fragments.add(new MsgNoticeFragment());
        viewPager = (ViewPager) findViewById(R.id.msg_home_vp);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        viewPager.setCurrentItem(currentTab);
        onTabSelected(currentTab);
        onRemindChanged(remind);
    }

    public final void onTabSelected(int position) {
        currentTab = position;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", position == TAB_CHAT ? "private_msg" : "notification");
        StatisticsSDK.onEvent("message_home_click_tab", params);
        if (position == TAB_NOTICE) {
            tabDots[TAB_NOTICE].setVisibility(View.GONE);
        }
    }

    /**
     * Shows the top tab that a deep link names (msg_top_tab): 0 chats, 1 notifications.
     */
    public void onUnreadCountChanged(int topTab) {
        if (topTab != TAB_CHAT && topTab != TAB_NOTICE) {
            return;
        }
        currentTab = topTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(topTab);
        }
    }

    /**
     * New badge counts: the chat dot follows private_num, the notice dot the notice, reply and
     * vote counts while that tab is not shown.
     */
    public void onRemindChanged(Remind remind) {
        this.remind = remind;
        boolean chatUnread = remind != null && remind.private_num > 0;
        boolean noticeUnread = remind != null
                && (remind.notification_num > 0 || remind.reply_msg_num > 0 || remind.vote_num > 0);
        if (tabDots[TAB_CHAT] != null) {
            tabDots[TAB_CHAT].setVisibility(chatUnread ? View.VISIBLE : View.GONE);
            tabDots[TAB_NOTICE].setVisibility(noticeUnread && currentTab != TAB_NOTICE ? View.VISIBLE : View.GONE);
        }
        if (badgeListener != null) {
            badgeListener.onMessageBadgeVisible(chatUnread || noticeUnread);
        }
    }

    /**
     * After a login the lists belong to another user: both pages load again.
     */
    public void onRemindCleared(Remind remind) {
        this.remind = remind;
        if (fragments.size() < 2 || getView() == null) {
            return;
        }
        if (fragments.get(TAB_CHAT) instanceof MsgChatHistoryFragment && fragments.get(TAB_CHAT).getView() != null) {
            ((MsgChatHistoryFragment) fragments.get(TAB_CHAT)).loadConversations();
        }
        if (fragments.get(TAB_NOTICE) instanceof MsgNoticeFragment && fragments.get(TAB_NOTICE).getView() != null) {
            ((MsgNoticeFragment) fragments.get(TAB_NOTICE)).startNum = 0;
            ((MsgNoticeFragment) fragments.get(TAB_NOTICE)).loadNotices();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.msg_home_iv_back) {
            if (homeFragmentListener != null) {
                homeFragmentListener.finishActivity();
            }
        } else if (id == R.id.msg_home_tv_chat) {
            viewPager.setCurrentItem(TAB_CHAT);
        } else if (id == R.id.msg_home_tv_notice) {
            viewPager.setCurrentItem(TAB_NOTICE);
        }
    }
}
