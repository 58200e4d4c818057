/*
 * Shows a menu for choosing what to create: a diary, a question or, for users whose cached
 * "live_enable" flag is true, a live stream with its cover upload. The menu panel fades in when
 * the screen starts, and a tap on the surrounding root fades it out before closing. Each choice
 * needs a logged-in user; without one the login screen opens and this menu stays open. With a
 * login, the target screen starts and this one finishes. The overridden finish applies the same
 * exit transition to every close path.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.live.streaming.UploadCoverActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.HashMap;

import unnamed.CacheManager;

@Route(path = "/selledex/create_topic")
public class TopicCreateSelectTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by the generated binding class; llLive and imgLiveNew must be bound before
     * initialize reads them.
     */
    @BindView(R.id.createDialog_rl_selectType)
    public RelativeLayout rl_type;
    @BindView(R.id.createDialog_tv_diary)
    public TextView tvCreateDiary;
    @BindView(R.id.createDialog_tv_discuss)
    public TextView tvCreateDiscuss;
    @BindView(R.id.createDialog_tv_live)
    public TextView tvCreateLive;
    @BindView(R.id.createDialog_ll_live)
    public LinearLayout llLive;
    @BindView(R.id.createDialog_img_new)
    public ImageView imgLiveNew;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_topic_create_select_type;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "topic_create";

        findViewById(R.id.createDialog_ll_diary).setOnClickListener(this);
        findViewById(R.id.createDialog_ll_discuss).setOnClickListener(this);
        findViewById(R.id.createDialog_rl_root).setOnClickListener(this);
        llLive.setOnClickListener(this);

        // The live entry and its marker are both hidden unless the cached flag is true, and the
        // flag defaults to false when absent.
        boolean isAnchor = CacheManager.getCache(Constants.CACHE_NAME).get("live_enable", false);
        llLive.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        imgLiveNew.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        playFadeIn();
    }

    /**
     * 渐变显示type
     */
    public final void playFadeIn() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.activity_select_type_fade_in);
        rl_type.startAnimation(alphaAnimation);
    }

    /**
     * 渐变消失
     */
    public final void fadeOutAndFinish() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.activity_select_type_fade_out);
        rl_type.startAnimation(alphaAnimation);

        // The screen closes only when the fade-out ends, so the animation is seen before finish
        // runs.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TopicCreateSelectTypeActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.createDialog_ll_diary:
                goToDiary();
                break;

            case R.id.createDialog_ll_discuss:
                goToQuestion();
                break;

            case R.id.createDialog_ll_live:
                goToCoverUpload();
                break;

            // Tapping outside the choices dismisses the menu through the fade-out.
            case R.id.createDialog_rl_root:
                fadeOutAndFinish();
                break;

            default:
                break;
        }
    }

    /** 前往上传封面页
     */
    public final void goToCoverUpload() {
        // Unlike the diary and question choices, this one logs no selection event.
        if (!isLogin()) {
            startLogin();
            return;
        }
        startActivity(new Intent(this, UploadCoverActivity.class));
        finish();
    }

    /**
     * 前往上传日记页
     */
    public final void goToDiary() {
        // The choice is logged before the login check, so it counts even when the user is sent to
        // log in.
        trackSelectType("diary");
        if (!isLogin()) {
            startLogin();
            return;
        }

        startActivity(new Intent(this, DiarySelectActivity.class));
        finish();
    }

    /**
     * 前往上传问题页
     */
    public final void goToQuestion() {
        trackSelectType("question");
        if (!isLogin()) {
            startLogin();
            return;
        }
        startActivity(new Intent(this, CreateQuestionsActivity.class));
        finish();
    }

    /**
     * 类型选择统计
     */
    public final void trackSelectType(String type) {

        // Sends "diary" or "question" as the type parameter of one statistics event.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        StatisticsSDK.onEvent("topic_create_select_type", map);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation on every finish call here, including those that
        // follow navigation.
        overridePendingTransition(R.anim.activity_standby, R.anim.fade_out);
    }
}
