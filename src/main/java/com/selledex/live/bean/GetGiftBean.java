package com.selledex.live.bean;

/**
 * The answer to claiming a popped-up gift.
 */
public class GetGiftBean {
    public String toast;
    public boolean has_gift_left;
}
