/*
 * Hosts CreateQuestionFragment at the "/selledex/create_question" route. It gathers its settings
 * either from intent extras or from a view URI, passes them to the fragment as arguments, and
 * hands the back key to the fragment. The fields must be set before initialize runs, because they
 * are copied into the arguments there.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;

import unnamed.CreateQuestionFragment;

@Route(path = "/selledex/create_question")
public class CreateQuestionsActivity extends BaseActivity {
    public boolean isFromZone;
    public String questionType;
    public String createQuestionTags;
    public String selectedTags;
    public boolean inWhiteList;
    public String groupId;

    @Override
    public int loadLayoutId() {
        // The soft-input mode is set here, before the layout is inflated, so the keyboard pans the
        // window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_create_questions;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        isFromZone = intent.getBooleanExtra("is_from_zone", false);
        selectedTags = intent.getStringExtra("selected_tags");
        questionType = intent.getStringExtra("question_type");
        createQuestionTags = intent.getStringExtra("create_question_tags");
        // A missing or empty question type defaults to "0".
        questionType = TextUtils.isEmpty(questionType) ? String.valueOf(0) : questionType;
        inWhiteList = intent.getBooleanExtra("in_white_list", false);
        groupId = intent.getStringExtra("group_id");
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        inWhiteList = uri.getBooleanQueryParameter("in_white_list", false);
        groupId = uri.getQueryParameter("group_id");
        questionType = uri.getQueryParameter("question_type");
        questionType = TextUtils.isEmpty(questionType) ? String.valueOf(0) : questionType;
        createQuestionTags = uri.getQueryParameter("tags");
    }

    @Override
    public void initialize() {
        PAGE_NAME = "create_question";
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle args = new Bundle();
        args.putString("selected_tags", selectedTags);
        args.putBoolean("is_from_zone", isFromZone);
        args.putString("question_type", questionType);
        args.putString("create_question_tags", createQuestionTags);
        args.putBoolean("in_white_list", inWhiteList);
        args.putString("group_id", groupId);
        CreateQuestionFragment questionFragment = new CreateQuestionFragment();
        questionFragment.setArguments(args);
        // The tag given here is the one onKeyDown looks up when the back key is pressed.
        replaceFragmentByTag(R.id.create_questions_container_layout, questionFragment,
                "create_question_fragment");
    }

    /**
     * On the back key, the fragment's handleBackPressed result is returned as the handled flag.
     * Any other key, or a missing fragment, falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("create_question_fragment");
            if (fragment instanceof CreateQuestionFragment) {
                return ((CreateQuestionFragment) fragment).handleBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
