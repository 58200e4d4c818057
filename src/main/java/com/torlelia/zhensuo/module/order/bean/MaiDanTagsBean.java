package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

public class MaiDanTagsBean {
    public List<String> tags;
}
