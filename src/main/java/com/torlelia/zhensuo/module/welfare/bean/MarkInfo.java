package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Corner mark on a card.
 */
public class MarkInfo {
    public String text;
    public boolean is_highlight;
}
