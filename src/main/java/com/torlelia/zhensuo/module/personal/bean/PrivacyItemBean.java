/*
 * Row data for a permission-style entry: title, description, granted state, an optional link, a
 * tab name and a rightClickTextType value.
 */
package com.torlelia.zhensuo.module.personal.bean;

public class PrivacyItemBean {
    public String title;
    public boolean isGranted;
    public String desc;
    public String descUrl;
    public String tabName;
    public int rightClickTextType;
    /**
     * The initializer value true stays in place for the four-argument constructor, which never
     * assigns isShowDetail.
     */
    public boolean isShowDetail=true;

    public PrivacyItemBean(String title, String desc, boolean isGranted, String descUrl, String tabName,boolean isShowDetail,
                           int rightClickTextType) {
        this.title = title;
        this.desc = desc;
        this.isGranted = isGranted;
        this.descUrl = descUrl;
        this.tabName = tabName;
        this.isShowDetail = isShowDetail;
        this.rightClickTextType = rightClickTextType;
    }

    /**
     * Same as the full constructor with isShowDetail fixed to true.
     */
    public PrivacyItemBean(String title, String desc, boolean isGranted, String descUrl, String tabName, int rightClickTextType) {
        this(title, desc, isGranted, descUrl, tabName, true, rightClickTextType);
    }

    /**
     * Leaves descUrl and tabName null and isShowDetail true.
     */
    public PrivacyItemBean(String title, String desc, boolean isGranted, int rightClickTextType) {
        this.title = title;
        this.desc = desc;
        this.rightClickTextType = rightClickTextType;
        this.isGranted = isGranted;
    }
}
