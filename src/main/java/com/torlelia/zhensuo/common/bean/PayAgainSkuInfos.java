package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * One item of an unpaid order that can be paid again: its picture, name and chosen options.
 */
public class PayAgainSkuInfos implements Serializable {
    public String image;
    public String name;
    public String options_desc;
}
