/*
 * Connects a PersonalFragment to the views of its inflated layout using ButterKnife, and later
 * releases them. The constructor looks up each view by resource id inside the given source view,
 * casts it to the field's type and stores it directly in the fragment's field. unbind then sets
 * every one of those fields back to null. The two calls must come in that order, and unbind may
 * run only once, because it clears the stored target and refuses to run when the target is already
 * gone.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;
import com.torlelia.zhensuo.common.view.PortraitImageView;

/**
 * Implements ButterKnife's Unbinder, so the fragment can keep this object and call unbind when its
 * views are torn down.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment while its views are bound. It becomes null after unbind, which is how a
     * second unbind call is detected.
     */
    public PersonalFragment target;

    /**
     * Must run on the UI thread with the fragment's root view as source. Each
     * findRequiredViewAsType call throws an exception naming the quoted field when the id is
     * absent or the view is not of the given class. So a layout lacking any of these 23 ids stops
     * binding with an error rather than quietly leaving a field null.
     */
    @UiThread
    public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
        this.target = target;

        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.personal_tv_nickname, "field 'tvNickName'", TextView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.personal_iv_header, "field 'ivHeader'", ImageView.class);
        target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.personal_iv_portrait, "field 'ivPortrait'", PortraitImageView.class);
        target.imgFloat = Utils.findRequiredViewAsType(source, R.id.personal_img_float_activity, "field 'imgFloat'", ImageView.class);
        target.iv_constellation = Utils.findRequiredViewAsType(source, R.id.personal_iv_constellation, "field 'iv_constellation'", ImageView.class);
        target.rl_sign = Utils.findRequiredViewAsType(source, R.id.personal_rl_title_bar_sign, "field 'rl_sign'", RelativeLayout.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.personal_iv_level, "field 'ivLevel'", ImageView.class);
        target.ivMemberShip = Utils.findRequiredViewAsType(source, R.id.personal_iv_membership, "field 'ivMemberShip'", ImageView.class);
        target.tvGrowth = Utils.findRequiredViewAsType(source, R.id.personal_tv_growth_value, "field 'tvGrowth'", TextView.class);
        target.tvDiaryTitle = Utils.findRequiredViewAsType(source, R.id.personal_tv_diary_title, "field 'tvDiaryTitle'", TextView.class);
        target.bvDiary = Utils.findRequiredViewAsType(source, R.id.personal_bv_diary, "field 'bvDiary'", BadgeView.class);
        target.bvPostCard = Utils.findRequiredViewAsType(source, R.id.post_bv_card, "field 'bvPostCard'", BadgeView.class);
        target.tvQuestionAnswerTitle = Utils.findRequiredViewAsType(source, R.id.personal_tv_question_answer_title, "field 'tvQuestionAnswerTitle'", TextView.class);
        target.bvQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.personal_bv_question_answer, "field 'bvQuestionAnswer'", BadgeView.class);
        target.llMyOrder = Utils.findRequiredViewAsType(source, R.id.ll_personal_my_order, "field 'llMyOrder'", LinearLayout.class);
        target.bvOrder = Utils.findRequiredViewAsType(source, R.id.personal_bv_order, "field 'bvOrder'", BadgeView.class);
        target.llDiary = Utils.findRequiredViewAsType(source, R.id.ll_personal_diary, "field 'llDiary'", LinearLayout.class);
        target.llPostCard = Utils.findRequiredViewAsType(source, R.id.ll_my_post_card, "field 'llPostCard'", LinearLayout.class);
        target.llTopic = Utils.findRequiredViewAsType(source, R.id.ll_personal_topic, "field 'llTopic'", LinearLayout.class);
        target.llShopCart = Utils.findRequiredViewAsType(source, R.id.personal_ll_shop_cart, "field 'llShopCart'", LinearLayout.class);
        target.llTxTicket = Utils.findRequiredViewAsType(source, R.id.ll_personal_coupon, "field 'llTxTicket'", LinearLayout.class);
        target.llPointShop = Utils.findRequiredViewAsType(source, R.id.ll_personal_point_shop, "field 'llPointShop'", LinearLayout.class);
        target.rlHeaderBg = Utils.findRequiredViewAsType(source, R.id.personal_rl_header, "field 'rlHeaderBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so this binding no longer keeps the fragment
        // reachable.
        this.target = null;

        // Nulls each field set in the constructor, so the fragment keeps no references to views of
        // a discarded layout. Any code reading these fields after unbind sees null.
        target.tvNickName = null;
        target.ivHeader = null;
        target.ivPortrait = null;
        target.imgFloat = null;
        target.iv_constellation = null;
        target.rl_sign = null;
        target.ivLevel = null;
        target.ivMemberShip = null;
        target.tvGrowth = null;
        target.tvDiaryTitle = null;
        target.bvDiary = null;
        target.bvPostCard = null;
        target.tvQuestionAnswerTitle = null;
        target.bvQuestionAnswer = null;
        target.llMyOrder = null;
        target.bvOrder = null;
        target.llDiary = null;
        target.llPostCard = null;
        target.llTopic = null;
        target.llShopCart = null;
        target.llTxTicket = null;
        target.llPointShop = null;
        target.rlHeaderBg = null;
    }
}
