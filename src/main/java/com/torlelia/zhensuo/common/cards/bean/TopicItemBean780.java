/*
 * Holds one topic card's data as a CardBean: id, text, data type, images, link, author, tags,
 * image list, reply count, video and vote state. Its ids are the int id as a string, and its card
 * type is fixed at 19. Exposure text is read by Gson through GMDeserializer, returned by
 * getExposure with null turned into "", and parsed into an Exposure by parseExposure. Several
 * fields are public and also have accessors, so a direct write and a setter reach the same
 * storage.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

import unnamed.JsonUtils;

public class TopicItemBean780 extends CardBean {
    private int id;
    private String content;
    /**
     * Public and behind getData_type/setData_type; both routes read and write this one field.
     */
    public String data_type;
    /**
     * A single ImagesBean that also holds video URLs, separate from image_list and video, which
     * use ImageAndVideoBean.
     */
    private ImagesBean images;
    private String gm_url;
    private UserBean user;
    private List<TagsBean> tags;
    /**
     * Public with no accessor; null until set.
     */
    public List<ImageAndVideoBean> image_list;
    public int reply_amount;
    /**
     * has_video is its own flag and is not derived from this field, so a caller checking one
     * cannot assume the other.
     */
    public ImageAndVideoBean video;
    public boolean has_video;
    /**
     * Public yet also behind getIs_voted/setIs_voted and getVote_num/setVote_num; neither setter
     * touches the other field, so a vote change must update both.
     */
    public boolean is_voted;
    public int vote_num;

    /**
     * id 88 gives "88" here and in getUniqueId, so equal ids mean equal card and unique ids.
     */
    @Override
    public String getCardId() {
        return String.valueOf(id);
    }

    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    /**
     * Fixed at 19, distinct from the 0, 1 and 24 used by the diary, live and special beans.
     */
    @Override
    public int getCardType() {
        return 19;
    }

    /**
     * Gson fills this through GMDeserializer; the text is stored raw until parseExposure reads it.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    /**
     * Both null and "" come back as "", while other text is returned unchanged, so callers never
     * see null.
     */
    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    /**
     * Parses on each call with JsonUtils.fromJson, with no cache; null or empty text returns null.
     */
    public Exposure parseExposure() {
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(exposure, Exposure.class);
        }
        return null;
    }

    public String pagePos;


    public String getContent() {
        return content;
    }

    public String getData_type() {
        return data_type;
    }

    public int getId() {
        return id;
    }

    public ImagesBean getImages() {
        return images;
    }

    public String getGm_url() {
        return gm_url;
    }

    public UserBean getUser() {
        return user;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public int getVote_num() {
        return vote_num;
    }

    public boolean getIs_voted() {
        return is_voted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }


    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public void setIs_voted(boolean is_voted) {
        this.is_voted = is_voted;
    }

    /**
     * Image URL, size and three video URLs in one object; width and height are 0 when missing, so
     * guard before dividing by them.
     */
    public static class ImagesBean {
        private String image_url;
        private int height;
        private int width;
        private String video_url;
        private String short_video_url;
        private String video_cover_url;

        public String getImage_url() {
            return image_url;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getShort_video_url() {
            return short_video_url;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setShort_video_url(String short_video_url) {
            this.short_video_url = short_video_url;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }
    }

    /**
     * Same fields as the diary author, with is_following public and the rest behind accessors.
     */
    public static class UserBean {
        private String user_name;
        private String portrait;
        private int user_id;
        private String gm_url;
        private UserLevelBean user_level;
        private int user_type;
        public boolean is_following;

        public String getUser_name() {
            return user_name;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getGm_url() {
            return gm_url;
        }

        public UserLevelBean getUser_level() {
            return user_level;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public void setUser_level(UserLevelBean user_level) {
            this.user_level = user_level;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        /**
         * Three icon strings, each null until set.
         */
        public static class UserLevelBean {
            private String level_icon;
            private String constellation_icon;
            private String membership_icon;

            public String getLevel_icon() {
                return level_icon;
            }

            public String getConstellation_icon() {
                return constellation_icon;
            }

            public String getMembership_icon() {
                return membership_icon;
            }

            public void setLevel_icon(String level_icon) {
                this.level_icon = level_icon;
            }

            public void setConstellation_icon(String constellation_icon) {
                this.constellation_icon = constellation_icon;
            }

            public void setMembership_icon(String membership_icon) {
                this.membership_icon = membership_icon;
            }
        }
    }

    /**
     * Carries both name and tag_name, and both tag_id and id; each is its own field, so setting
     * one never fills its pair.
     */
    public static class TagsBean {
        private int tag_id;
        private String name;
        private String tag_name;
        private int id;
        private String gm_url;
        private int tag_type;
        private String type;


        public int getTag_id() {
            return tag_id;
        }

        public String getName() {
            return name;
        }

        public String getTag_name() {
            return tag_name;
        }

        public int getId() {
            return id;
        }

        public String getGm_url() {
            return gm_url;
        }

        public int getTag_type() {
            return tag_type;
        }

        public String getType() {
            return type;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public void setTag_type(int tag_type) {
            this.tag_type = tag_type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
