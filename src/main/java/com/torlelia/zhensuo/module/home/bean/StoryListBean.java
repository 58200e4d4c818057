/*
 * Holds one page of stories and the offset that the next request sends.
 */
package com.torlelia.zhensuo.module.home.bean;

import java.util.List;

public class StoryListBean {
    public int offset;
    public List<StoryItemBean> stories;
}
