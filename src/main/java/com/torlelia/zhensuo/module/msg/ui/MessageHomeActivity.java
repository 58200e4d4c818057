/*
 * Hosts the message-center fragment and keeps its badge counts current. parseIntent may decode a
 * JSON "remind" extra into a Remind. initialize then hands that Remind, and this activity as
 * listener, to a new MsgHomeFragment placed in the content container. Each time the activity
 * restarts, refreshRemindCounts asks the server for badge data and hands the response to a
 * RemindCallback. The request passes one stored index read at initialize plus two read fresh from
 * preferences.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.msg.bean.Remind;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgHomeFragment;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.JsonUtil;
import unnamed.PreferenceHelper;
import unnamed.RemindCallback;

/**
 * 描述：消息中心
 */

public class MessageHomeActivity extends BaseActivity implements MsgHomeFragment.MsgHomeFragmentListener {

    private MsgHomeFragment fragment;
    private Remind remind; // 打开此页面时，传进来的 小喇叭
    /**
     * Read once in initialize and reused by every later badge request; it is the empty string when
     * nothing is stored.
     */
    private String welfareBadgeIndex;

    // 供回调类访问 fragment
    public static MsgHomeFragment getMsgHomeFragment(MessageHomeActivity activity) {
        return activity.fragment;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_message_home;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "message_home";
        welfareBadgeIndex = PreferenceHelper.open(AppConfig.preferenceName).getString("welfare_badge_index", "");

        fragment = new MsgHomeFragment();
        fragment.setMsgHomeFragmentListener(this);
        fragment.setInActivity(true);
        // remind stays null unless parseIntent found a non-empty extra, so the fragment can
        // receive null here.
        fragment.setRemind(remind);
        replaceFragmentByTag(R.id.messageHome_content, fragment, PAGE_NAME);
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        String remindStr = getIntent().getStringExtra("remind");
        if (!TextUtils.isEmpty(remindStr)) {
            remind = JsonUtil.fromJson(remindStr, Remind.class);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        refreshRemindCounts();
    }

    public void refreshRemindCounts(){
        // Both indices default to 0 and are re-read on each call, so a value stored since the last
        // refresh is picked up.
        int selectionIndex = PreferenceHelper.open(AppConfig.preferenceName).getInt("notice_favorable_selections", 0);
        int huodongIndex = PreferenceHelper.open(AppConfig.preferenceName).getInt("notice_community_activities", 0);
        ApiClient.getService().getBadge(welfareBadgeIndex, selectionIndex, huodongIndex).enqueue(new RemindCallback(this, 0));
    }

    @Override
    public void onListVisibilityChanged(boolean event) {

    }

    @Override
    public void finishActivity() {
        if (!isFinishing()) {
            finish();
        }
    }
}
