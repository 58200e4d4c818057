/*
 * Holds one live card's data as a CardBean: author, text, description, link, status, type, a
 * single image and a time value, all behind getters and setters. Its ids come from the int id in
 * string form, and its card type is fixed at 1. Exposure text is read by Gson through
 * GMDeserializer and can be parsed into an Exposure by parseExposure. Unlike the diary, special
 * and topic beans, getExposure returns the stored text as it is, null included.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import unnamed.JsonUtils;

/**
 * <p>
 * 直播 bean
 */
public class LiveItemBean780 extends CardBean {

    private UserBean user;
    private String content;
    private String describe;
    private String gm_url;
    /**
     * Plain int, 0 until set; no method here checks its value.
     */
    private int status;
    private String type;
    private int id;
    /**
     * A single ImagesBean rather than a list, so one image per live card.
     */
    private ImagesBean images;
    /**
     * Stored as a long with no conversion here; 0 until set.
     */
    private long zhibo_time;


    /**
     * id 15 yields "15" both here and in getUniqueId.
     */
    @Override
    public String getCardId() {
        return String.valueOf(id);
    }

    /**
     * Fixed at 1 for every live card, set apart from the 0, 19 and 24 used by the diary, topic and
     * special beans.
     */
    @Override
    public int getCardType() {
        return 1;
    }

    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    /**
     * Returns the field without the null-to-"" mapping the other beans apply, so callers can
     * receive null here; parseExposure still handles null.
     */
    @Override
    public String getExposure() {
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    /**
     * Declared after its accessors, which Java allows; Gson reads it through GMDeserializer and
     * keeps the result as text.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    /**
     * Parses again on each call via JsonUtils.fromJson; null or "" returns null without parsing.
     */
    public Exposure parseExposure() {
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(exposure, Exposure.class);
        }
        return null;
    }
    public String pagePos;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getGm_url() {
        return gm_url;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ImagesBean getImages() {
        return images;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public long getZhibo_time() {
        return zhibo_time;
    }

    public void setZhibo_time(long zhibo_time) {
        this.zhibo_time = zhibo_time;
    }

    /**
     * Same shape as the diary author, plus a public doctor_practice_desc string and without
     * is_following.
     */
    public static class UserBean {
        private String user_name;
        private String portrait;
        private int user_id;
        private String gm_url;
        private UserLevelBean user_level;
        private int user_type;
        public String doctor_practice_desc;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public UserLevelBean getUser_level() {
            return user_level;
        }

        public void setUser_level(UserLevelBean user_level) {
            this.user_level = user_level;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        /**
         * Three icon strings, each null until set.
         */
        public static class UserLevelBean {
            private String membership_icon;
            private String level_icon;
            private String constellation_icon;

            public String getMembership_icon() {
                return membership_icon;
            }

            public void setMembership_icon(String membership_icon) {
                this.membership_icon = membership_icon;
            }

            public String getLevel_icon() {
                return level_icon;
            }

            public void setLevel_icon(String level_icon) {
                this.level_icon = level_icon;
            }

            public String getConstellation_icon() {
                return constellation_icon;
            }

            public void setConstellation_icon(String constellation_icon) {
                this.constellation_icon = constellation_icon;
            }
        }
    }

    /**
     * Only a URL and a size; width and height read 0 when missing, so check them before dividing
     * by them.
     */
    public static class ImagesBean {
        private String image_url;
        private int width;
        private int height;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
