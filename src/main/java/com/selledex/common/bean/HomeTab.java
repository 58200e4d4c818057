/*
 * Describes one home-screen tab as public fields, plus string constants that name tab kinds and
 * content kinds. The class is Serializable and marked @Keep, which tells code shrinking to retain
 * the class and its members by name.
 */
package com.selledex.common.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class HomeTab implements Serializable {
    // 推荐tab
    public static final String TAB_TYPE_FEATURED = "choice";
    // 直播tab
    public static final String TAB_TYPE_LIVE = "live";
    // 头条tab
    public static final String TAB_TYPE_GOSSIP = "gossip";
    public static final String TAB_TYPE_RECOMMENDING_COMMODITIES = "recommending_commodities";
    public static final String TAB_TYPE_RECOMMENDED_HOSPITAL = "recommended_hospital";
    public static final String TAB_TYPE_RECOMMENDED_DOCTOR = "recommended_doctor";
    // 达人tab
    public static final String TAB_TYPE_BIG_SHOT = "big_shot";
    // 美人日记Tab
    public static final String TAB_TYPE_STAR_DIARY = "star_diary";
    // 小视频tab
    public static final String TAB_TYPE_HOME_VIDEO = "home_video";
    public static final String TAB_TYPE_CUSTOMIZE_COMMODITY = "customize_commodity";
    // AI推荐tab
    public static final String TAB_TYPE_AI = "ai_feed";

    /**
     * The content kinds are numeric strings, so they compare as text, and no constant exists for 4
     * or 6.
     */
    public static final String CONTENT_TYPE_TOPIC = "0";
    public static final String CONTENT_TYPE_DIARY = "1";
    public static final String CONTENT_TYPE_MIX = "2";
    public static final String CONTENT_TYPE_STAGGERED = "3";
    public static final String CONTENT_TYPE_LIVE = "5";
    public static final String CONTENT_TYPE_VIDEO = "7";
    public static final String CONTENT_TYPE_GOSSIP = "8";
    public static final String CONTENT_TYPE_STAR_DIARY = "9";
    public static final String CONTENT_TYPE_BIG_SHOT = "10";

    public String tags_id;
    public String tab_name;
    public String sub_tab_name;
    public TabIcons tab_icons;
    public String main_image;
    public String tab_type;
    public String tab_name_image;
    public String content_type;
    /**
     * id starts at 0 and isSelected at false until they are set.
     */
    public int id;
    public boolean isSelected;

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to its HomeTab,
     * and serializing it also writes that outer tab. Because HomeTab is Serializable, that step
     * does not fail.
     */
    public class TabIcons implements Serializable {
        public String tr;
    }
}
