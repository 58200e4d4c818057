package com.selledex.live.bean;

/**
 * A tag of a broadcast.
 */
public class CommonTag {
    public String name;
}
