package com.torlelia.zhensuo.module.home.bean;

/**
 * The home page style the user chose; type "1" is the first style.
 */
public class HomeTypeBean {
    public String type;
}
