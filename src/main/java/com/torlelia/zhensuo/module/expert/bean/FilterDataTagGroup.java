/*
 * Tag group for filters, with its own id and name and a list of child tags.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.util.List;

public class FilterDataTagGroup {

    public String id;

    public String name;

    public List<FilterDataTagChild> sub_tags;
}
