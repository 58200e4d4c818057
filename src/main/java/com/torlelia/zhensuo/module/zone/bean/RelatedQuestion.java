package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A question like the one being asked: its title, number of answers and page.
 */
public class RelatedQuestion implements Serializable {
    public String title;
    public int answer_count;
    public String gm_url;
}
