package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * A static template block: tile a, and tile b when the block shows two tiles side by side;
 * countdown is the seconds left of a timed block (0 for none).
 */
public class TemplateItem implements Serializable {
    public TemplateSubItem a;
    public TemplateSubItem b;
    public long countdown;
}
