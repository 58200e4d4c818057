package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * One tab of the main screen's bottom bar as the app config sets it: its icons and text colours
 * for the normal and pressed states. The *_saved flags record that the icon is already in the
 * image cache, so the bar can use it at once.
 */
public class IndexTab implements Serializable {
    public String icon_normal;
    public String icon_pressed;
    public String colour_normal;
    public String colour_pressed;
    public boolean icon_normal_saved;
    public boolean icon_pressed_saved;
}
