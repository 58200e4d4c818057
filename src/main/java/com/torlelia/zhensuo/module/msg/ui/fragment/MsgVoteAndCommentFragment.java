/*
 * Hosts three tabs (received comments, sent comments and received votes) in one content container,
 * swapping child fragments as the radio selection changes. It owns static loaded flags that the
 * children read and set, so each tab fetches once per host initialization and redisplays its held
 * list afterwards. When the user is logged out a login prompt is shown instead of a tab, and
 * `onResume` replays the last selection once login has happened. Every tab switch logs an
 * analytics event.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;

import java.util.HashMap;

public class MsgVoteAndCommentFragment extends BaseFragment implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener {

    private FlowRadioGroup radioGroup;
    private RadioButton receiveRadio;
    private ImageView backToTopView;
    private RelativeLayout noLoginLayout;
    private TextView loginTextView;
    /**
     * Last selected radio id, kept even while logged out so `onResume` can show that tab after
     * login.
     */
    private int checkedTabId;

    /**
     * Static, so shared by every host and child instance; each child sets its flag after its first
     * request, and `initialize` clears all three.
     */
    public static boolean voteLoaded = false;
    public static boolean sentLoaded = false;
    public static boolean receivedLoaded = false;

    private MsgVoteFragment voteFragment;
    private MsgCommentListFragment sentFragment;
    private MsgCommentListFragment receiveFragment;

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_msg_voteandcomment;
    }

    @Override
    protected void initialize() {

        // Cleared before the first tab is selected, so that the first display of each tab fetches
        // fresh data.
        sentLoaded = false;
        receivedLoaded = false;
        voteLoaded = false;

        radioGroup = (FlowRadioGroup) findViewById(R.id.msg_voteandcomment_radioGroup);
        receiveRadio = (RadioButton) findViewById(R.id.msg_comment_rb_receive);
        backToTopView = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        noLoginLayout = (RelativeLayout) findViewById(R.id.votandcomment_rl_noLogin);
        loginTextView = (TextView) findViewById(R.id.votandcomment_tv_tologin);

        // The listener is attached before the received button is checked, so any change
        // notification that check produces reaches `onCheckedChanged`.
        radioGroup.setOnCheckedChangeListener(this);
        receiveRadio.setChecked(true);
        backToTopView.setVisibility(View.GONE);
        loginTextView.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        checkedTabId = checkedId;
        // Login is checked on every selection, so a logged-out user only ever sees the prompt,
        // whichever tab is picked.
        if(BaseActivity.isLogin()){
            noLoginLayout.setVisibility(View.GONE);
            showTab(checkedId);
        }else{
            noLoginLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the stored selection only when the prompt is still showing and the user is now
        // logged in, such as after returning from `AccountActivity`.
        if (noLoginLayout != null && noLoginLayout.getVisibility() == View.VISIBLE && BaseActivity.isLogin()) {
            onCheckedChanged(radioGroup, checkedTabId);
        }
    }

    //显示某个tab页
    private void showTab(int checkedId){
        switch (checkedId){
            case R.id.msg_comment_rb_receive:
                trackTabClick("received_reply");

                // Child fragments are created once per host and reused. `setTabType` is called on
                // every switch, before the replace, so the child knows its tab when its lifecycle
                // methods run.
                if(receiveFragment == null){
                    receiveFragment = new MsgCommentListFragment();
                }
                receiveFragment.setTabType("receive");
                replaceFragment(R.id.msg_voteandcomment_ll_content, receiveFragment,"msg_receive");
                break;
            case R.id.msg_comment_rb_sended:
                trackTabClick("my_comment");

                if(sentFragment == null){
                    sentFragment = new MsgCommentListFragment();
                }
                sentFragment.setTabType("sent");
                replaceFragment(R.id.msg_voteandcomment_ll_content, sentFragment,"msg_sended");
                break;
            case R.id.msg_vote_rb_received:
                trackTabClick("received_vote");

                if(voteFragment == null){
                    voteFragment = new MsgVoteFragment();
                }
                replaceFragment(R.id.msg_voteandcomment_ll_content, voteFragment,"msg_vote_receive");
                break;
        }
    }

    /**
     * Failures in the analytics call are printed and ignored, so tab switching continues
     * regardless.
     */
    private void trackTabClick(String type) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tab_name", type);
            //外部模块数据分析统计点
            StatisticsSDK.onEvent(
                    "message_home_favor_click_tab",
                    params
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.votandcomment_tv_tologin:
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
                break;
        }
    }
}
