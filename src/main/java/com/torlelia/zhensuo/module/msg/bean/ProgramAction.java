package com.torlelia.zhensuo.module.msg.bean;

/**
 * A button under a recommended case or product: its label, colours and the url it opens.
 */
public class ProgramAction {
    public int type;
    public String action;
    public String icon;
    public String font_color;
    public String background_color;
    public String gm_url;
}
