/*
 * Plain holder for a user's profile data on a detail page, covering portrait, ids, nickname,
 * level, counts and follow flags. Every field is read and written through its own getter and
 * setter, with no validation or derived values. Unset fields stay null, false or 0.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.common.bean.UserLevel;

public class DetailUserInfoBean {

    /**
     * user_portrait and portrait, like nickname and user_name, are separate fields that the class
     * never links.
     */
    private String user_portrait;
    private String user_id;
    /**
     * Boolean fields use isIs_ accessors, e.g. isIs_following and isIs_author.
     */
    private boolean is_following;
    private String nickname;
    /**
     * id is numeric while user_id, doctor_id and hospital_id are strings.
     */
    private int id;
    private boolean is_author;
    private UserLevel user_level;
    private String level_icon;
    private String hospital_id;
    private String gm_url;
    private String doctor_id;
    private String user_name;
    private String portrait;
    private int diary_count;
    /**
     * show_following is an int, unlike the boolean is_following.
     */
    private int show_following;
    private int user_type;

    public int getDiary_count() {
        return diary_count;
    }

    public void setDiary_count(int diary_count) {
        this.diary_count = diary_count;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getGm_url() {
        return gm_url;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getUser_portrait() {
        return user_portrait;
    }

    public void setUser_portrait(String user_portrait) {
        this.user_portrait = user_portrait;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_following() {
        return is_following;
    }

    public void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_author() {
        return is_author;
    }

    public void setIs_author(boolean is_author) {
        this.is_author = is_author;
    }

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

    public int getShow_following() {
        return show_following;
    }

    public void setShow_following(int show_following) {
        this.show_following = show_following;
    }


    public UserLevel getUser_level() {
        return user_level;
    }

    public void setUser_level(UserLevel user_level) {
        this.user_level = user_level;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
