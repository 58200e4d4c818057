/*
 * Holds one feed page: a string offset, pinned items and content entries.
 */
package com.torlelia.zhensuo.module.home.bean;

import java.util.List;

public class MultiIndex {
    public String offset;
    public List<MultiStickBean> top;
    public List<MultiContentBean> content;
}
