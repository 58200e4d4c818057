/*
 * Plain data holder for one sub-theme: image, title, description and link.
 */
package com.torlelia.zhensuo.module.consult.bean;

/**
 * 描述 : 资讯中的子主题数据
 * <p>
 */

public class ConsultHomeThemeBean {
    public String image;
    public String title;
    public String desc;
    public String url;
}
