/*
 * Carries the display fields of one personal question card and reports card type 18, an exposure
 * string that is "" when unset, and question_id as its identity.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

public class PersonalQuestionCardBean extends CardBean {

    public String exposure;
    public String time;
    public String title;
    public String user_portrait;
    public String user_name;
    public String question_id;
    public int type;
    public String question_desc;
    public String answer_num;
    public String answer_desc;

    @Override
    public int getCardType() {
        return 18;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }


    @Override
    public String getUniqueId() {
        // Returns question_id unchanged, so an unset question_id gives a null unique id.
        return question_id;
    }

}
