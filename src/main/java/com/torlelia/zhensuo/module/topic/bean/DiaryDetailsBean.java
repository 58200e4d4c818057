/*
 * Plain holder for a diary detail page's data: favourite and vote counters and flags, the page
 * name, a link, one service in service_data and a list in recommend_services. Every field goes
 * through a getter and setter without checks.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class DiaryDetailsBean {

    private int favord_count;
    private boolean is_voted;
    private String same_diary_url;
    private String page_name;
    private boolean is_favored;
    private int vote_num;

    /**
     * service_data holds a single entry and recommend_services a list of the same type; either
     * stays null when unset.
     */
    private DetailsRecommendWelfareBean service_data;
    private List<DetailsRecommendWelfareBean> recommend_services;

    public int getFavord_count() {
        return favord_count;
    }

    public void setFavord_count(int favord_count) {
        this.favord_count = favord_count;
    }

    public DetailsRecommendWelfareBean getService_data() {
        return service_data;
    }

    public void setService_data(DetailsRecommendWelfareBean service_data) {
        this.service_data = service_data;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public int getVote_num() {
        return vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public String getSame_diary_url() {
        return same_diary_url;
    }

    public void setSame_diary_url(String same_diary_url) {
        this.same_diary_url = same_diary_url;
    }

    public List<DetailsRecommendWelfareBean> getRecommend_services() {
        return recommend_services;
    }

    public void setRecommend_services(List<DetailsRecommendWelfareBean> recommend_services) {
        this.recommend_services = recommend_services;
    }

    public boolean isIs_voted() {
        return is_voted;
    }

    public void setIs_voted(boolean is_voted) {
        this.is_voted = is_voted;
    }

    public boolean isIs_favored() {
        return is_favored;
    }

    public void setIs_favored(boolean is_favored) {
        this.is_favored = is_favored;
    }
}
