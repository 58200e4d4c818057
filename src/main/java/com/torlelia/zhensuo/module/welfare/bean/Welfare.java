package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * Services found by name, one page.
 */
public class Welfare {
    public List<WelfareItem> services;
}
