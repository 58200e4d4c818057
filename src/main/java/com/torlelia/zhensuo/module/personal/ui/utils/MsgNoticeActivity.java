/*
 * Hosts three notice tabs and shows a badge on the second and third when the server reports
 * something for them. Each tab switch creates its MsgNoticeFragment once, sets its category to 0,
 * 1 or 2 and swaps it into the content frame by tag. Every resume reads the values the notice
 * fragments stored for each category and sends them to the server. updateRedPoints then shows or
 * hides the two badges from the reply.
 */
package com.torlelia.zhensuo.module.personal.ui.utils;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.personal.bean.NoticeRedPoint;
import com.torlelia.zhensuo.module.personal.ui.fragment.MsgNoticeFragment;

import unnamed.ApiClient;
import unnamed.DisplayOptions;
import unnamed.NoticeRedPointCallback;
import unnamed.SpHelper;

public class MsgNoticeActivity extends BaseActivity implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener {
    private MsgNoticeFragment aboutYouFragment;
    private MsgNoticeFragment favorableFragment;
    private MsgNoticeFragment communityFragment;
    private View favorableBadge;
    private View communityBadge;
    /**
     * Values last stored by the favorable and community notice lists, 0 when none were stored;
     * both are sent with the badge request.
     */
    private int favorableCount;
    private int communityCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_notice;
    }

    @Override
    protected void initViews() {
        this.pageName = "my_notice";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_item_notice);

        ((FlowRadioGroup) findViewById(R.id.msg_notice_radioGroup)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.notice_about_you_rb)).setChecked(true);

        // The badges are looked up after the default tab is checked. The tab handler touches them
        // only for tabs 1 and 2, so checking tab 0 first does not need them.
        favorableBadge = findViewById(R.id.notice_favorable_selections_badge);
        communityBadge = findViewById(R.id.notice_community_activities_badge);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the badges refresh when the user comes back from another
        // screen.
        loadRedPoints();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkId) {
        // Fragments are created lazily and kept, so returning to a tab reuses the same instance,
        // and the category is set again on each switch before the fragment is shown. Opening tab 1
        // or 2 hides its badge at once.
        switch (checkId) {
            case R.id.notice_about_you_rb:
                if (aboutYouFragment == null) {
                    aboutYouFragment = new MsgNoticeFragment();
                }
                aboutYouFragment.setType(0);
                replaceFragmentByTag(R.id.msg_notice_ll_content, aboutYouFragment, "tag_notice_about_you");
                break;
            case R.id.notice_favorable_selections_rb:
                favorableBadge.setVisibility(View.GONE);
                if (favorableFragment == null) {
                    favorableFragment = new MsgNoticeFragment();
                }
                favorableFragment.setType(1);
                replaceFragmentByTag(R.id.msg_notice_ll_content, favorableFragment, "tag_notice_favorable_selections");
                break;
            case R.id.notice_community_activities_rb:
                communityBadge.setVisibility(View.GONE);
                if (communityFragment == null) {
                    communityFragment = new MsgNoticeFragment();
                }
                communityFragment.setType(2);
                replaceFragmentByTag(R.id.msg_notice_ll_content, communityFragment, "tag_notice_community_activities");
                break;
        }
    }

    /**
     * Reads both stored values under the keys that MsgNoticeFragment writes, then sends them in an
     * asynchronous request.
     */
    private void loadRedPoints() {
        favorableCount = SpHelper.getInstance(DisplayOptions.PREFERENCE_NAME).getInt("notice_favorable_selections", 0);
        communityCount = SpHelper.getInstance(DisplayOptions.PREFERENCE_NAME).getInt("notice_community_activities", 0);
        ApiClient.getApi().getNoticeRedPoint(favorableCount, communityCount).enqueue(new NoticeRedPointCallback(this, 0));
    }

    public void updateRedPoints(NoticeRedPoint redPoint) {
        // A null reply hides both badges; otherwise choose drives the favorable badge and
        // community drives the community badge.
        if (redPoint == null) {
            favorableBadge.setVisibility(View.GONE);
            communityBadge.setVisibility(View.GONE);
        } else {
            favorableBadge.setVisibility(redPoint.choose ? View.VISIBLE : View.GONE);
            communityBadge.setVisibility(redPoint.community ? View.VISIBLE : View.GONE);
        }
    }
}
