package com.selledex.live.bean;

/**
 * One danmu (chat) message; second is its time in a replay.
 */
public class DanmuMessage {
    public long id;
    public String uname;
    public String content;
    public int second;
}
