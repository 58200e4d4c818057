/*
 * Shows followed content in four tabs (diary, topic, question and live), backed by a ViewPager and
 * a SmartTabLayout, with views injected through ButterKnife bindings. Unread flags are read from
 * the launching intent and shown as red points on tabs 1 to 3 during initialize. A tab's point is
 * cleared when its page is selected. Tab clicks are reported to statistics with the tab title, the
 * referrer and the page name. The tab order set in addTabs is what ties the hard-coded indices in
 * initialize and onPageSelected to their tabs.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.smarttab.SmartTabLayout;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.torlelia.zhensuo.module.msg.ui.fragment.MsgDiaryFragment;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgQuestionFragment;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgTopicFragment;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgVideoFragment;
import unnamed.TagPagerAdapter;

public class MsgFollowActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Read from the intent in intentWithNormal; only the topic, question and live flags drive red
     * points in this class.
     */
    public boolean hasUnreadDiary, hasUnreadTopic, hasUnreadQuestion, hasUnreadLive;
    /**
     * These four fields are assigned by MsgFollowActivity_ViewBinding and are null before binding
     * and after unbind.
     */
    @BindView(R.id.tabs)
    public SmartTabLayout mTabLayout;//标签
    @BindView(R.id.titlebar_common_tv_title)
    public TextView mTitle;//标题文字
    @BindView(R.id.titlebar_common_iv_leftBtn)
    public ImageView imgBack;//返回按钮

    @BindView(R.id.viewpager)
    public ViewPager mViewPager;//tab ViewPager

    public List<String> tabTitles;//存放tab名字
    public ArrayList<String> tabIds;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_msg_follow;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_focus_content";
        mTitle.setText(R.string.msg_follow);
        //注册监听
        imgBack.setOnClickListener(this);
        //填充内容
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabIds = new ArrayList<>();
        // The three lists are filled in step, so index i in each refers to the same tab; the
        // adapter pairs fragments with tabTitles by position.
        addTabs(fragmentList, tabTitles, tabIds);
        TagPagerAdapter mTagPagerAdapter = new TagPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mViewPager.setAdapter(mTagPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(this);
        mTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Logs the displayed, localized title rather than the tab id.
                trackTabClick(tabTitles.get(position));
            }
        });
        //unread message
        if (hasUnreadTopic) mTabLayout.showRedPoint(1);
        // Indices follow addTabs: 1 is topic, 2 question, 3 live. Reordering the tabs means
        // changing these indices and the ones in onPageSelected.
        if (hasUnreadQuestion) mTabLayout.showRedPoint(2);
        if (hasUnreadLive) mTabLayout.showRedPoint(3);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Each flag defaults to false when its extra is missing; initialize shows red points only
        // for flags that were set before it runs.
        if (intent != null) {
            hasUnreadDiary = intent.getBooleanExtra("UNREAD_MSG_DIARY", false);
            hasUnreadTopic = intent.getBooleanExtra("UNREAD_MSG_TOPIC", false);
            hasUnreadQuestion = intent.getBooleanExtra("UNREAD_MSG_QUESTION", false);
            hasUnreadLive = intent.getBooleanExtra("UNREAD_MSG_LIVE", false);
        }
    }

    public final void addTabs(List<Fragment> fragmentList, List<String> tabTitles, ArrayList<String> tabIds) {
        fragmentList.add(new MsgDiaryFragment());
        tabTitles.add(getString(R.string.msg_follow_tab_diary));
        tabIds.add("diary");

        fragmentList.add(new MsgTopicFragment());
        tabTitles.add(getString(R.string.msg_follow_tab_topic));
        tabIds.add("topic");

        fragmentList.add(new MsgQuestionFragment());
        tabTitles.add(getString(R.string.msg_follow_tab_question));
        tabIds.add("question");

        fragmentList.add(new MsgVideoFragment());
        tabTitles.add(getString(R.string.msg_follow_tab_live));
        tabIds.add("live");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                if (!isFinishing()) finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A point is hidden only when its flag is set, matching the points shown in initialize;
        // the flags stay true, so the same check passes again on later visits.
        switch (position) {
            case 1:
                if (hasUnreadTopic) mTabLayout.hideRedPoint(1);
                break;
            case 2:
                if (hasUnreadQuestion) mTabLayout.hideRedPoint(2);
                break;
            case 3:
                if (hasUnreadLive) mTabLayout.hideRedPoint(3);
                break;
            default:
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void trackTabClick(String tab_name) {
        HashMap<String, Object> tabParams = new HashMap<>();
        // Each event carries the tab title, REFERER_LINK and PAGE_NAME, which initialize sets to
        // "my_focus_content".
        tabParams.put("tab_name", tab_name);
        tabParams.put("referrer_link", REFERER_LINK);
        tabParams.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent(
                "on_click_tab",
                tabParams
        );
    }
}
