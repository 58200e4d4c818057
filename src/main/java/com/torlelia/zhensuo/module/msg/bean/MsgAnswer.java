package com.torlelia.zhensuo.module.msg.bean;

/**
 * One choice or card under an assistant message. answer_type 1 only opens jump_gm_url.
 */
public class MsgAnswer {
    public int id;
    public int answer_id;
    public int question_id;
    public int answer_type;
    public String content;
    public String title;
    public String color;
    public String image_url;
    public String gm_url;
    public String jump_gm_url;
}
