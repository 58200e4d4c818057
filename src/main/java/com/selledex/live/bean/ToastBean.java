package com.selledex.live.bean;

/**
 * An answer that carries the text to show; a claimed gift also tells whether any is left.
 */
public class ToastBean {
    public String toast;
    public boolean has_gift_left;
}
