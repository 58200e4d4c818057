package com.torlelia.zhensuo.module.consult.bean;

import java.util.List;

/**
 * Project group of the free custom plan, with its items.
 */
public class CustomizeOperationMainType {
    public String id;
    public String name;
    public List<CustomizeOperationSubType> sub_tags;
}
