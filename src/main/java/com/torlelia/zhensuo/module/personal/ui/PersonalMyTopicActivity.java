/*
 * Shows the user's own questions, answers or posts, with one radio button per kind, by swapping a
 * fragment into a single content area. A deep link's tab_type can preselect question or answer.
 * initialize then checks the matching radio button, and onCheckedChanged creates each fragment on
 * first use, reuses it later, replaces the content by tag and reports the tab to analytics. A
 * separate button starts question creation.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.HashMap;
import java.util.Map;

import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalAnswersFragment;
import unnamed.PersonalPostFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalQuestionsFragment;

@Route(path = "/selledex/homepage_my_topic")
public class PersonalMyTopicActivity extends BaseActivity implements View.OnClickListener,
                                                                     FlowRadioGroup.OnCheckedChangeListener {

    /**
     * Hidden on every tab change handled in onCheckedChanged.
     */
    public ImageView createQuestionButton;
    /**
     * These three fragments are created the first time their tab is selected and then kept for
     * reuse.
     */
    public PersonalPostFragment topicFragment;
    public PersonalQuestionsFragment questionsFragment;
    public PersonalAnswersFragment answersFragment;

    /**
     * Defaults to answer; only an exact question or answer from the deep link changes it.
     */
    public String tabType = "answer"; //"question 问题", "answer 回答"

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_topic;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_topic";

        createQuestionButton = (ImageView) findViewById(R.id.personal_iv_create_question);
        ((TextView) findViewById(R.id.titlebar_common_tv_title)).setText(R.string.personal_my_release_topic);
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);
        createQuestionButton.setOnClickListener(this);
        FlowRadioGroup flowRadioGroup = (FlowRadioGroup) findViewById(R.id.personal_topic_radioGroup);
        // Registered before the default button is checked below, so a change event raised by that
        // check can load the first fragment.
        flowRadioGroup.setOnCheckedChangeListener(this);

        // Any value other than question selects the answers tab.
        switch (tabType) {
            case "question":
                ((RadioButton) findViewById(R.id.personal_topic_rb_questions)).setChecked(true);
                break;
            case "answer":
                ((RadioButton) findViewById(R.id.personal_topic_rb_answers)).setChecked(true);
                break;
            default:
                ((RadioButton) findViewById(R.id.personal_topic_rb_answers)).setChecked(true);
                break;
        }
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // A missing parameter, or any value other than question or answer, leaves tabType as it
        // was.
        String type = data.getQueryParameter("tab_type");
        if ("question".equals(type)) {
            tabType = "question";
        } else if ("answer".equals(type)) {
            tabType = "answer";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_iv_create_question:
                // 发起提问
                StatisticsSDK.onEvent("my_topic_click_create_question");
                // Opens question creation with question_type passed as the string extra "0".
                startActivity(new Intent(mContext, CreateQuestionsActivity.class).putExtra("question_type", "0"));
                break;
            case R.id.titlebar_common_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Each branch reports the tab label, creates the fragment or reuses it, and replaces the
        // content under a tag unique to that tab. Ids not listed here change nothing.
        switch (checkedId) {
            case R.id.personal_topic_rb_questions:
                reportTabClick("问题");
                if (questionsFragment == null) {
                    questionsFragment = new PersonalQuestionsFragment();
                }
                replaceFragmentByTag(R.id.personal_topic_ll_content, questionsFragment, "tag_questions");
                createQuestionButton.setVisibility(View.GONE);
                break;
            case R.id.personal_topic_rb_answers:
                reportTabClick("回答");
                if (answersFragment == null) {
                    answersFragment = new PersonalAnswersFragment();
                }
                replaceFragmentByTag(R.id.personal_topic_ll_content, answersFragment, "tag_answers");
                createQuestionButton.setVisibility(View.GONE);
                break;
            case R.id.personal_topic_rb_topic:
                reportTabClick("帖子");
                if (topicFragment == null) {
                    topicFragment = new PersonalPostFragment();
                }
                replaceFragmentByTag(R.id.personal_topic_ll_content, topicFragment, "tag_topic");
                createQuestionButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends on_click_tab with the tab label, this page's name and the referrer link.
     */
    public final void reportTabClick(String tab) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        params.put("page_name", PAGE_NAME);
        params.put("referrer_link", REFERER_LINK);
        StatisticsSDK.onEvent("on_click_tab", params);
    }

}
