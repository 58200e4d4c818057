/*
 * Serializable record of a title, content text and image URL, with no logic.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;

public class WelfareServiceFlow implements Serializable {
    private static final long serialVersionUID = -1930283082184826755L;

    public String title;
    public String content;
    public String image_url;
}
