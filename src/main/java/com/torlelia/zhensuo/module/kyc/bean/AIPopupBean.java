package com.torlelia.zhensuo.module.kyc.bean;

/** The AI pop-up window (gm_ai/pop_window): picture, title, text and its link. */
public class AIPopupBean {
    public String title;
    public String content;
    public String image_url;
    public String gm_url;
}
