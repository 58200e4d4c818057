/*
 * Holds one coupon card's fields, named as the server names them. Every instance reports card type
 * 53 whatever its coupon_type, and getExposure and getUniqueId both return null.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.selledex.base.bean.CardBean;

public class Coupon extends CardBean {
    public String condition;
    public int value_text_type;
    public int coupon_type;
    public String threshold_text;
    public String coupon_type_text;
    public String value_text;
    public String use_time_range;
    public boolean has_gain;
    public int auto_gain_coupon_id;
    public String frozon_time;
    public boolean show_use_button;
    public String status_text;
    public int auto_user_gain_coupon_id;
    public String id;
    public String term_text;
    public String start_time;
    public String end_time;
    public String coupon_title;
    public String value;
    public String unit;
    public String reason;
    public int status_code;

    public boolean has_badge;
    public String gm_url;
    public int life_time_status;
    public String use_new_term;
    public String use_term;
    public String priority_text;
    public String name;

    /**
     * is_selected and is_show_detailed are plain fields with no logic in this class. They default
     * to false.
     */
    public boolean is_selected;
    public boolean is_show_detailed;

    /**
     * A fixed value that every Coupon returns, with no link to any field.
     */
    @Override
    public int getCardType() {
        return 53;
    }

    @Override
    public String getExposure() {
        return null;
    }

    @Override
    public String getUniqueId() {
        return null;
    }
}
