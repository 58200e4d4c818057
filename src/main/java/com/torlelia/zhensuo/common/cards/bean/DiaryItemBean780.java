/*
 * Holds one diary card's data as a CardBean: its id, text, image list, author, tags, vote state,
 * optional video, hospital details and extra payloads. The card reports its identity through
 * getCardId and getUniqueId, both built from the int id, and always returns card type 0. Exposure
 * data arrives as a string that Gson reads through GMDeserializer; getExposure hands it back with
 * null turned into "", and parseExposure converts it to an Exposure object on demand. Nested
 * static classes shape the sub-objects, and several fields are public so callers can read or write
 * them without accessors.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;

import java.util.List;

import unnamed.JsonUtils;

public class DiaryItemBean780 extends CardBean {
    /**
     * Sole source of both card ids: 42 becomes "42" in getCardId and getUniqueId. As a primitive
     * it reads 0 until set, which gives "0".
     */
    private int id;
    private String content;
    /**
     * Returned by reference from getImages and stored as given by setImages, so edits made through
     * either side show here; null until set.
     */
    private List<ImagesBean> images;
    private UserBean user;
    private List<TagsBean> tags;
    /**
     * setVote_num and setIs_voted change only their own field, so a vote toggle must update both
     * to keep the count and the flag in step.
     */
    private int vote_num;
    private boolean is_voted;
    /**
     * Public and also behind getAi_tab/setAi_tab; both routes touch this one field, so a direct
     * write is seen by the getter.
     */
    public AiTab ai_tab;

    public HospitalInfo hospital_info;
    public static class AiTab {
        public String appeal_tag_name;

        public String getAppeal_tag_name() {
            return appeal_tag_name;
        }

        public void setAppeal_tag_name(String appeal_tag_name) {
            this.appeal_tag_name = appeal_tag_name;
        }
    }
    public AiTab getAi_tab() {
        return ai_tab;
    }

    public void setAi_tab(AiTab ai_tab) {
        this.ai_tab = ai_tab;
    }

    /**
     * Builds the id string fresh on each call with String.valueOf, e.g. id 7 gives "7".
     */
    @Override
    public String getCardId() {
        return String.valueOf(id);
    }

    /**
     * Returns the same text as getCardId, so two diaries with an equal id also count as the same
     * unique item.
     */
    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }



    /**
     * Fixed at 0 for every diary, distinct from the 1, 19 and 24 returned by the live, topic and
     * special beans.
     */
    @Override
    public int getCardType() {
        return 0;
    }

    /**
     * Gson reads this field through GMDeserializer instead of its default string handling; the
     * value is kept as raw text and only parsed later by parseExposure.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    /**
     * Maps both null and "" to "", so callers never get null; any other text, such as {"k":1},
     * comes back unchanged.
     */
    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    /**
     * Parses the stored text with JsonUtils.fromJson on every call, without caching; null or empty
     * text skips parsing and yields null, so callers must handle a null result.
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

    public int getId() {
        return id;
    }

    public HospitalInfo getHospital_info() {
        return hospital_info;
    }

    public List<ImagesBean> getImages() {
        return images;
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



    public void setImages(List<ImagesBean> images) {
        this.images = images;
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
     * Width and height read 0 when absent, so a caller computing a ratio from them must check for
     * zero first.
     */
    public static class ImagesBean {
        private String image_url;
        private int height;
        private int width;
        private String desc;

        public String getImage_url() {
            return image_url;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getDesc() {
            return desc;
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

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * is_following is public with no accessors, while the other fields go through getters and
     * setters.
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
     * Keeps tag_id and id as separate ints; setting one never changes the other.
     */
    public static class TagsBean {
        private int tag_id;
        private String name;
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

    /**
     * Public field with no accessor, typed by DetailsRecommendWelfareBean from the topic module.
     */
    public DetailsRecommendWelfareBean service_data;

    /**
     * Describes a video by size and three URLs; it is the type of the private video field behind
     * getVideo/setVideo.
     */
    public static class VideoBean {
        private int height;
        private String short_video_url;
        private String video_cover_url;
        private String video_url;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getShort_video_url() {
            return short_video_url;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setShort_video_url(String short_video_url) {
            this.short_video_url = short_video_url;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public String gm_url;

    private VideoBean video;

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public int topic_num;

    public int reply_amount;

    /**
     * Set independently of video: nothing here derives it from video being non-null, so the two
     * can disagree.
     */
    public boolean has_video;

    /**
     * Public fields only; its id and city_id are strings, unlike the card's int id, and lng/lat
     * read 0.0 when unset.
     */
    public static class HospitalInfo {
        public String id;
        public String name;
        public String city_id;
        public String city_name;
        public String city_district;
        public double  lng;
        public double  lat;
    }
}
