/*
 * Carries the state of a question or answer detail page: ids, share data, counts, flags and
 * recommended services from the response, plus layout values such as scroll, header and user-info
 * heights grouped under the Tag and Params headings. Most fields are public and also have plain
 * getters and setters, so reading a field or its accessor gives the same value. Bindings come from
 * two JSON libraries: fastjson's alternateNames on is_favored and Gson's SerializedName on
 * newRecommendService, each taking effect only when that library does the parsing.
 */
package com.torlelia.zhensuo.module.zone.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.selledex.share.bean.ShareBean;
import com.google.gson.annotations.SerializedName;
import com.torlelia.zhensuo.module.topic.bean.DetailUserInfoBean;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DiagnoseInfoBean;

import java.util.List;

/**
 * Desc: 问答详情通用bean
 */
public class DetailsCommonBean {
    //图文
    public String url;
    //分享
    public String title;
    public String sub_title;
    public ShareBean share_data;
    public int answer_id;
    public int business_id;
    public int swiper_type; //轮播图类型  0：疤痕解答  1：是否显示轮播图
    public String page_name;
    public int question_id;
    public int topic_id;
    /**
     * vote_num and vote_count further down are separate fields with their own accessors; updating
     * one leaves the other unchanged.
     */
    public int vote_num;
    public int reply_num;
    public boolean hide_share;
    public boolean is_private;  //问题是否私有 true：私有问题 false:非私有问题
    /**
     * The only private field, so outside code reads and writes it through getShow_following and
     * setShow_following.
     */
    private int show_following; // 0显示店铺信息
    /**
     * is_next_id, is_pre_id, answer_count, diagnose_info and reply_num have no accessors and are
     * used through the fields directly.
     */
    public boolean is_next_id;  //是否有下一个id
    public boolean is_pre_id;   //是否有上一个id
    public int answer_count;  //问题的回答数
    public DiagnoseInfoBean diagnose_info;
    public List<DetailsRecommendWelfareBean> service_data;
    /**
     * fastjson fills this flag from either the is_favord or the is_favored key, so a response
     * using either spelling sets it.
     */
    @JSONField(alternateNames = {"is_favord", "is_favored"})
    public boolean is_favored;  //已收藏true   未收藏false
    public int favord_count;
    /**
     * comment_count and comment_num are kept separately; setting one through its setter does not
     * change the other.
     */
    public int comment_count;
    public int comment_num;
    public DetailUserInfoBean user;
    public List<DetailsRecommendWelfareBean> recommend_services;

    //Tag
    public int scrollHeight;//滚动高度
    /**
     * This is a Gson annotation, so new_recommend_service is bound here only when Gson parses the
     * object; the field has no accessor.
     */
    @SerializedName("new_recommend_service")
    public List<DetailsRecommendWelfareBean> newRecommendService;
    /**
     * Has no accessor and is not among the Gson or fastjson renames, so it binds only to a key
     * matching the field name.
     */
    public AnswerDetailCommentData commentData;//问题对应评论列表
    public int vote_count;              //回答点赞数
    public boolean is_voted;              //回答是否点赞
    public boolean is_following; //问题是否关注
    /**
     * is_liked and isLike are two distinct flags: isIs_liked and setIs_liked work on is_liked,
     * while isLike and setLike work on isLike.
     */
    public boolean is_liked;                //评论是否点赞
    public String name;                     //分享title
    public boolean isLike;                  //当前回答是否点过赞
    public int header_height;               //item header高度
    /**
     * name, questionTitle, toQuestionUrl and titleScrollHeight have no accessors and are read and
     * written as public fields.
     */
    public String questionTitle;            //问题title
    public String toQuestionUrl;            //回到问题页的URL

    //Params
    public int titleScrollHeight;    //Title滑动高度
    public int user_info_height;    //user_info高度

    /**
     * Accessors from here on return or assign the field directly with no checks or conversion, so
     * null lists, null strings and zero ids pass through unchanged.
     */
    public int getAnswer_id() {
        return answer_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getFavord_count() {
        return favord_count;
    }

    public int getHeader_height() {
        return header_height;
    }

    public String getPage_name() {
        return page_name;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public List<DetailsRecommendWelfareBean> getRecommend_services() {
        return recommend_services;
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    /**
     * service_data has a getter but no setter, so it is assigned through the public field.
     */
    public List<DetailsRecommendWelfareBean> getService_data() {
        return service_data;
    }

    public ShareBean getShare_data() {
        return share_data;
    }

    public int getShow_following() {
        return show_following;
    }

    public String getSub_title() {
        return sub_title;
    }

    public int getSwiper_type() {
        return swiper_type;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getUrl() {
        return url;
    }

    public DetailUserInfoBean getUser() {
        return user;
    }

    public int getUser_info_height() {
        return user_info_height;
    }

    public int getVote_count() {
        return vote_count;
    }

    public int getVote_num() {
        return vote_num;
    }

    public boolean isHide_share() {
        return hide_share;
    }

    public boolean isIs_favored() {
        return is_favored;
    }

    public boolean isIs_following() {
        return is_following;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public boolean isIs_private() {
        return is_private;
    }

    public boolean isIs_voted() {
        return is_voted;
    }

    /**
     * Shares its name with the field it reads; it returns isLike, not is_liked.
     */
    public boolean isLike() {
        return isLike;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setFavord_count(int favord_count) {
        this.favord_count = favord_count;
    }

    public void setHeader_height(int header_height) {
        this.header_height = header_height;
    }

    public void setHide_share(boolean hide_share) {
        this.hide_share = hide_share;
    }

    public void setIs_favored(boolean is_favored) {
        this.is_favored = is_favored;
    }

    public void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public void setIs_voted(boolean is_voted) {
        this.is_voted = is_voted;
    }

    /**
     * Writes isLike, following the bean naming pattern for a boolean property called like.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setRecommend_services(List<DetailsRecommendWelfareBean> recommend_services) {
        this.recommend_services = recommend_services;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }

    public void setShare_data(ShareBean share_data) {
        this.share_data = share_data;
    }

    public void setShow_following(int show_following) {
        this.show_following = show_following;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setSwiper_type(int swiper_type) {
        this.swiper_type = swiper_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(DetailUserInfoBean user) {
        this.user = user;
    }

    public void setUser_info_height(int user_info_height) {
        this.user_info_height = user_info_height;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }



}
