/*
 * Opens a question detail screen by passing the question's id, type, origin, keyboard flag and top
 * answer id as arguments to a QuestionDetailFragment. These values come from a Uri's query or from
 * intent extras. initialize packs them into the bundle, so they must be read before it runs. The
 * activity also clears a cached answer draft on finish and asks the fragment to reload after
 * login. On resume, it may ask the fragment to show a consult guide when the cached guide date is
 * not today.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.ui.fragment.QuestionDetailFragment;

import java.util.Date;

import unnamed.CacheManager;
import unnamed.DateUtils;

@Route(path = "/selledex/question_detail")
public class QuestionDetailActivity extends BaseActivity {

    private Fragment detailFragment;

    private String questionId;
    private String type;
    private String from;
    private String showKeyboard;
    /**
     * Never set in this class; onResume checks the guide date only when this is true.
     */
    public boolean showConsultGuide;
    /**
     * Starts as an empty string, but a Uri without top_answer_id sets it to null, since
     * getQueryParameter returns null for a missing key.
     */
    private String topAnswerId = "";

    @Override
    public int loadLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the stored answer draft under CREATE_ANSWER_CONTENT every time this screen
        // finishes.
        CacheManager.getCache(Constants.CREATE_ANSWER_CACHE).put("CREATE_ANSWER_CONTENT", null).apply();
    }

    @Override
    public void initialize() {
        super.initialize();
        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionId);
        bundle.putString("type", type);
        bundle.putString("show_keyboard", showKeyboard);
        bundle.putString("from", from);
        bundle.putString("top_answer_id", topAnswerId);


        PAGE_NAME = "question_answer_detail";
        BUSINESS_ID = questionId;
        TAB_NAME = REFERRER_TAB_NAME;

        detailFragment = new QuestionDetailFragment();
        detailFragment.setArguments(bundle);
        replaceFragmentByTag(R.id.question_Detail_fl_container, detailFragment, "QuestionDetailFragment");
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        questionId = data.getQueryParameter("question_id");
        from = data.getQueryParameter("from");
        type = data.getQueryParameter("type");
        showKeyboard = data.getQueryParameter("show_keyboard");
        topAnswerId = data.getQueryParameter("top_answer_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle b = intent.getExtras();
        if (null != b) {
            questionId = b.getString("question_id");
            type = b.getString("type");
            from = b.getString("from");
            showKeyboard = b.getString("show_keyboard");
            topAnswerId = b.getString("top_answer_id");
        }
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    /**
     * Casts the stored fragment to QuestionDetailFragment, so initialize must have run first.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        ((QuestionDetailFragment) detailFragment).reloadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        String consult_guide_date = CacheManager.getCache(Constants.CONSULT_GUIDE_CACHE)
                .get("consult_guide", null);
        if (showConsultGuide) {
            // An empty cache gives time 0, the 1970 epoch, which is never today, so the guide is
            // shown; a stored millisecond value from today suppresses it.
            long time = TextUtils.isEmpty(consult_guide_date) ? 0 : Long.parseLong(consult_guide_date);
            Date cacheDate = new Date(time);
            Date nowDate = new Date();
            if (!DateUtils.isSameDay(nowDate, cacheDate)) {
                ((QuestionDetailFragment) detailFragment).showConsultGuide();
            }
        }
    }
}
