package com.torlelia.zhensuo.module.welfare.bean;

public class UserCase {
    public String image;
    public int vote_num;
    public String user_portrait;
    public String user;
    public String diary_id;
}
