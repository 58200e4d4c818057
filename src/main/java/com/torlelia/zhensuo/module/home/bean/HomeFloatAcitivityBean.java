package com.torlelia.zhensuo.module.home.bean;

/**
 * Floating activity icon on the home page (api/index/float_activity). show == 1 shows it.
 */
public class HomeFloatAcitivityBean {
    public int show;
    public String image;
    public String url;
}
