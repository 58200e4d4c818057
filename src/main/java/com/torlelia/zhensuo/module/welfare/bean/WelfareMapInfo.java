/*
 * Serializable title and content pair with no behaviour of its own.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;

public class WelfareMapInfo implements Serializable {
    private static final long serialVersionUID = 1957530842674176739L;

    public String title;
    public String content;
}
