package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;

import unnamed.CreateAnswerActivity;

/**
 * Hosts the answer editor (the fragment CreateAnswerActivity), as CreateQuestionsActivity hosts
 * the question editor. The launch extras become the fragment's arguments; an editor opened from a
 * question or answer page ("from") goes back to it after publishing instead of opening the answer.
 */
public class CreateAnswersActivity extends BaseActivity {
    public Bundle editorArgs = new Bundle();

    @Override
    public int loadLayoutId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_create_answers;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if (intent.getExtras() != null) {
            editorArgs.putAll(intent.getExtras());
        }
        editorArgs.putBoolean("from_page", !TextUtils.isEmpty(intent.getStringExtra("from")));
    }

    @Override
    public void initialize() {
        PAGE_NAME = "create_answer";
        CreateAnswerActivity answerFragment = new CreateAnswerActivity();
        answerFragment.setArguments(editorArgs);
        replaceFragmentByTag(R.id.create_answers_container_layout, answerFragment, "create_answer_fragment");
    }
}
