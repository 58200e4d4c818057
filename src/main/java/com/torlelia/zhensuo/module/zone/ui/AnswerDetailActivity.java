package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.os.Bundle;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.fragment.AnswerNewDetailFragment;

/**
 * Hosts the answer detail page (AnswerNewDetailFragment). The launching intent's extras
 * (answer_id, comment_id, from) become the fragment's arguments.
 */
public class AnswerDetailActivity extends BaseActivity {

    private Bundle arguments;
    private String answerId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        arguments = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        answerId = arguments.getString("answer_id");
    }

    @Override
    public void initialize() {
        PAGE_NAME = "answer_detail";
        BUSINESS_ID = answerId;
        AnswerNewDetailFragment fragment = new AnswerNewDetailFragment();
        fragment.setArguments(arguments);
        replaceFragmentByTag(R.id.answer_detail_fl_container, fragment, "AnswerNewDetailFragment");
    }

    /** The page's back button: leaves the page as the system back key does. */
    public void goBack() {
        onBackPressed();
    }
}
