/*
 * Second screen of the face questionnaire: it collects the expected-price answer and submits every
 * answer gathered so far. It receives gender, birthday, tag ids, the first answer and a JSON copy
 * of the question data as intent extras. It shows a FaceSelectWelfareFragment in type 1, passing
 * that question data back as JSON. The second answer arrives through setAnswerTwo. submit sends
 * all fields, together with the stored face token, to ApiClient, and FaceAnswerCallback handles
 * the reply. Skip submits with whatever answerTwo holds at that moment, which is null if
 * setAnswerTwo was never called.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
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

import unnamed.ApiClient;
import unnamed.DisplayOptions;
import unnamed.FaceAnswerCallback;
import unnamed.GsonUtils;
import unnamed.SpHelper;

public class FaceSelectExpectedPriceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titlebarNormal_iv_leftBtn)
    public ImageView mLeftBtn;
    @Bind(R.id.titlebarNormal_tv_title)
    public TextView mTitleTv;
    @Bind(R.id.titlebarNormal_tv_rightText)
    public TextView mRightTv;
    /**
     * Each of these fields is filled once from the intent in parseIntent, except answerTwo, which
     * only setAnswerTwo changes.
     */
    private int gender;
    private String birthday;
    private String tagIds;
    private String answerOne;
    private String answerTwo;
    private FaceQuestions faceQuestions;

    @Override
    protected void initialize() {
        PAGE_NAME = "face_select_expected_price";
        mTitleTv.setText(R.string.select_welfare_price_title);
        mRightTv.setText(R.string.skip);
        mLeftBtn.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        showWelfareFragment();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Gender falls back to 1 when the extra is missing.
        gender = intent.getIntExtra("gender", 1);
        birthday = intent.getStringExtra("birthday");
        tagIds = intent.getStringExtra("tag_ids");
        answerOne = intent.getStringExtra("answer_one");
        String jsonData = intent.getStringExtra("answer_two_data");
        // A null or empty JSON extra leaves faceQuestions null instead of trying to parse it.
        faceQuestions = !TextUtils.isEmpty(jsonData) ? GsonUtils.fromJson(jsonData, FaceQuestions.class) : null;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }


    private void showWelfareFragment() {
        FaceSelectWelfareFragment fragment = new FaceSelectWelfareFragment();
        // Type 1 picks the price variant; the time activity creates the same fragment with type 0.
        fragment.setType(1);
        // faceQuestions is serialised back to a string because the fragment takes its question
        // data as JSON.
        String json = GsonUtils.toJson(faceQuestions);
        fragment.setJson(json);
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
                // The request is enqueued before the skip event is logged, so tracking never
                // delays the submission.
                submit();
                trackSkipEvent();
                break;
        }
    }

    public void submit() {
        // The loading indicator appears before the asynchronous call; dismissing it is left to the
        // callback.
        showLD();
        ApiClient.getInstance()
                .submitFaceAnswers(gender, birthday, tagIds, answerOne, answerTwo,
                        SpHelper.getInstance(DisplayOptions.PREFS_NAME).getString("face_token", ""))
                .enqueue(new FaceAnswerCallback(this, 0));
    }

    /**
     * Stores the second answer that the next submit call will send.
     */
    public void setAnswerTwo(String answerTwo) {
        this.answerTwo = answerTwo;
    }

    private void trackSkipEvent() {
        HashMap<String, Object> params = new HashMap<>();
        // The event carries this page's name so that skips on the two screens can be told apart.
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("face_click_skip", params);
    }
}
