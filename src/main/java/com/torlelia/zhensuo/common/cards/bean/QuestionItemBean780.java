/*
 * Holds one question item with its links, counts, vote state, an ImagesBean that also carries
 * video addresses, and optional video fields, all reached through getters and setters. It reports
 * card type 26, and its identity comes from question_id, not from the int id. The exposure stays
 * raw text until parseExposure turns it into an Exposure, which returns null when the text is null
 * or empty.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import unnamed.JsonUtils;

public class QuestionItemBean780 extends CardBean {
    /**
     * Gson hands this field to GMDeserializer instead of reading it as a plain string. The field
     * is public, so callers can also set it directly as well as through setExposure.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    private String gm_question_url;
    private String content;
    private String gm_answer_url;
    private int vote_num;
    private boolean is_voted;
    private int answer_num;
    /**
     * A numeric id with its own getter and setter. getUniqueId does not use it; it reads
     * question_id instead.
     */
    private int id;
    private ImagesBean images;
    /**
     * The public text id that getUniqueId reads. It has no setter, so it is assigned directly on
     * the field.
     */
    public String question_id;

    public String pagePos;

    private int jump_type;
    private String video_url;
    private String video_pic;

    @Override
    public int getCardType() {
        return 26;
    }

    @Override
    public String getExposure() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers always get a string and
        // never null.
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        // question_id is already a String, so String.valueOf only changes a null into the text
        // "null" and this never returns null. For example, question_id "123" gives "123".
        return String.valueOf(question_id);
    }

    public String getGm_question_url() {
        return gm_question_url;
    }

    public ImagesBean getImages() {
        return images;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public String getContent() {
        return content;
    }

    public String getGm_answer_url() {
        return gm_answer_url;
    }

    public int getVote_num() {
        return vote_num;
    }

    public boolean getIs_voted() {
        return is_voted;
    }

    public int getAnswer_num() {
        return answer_num;
    }

    public int getId() {
        return id;
    }

    public void setAnswer_num(int answer_num) {
        this.answer_num = answer_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public void setIs_voted(boolean is_voted) {
        this.is_voted = is_voted;
    }

    public void setGm_answer_url(String gm_answer_url) {
        this.gm_answer_url = gm_answer_url;
    }

    public void setGm_question_url(String gm_question_url) {
        this.gm_question_url = gm_question_url;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }


    /**
     * Image data for the item: one picture with its pixel width and height, a webp variant, and
     * three video addresses kept beside it.
     */
    public static class ImagesBean {
        private String image_url;
        private int height;
        private int width;
        private String image_webp;
        private String video_url;
        private String short_video_url;
        private String video_cover_url;

        public String getShort_video_url() {
            return short_video_url;
        }

        public void setShort_video_url(String short_video_url) {
            this.short_video_url = short_video_url;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }


        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getImage_webp() {
            return image_webp;
        }

        public void setImage_webp(String image_webp) {
            this.image_webp = image_webp;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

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


    }

    public Exposure parseExposure() {
        // Null and empty text both skip parsing and give null; any other text goes to
        // JsonUtils.fromJson as it is.
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        } else {
            return null;
        }
    }
}
