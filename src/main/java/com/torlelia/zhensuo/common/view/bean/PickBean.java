/*
 * Plain holder whose data object carries page and item names, an id, an image string, a vote count
 * and a status as public fields.
 */
package com.torlelia.zhensuo.common.view.bean;

public class PickBean {
    public DataBean data;

    public static class DataBean {
        public String page_name;
        public String name;
        public String id;
        public String image;
        public int votes;
        public int status;
    }
}
