package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import java.util.List;

/**
 * One item of the featured home feed: a diary, a live stream, or a picture post (type).
 */
public class FeaturedListBean {
    public String type;
    public DiaryItem diary;
    public HomeLiveBean live;
    public HomeLiveV1Bean live_new;
    public String diary_id;
    public String content;
    public List<Image> images;
    public boolean is_voted;
    public int vote_num;
    public List<HomeRankListItemBean> rank_list;

    public static class Image {
        public String image;
    }
}
