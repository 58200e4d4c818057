package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * An item of a community column (privacy digs, director column, activities): banner, title,
 * date and the page it opens.
 */
public class CommonColumnItem implements Serializable {
    public String id;
    public String title;
    public String banner;
    public String date;
    public String url;
}
