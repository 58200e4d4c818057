package com.selledex.live.bean;

/**
 * The answer to claiming a popped-up gift.
 */
public class GetGiftBean {
    public String toast;
    /** 0 not started, 1 gifts left, 2 none left. */
    public int has_gift_left;
}
