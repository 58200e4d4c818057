/*
 * Holds one column card as a bean with a getter and setter for each field, plus nested ImagesBean
 * and UserBean types whose private fields are reachable only through accessors. It reports card
 * type 7 and uses its int id as both card id and unique id. Exposure is read through
 * GMDeserializer and returned as stored. pagePos is an extra string with its own accessors.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

public class ColumnItemBean extends CardBean {

    public int id;
    public String type;
    public String title;
    public String describe;
    public String content;
    public boolean is_voted;
    public int vote_num;
    public String gm_url;
    public ImagesBean images;
    public UserBean user;

    public String getPagePos() {
        return pagePos;
    }

    public void setPagePos(String pagePos) {
        this.pagePos = pagePos;
    }

    /**
     * Declared after its accessors; the placement has no effect.
     */
    public String pagePos;

    @Override
    public String getCardId() {
        // Converts the int id, so an absent id yields "0" rather than null.
        return String.valueOf(id);
    }

    @Override
    public String getUniqueId() {
        // Same string as getCardId, so the two ids always match.
        return String.valueOf(id);
    }

    @Override
    public int getCardType() {
        // Type 7 sets this bean apart from the other card beans here, which report 5, 9, 14 and
        // 31.
        return 7;
    }

    /**
     * Gson routes this field through GMDeserializer instead of reading it as a plain string.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    @Override
    public String getExposure() {
        // Returned as stored, so it may be null.
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The boolean getter prefixes "is" to the field name, which itself starts with is_, hence
     * isIs_voted.
     */
    public boolean isIs_voted() {
        return is_voted;
    }

    public void setIs_voted(boolean is_voted) {
        this.is_voted = is_voted;
    }

    public int getVote_num() {
        return vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public String getGm_url() {
        return gm_url;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    /**
     * Null when the item has no images, so callers must check before reading sizes or URLs.
     */
    public ImagesBean getImages() {
        return images;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Sizes and URLs for the card's media. width and height are 0 when absent; video_url,
     * short_video_url and video_cover_url are kept apart from image_url.
     */
    public static class ImagesBean {

        /**
         * Private fields with no constructor; Gson sets them directly by field name, so the JSON
         * keys must match these snake_case names.
         */
        private int height;
        private int width;
        private String video_cover_url;
        private String short_video_url;
        private String video_url;
        private String image_url;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }

        public String getShort_video_url() {
            return short_video_url;
        }

        public void setShort_video_url(String short_video_url) {
            this.short_video_url = short_video_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }

    /**
     * Author data with private fields; user_id and user_type are ints, so absent values read as 0.
     */
    public static class UserBean {

        private int user_id;
        private String portrait;
        private String user_name;
        private int user_type;
        private UserLevelBean user_level;
        private String gm_url;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public UserLevelBean getUser_level() {
            return user_level;
        }

        public void setUser_level(UserLevelBean user_level) {
            this.user_level = user_level;
        }

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        /**
         * Three icon strings, each null until set or deserialized.
         */
        public static class UserLevelBean {

            private String constellation_icon;
            private String membership_icon;
            private String level_icon;

            public String getConstellation_icon() {
                return constellation_icon;
            }

            public void setConstellation_icon(String constellation_icon) {
                this.constellation_icon = constellation_icon;
            }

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
        }
    }
}
