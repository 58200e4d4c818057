/*
 * A search-result diary card. It carries text content, an optional video, the author, tags,
 * images, vote state and an exposure string, and it meets the CardBean contract through three
 * overrides. The nested beans are plain holders, reached through getters and setters on the outer
 * class. exposure, gm_url, pagePos, topic_num, data_type and ai_tab are also public fields.
 * Exposure is kept as raw text: parseExposure turns it into an Exposure object on demand, while
 * getExposure returns the text with null replaced by an empty string.
 */
package com.torlelia.zhensuo.module.newsearch.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

import unnamed.JsonUtils;

public class SearchDiaryItemBean extends CardBean {

    /**
     * The private fields from content to images are reached only through the getter and setter
     * pairs near the end of the class.
     */
    private String content;
    private VideoBean video;
    private boolean is_voted;
    private UserBean user;

    private int id;
    private int vote_num;
    private List<TagsBean> tags;
    private List<ImagesBean> images;
    /**
     * exposure is read through the GMDeserializer adapter and stored as a string. It is public and
     * also has a setter, so both paths write the same value.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public String gm_url;
    public String pagePos;

    public int topic_num;  // 笔记相关话题数量
    public String data_type;
    /**
     * ai_tab holds an AiTab, the nested holder for one appeal_tag_name string.
     */
    public AiTab ai_tab;

    /**
     * Returns null when exposure is null or empty, so callers must null-check the result.
     * Otherwise the JSON text goes through JsonUtils.fromJson into an Exposure. Each call parses
     * again, since nothing is cached.
     */
    public Exposure parseExposure(){
        if (exposure == null || TextUtils.isEmpty(exposure))
            return null;
        return JsonUtils.fromJson(exposure, Exposure.class);
    }

    /**
     * Card type is 0 for every instance, whatever the content.
     */
    @Override
    public int getCardType() {
        return 0;
    }

    /**
     * The unique id is the numeric id as text: id 1234 gives "1234". An id that was never set
     * stays 0 and gives "0".
     */
    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    /**
     * Unlike parseExposure, this never returns null: a null or empty exposure comes back as an
     * empty string, and anything else is returned unchanged.
     */
    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    /**
     * Video details: pixel width and height plus three URLs. Each field is private and has its own
     * getter and setter.
     */
    public static class VideoBean {

        private int height;
        private String short_video_url;
        private String video_url;
        private int width;
        private String video_cover_url;

        public int getHeight() {
            return height;
        }

        public String getShort_video_url() {
            return short_video_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getWidth() {
            return width;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setShort_video_url(String short_video_url) {
            this.short_video_url = short_video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }
    }

    /**
     * Author of the diary: id, name, type, portrait, link and a nested level holder. Each field
     * has a getter and setter.
     */
    public static class UserBean {

        private String gm_url;
        private String portrait;
        private int user_id;
        private String user_name;
        private int user_type;
        private UserLevelBean user_level;

        public String getGm_url() {
            return gm_url;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getUser_type() {
            return user_type;
        }

        public UserLevelBean getUser_level() {
            return user_level;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setUser_level(UserLevelBean user_level) {
            this.user_level = user_level;
        }

        /**
         * Three icon strings (constellation, level, membership), each with a getter and setter.
         */
        public static class UserLevelBean {

            private String constellation_icon;
            private String level_icon;
            private String membership_icon;

            public String getConstellation_icon() {
                return constellation_icon;
            }

            public String getLevel_icon() {
                return level_icon;
            }

            public String getMembership_icon() {
                return membership_icon;
            }

            public void setConstellation_icon(String constellation_icon) {
                this.constellation_icon = constellation_icon;
            }

            public void setLevel_icon(String level_icon) {
                this.level_icon = level_icon;
            }

            public void setMembership_icon(String membership_icon) {
                this.membership_icon = membership_icon;
            }
        }
    }

    /**
     * One tag on the diary. It has both id and tag_id, with tag_type as an int and type as a
     * string, all kept as received.
     */
    public static class TagsBean {

        private String gm_url;
        private int id;
        private String name;
        private int tag_id;
        private int tag_type;
        private String type;

        public String getGm_url() {
            return gm_url;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTag_id() {
            return tag_id;
        }

        public int getTag_type() {
            return tag_type;
        }

        public String getType() {
            return type;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public void setTag_type(int tag_type) {
            this.tag_type = tag_type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Image entry with public fields. desc, height, image_url and width also have accessors, while
     * the three video fields are read directly.
     */
    public static class ImagesBean {
        public String desc;
        public int height;
        public String image_url;
        public int width;
        public String video_url;
        public String video_cover_url;
        public String short_video_url;

        public String getDesc() {
            return desc;
        }

        public int getHeight() {
            return height;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getWidth() {
            return width;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Boolean getter named getIs_voted rather than isIs_voted, matching the field name.
     */
    public boolean getIs_voted() {
        return this.is_voted;
    }

    public void setIs_voted(boolean is_voted) {
        this.is_voted = is_voted;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public VideoBean getVideo() {
        return this.video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public UserBean getUser() {
        return this.user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }


    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVote_num() {
        return this.vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public List<TagsBean> getTags() {
        return this.tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this bean. Returns
     * null if the list was never set.
     */
    public List<ImagesBean> getImages() {
        return this.images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public AiTab getAi_tab() {
        return ai_tab;
    }

    public void setAi_tab(AiTab ai_tab) {
        this.ai_tab = ai_tab;
    }

    /**
     * Sets the same public exposure field that parseExposure and getExposure read.
     */
    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    /**
     * Holder for one appeal_tag_name string, which is public and also has a getter and setter.
     */
    public static class AiTab {
        public String appeal_tag_name;

        public String getAppeal_tag_name() {
            return appeal_tag_name;
        }

        public void setAppeal_tag_name(String appeal_tag_name) {
            this.appeal_tag_name = appeal_tag_name;
        }
    }

}
