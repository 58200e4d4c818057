/*
 * First screen of the face questionnaire: it shows a FaceSelectWelfareFragment in type 0, without
 * question JSON, to collect the expected-time answer. Gender, birthday and tag ids come from the
 * intent. The first answer and the FaceQuestions data arrive through the public setters.
 * goToPriceActivity forwards all of these to FaceSelectExpectedPriceActivity, with the questions
 * serialised as JSON. Skip first blanks answerOne and then forwards in the same way. This activity
 * is not finished, so back from the price screen returns here.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.personal.bean.FaceQuestions;
import com.torlelia.zhensuo.module.personal.ui.fragment.FaceSelectWelfareFragment;

import java.util.HashMap;

import unnamed.GsonUtils;

public class FaceSelectExpectedTimeActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titlebarNormal_iv_leftBtn)
    public ImageView mLeftBtn;
    @Bind(R.id.titlebarNormal_tv_title)
    public TextView mTitleTv;
    @Bind(R.id.titlebarNormal_tv_rightText)
    public TextView mRightTv;
    private int gender;
    private String birthday;
    private String tagIds;
    private String answerOne;
    private FaceQuestions faceQuestions;

    @Override
    protected void initialize() {
        PAGE_NAME = "face_select_expected_time";
        mTitleTv.setText(R.string.select_welfare_time_title);
        mRightTv.setText(R.string.skip);
        mLeftBtn.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        showWelfareFragment();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Gender falls back to 1 when the extra is missing, the same default the price screen
        // uses.
        gender = intent.getIntExtra("gender", 1);
        birthday = intent.getStringExtra("birthday");
        tagIds = intent.getStringExtra("tag_ids");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }


    private void showWelfareFragment() {
        FaceSelectWelfareFragment fragment = new FaceSelectWelfareFragment();
        // Type 0 selects the time variant; no JSON is set here, unlike the price screen.
        fragment.setType(0);
        replaceFragment(R.id.commonFragmentActivity_rl_content, fragment, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //back
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            //skip
            case R.id.titlebarNormal_tv_rightText:
                // Clearing must happen before forwarding, so a skipped first answer reaches the
                // price screen as an empty string rather than a previously chosen value.
                clearAnswerOne();
                goToPriceActivity();
                trackSkipEvent();
                break;
        }
    }

    /**
     * The price screen reads these same extra keys, so renaming a key here requires the same
     * change there.
     */
    public void goToPriceActivity() {
        Intent intent = new Intent(this, FaceSelectExpectedPriceActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("birthday", birthday);
        intent.putExtra("tag_ids", tagIds);
        intent.putExtra("answer_one", answerOne);
        // If faceQuestions was never set, the price screen gets whatever this serialisation
        // yields; it only skips parsing when the string is null or empty.
        String jsonData = GsonUtils.toJson(faceQuestions);
        intent.putExtra("answer_two_data", jsonData);
        startActivity(intent);
    }

    public void setAnswerOne(String answerOne) {
        this.answerOne = answerOne;
    }

    public void setFaceQuestions(FaceQuestions faceQuestions) {
        this.faceQuestions = faceQuestions;
    }

    /**
     * Same event name as the price screen; the page_name parameter is what separates the two.
     */
    private void trackSkipEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("face_click_skip", params);
    }

    private void clearAnswerOne() {
        answerOne = "";
    }
}
