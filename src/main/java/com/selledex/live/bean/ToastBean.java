package com.selledex.live.bean;

/**
 * An answer that only carries the text to show.
 */
public class ToastBean {
    public String toast;
}
