package com.torlelia.zhensuo.common.push;

/**
 * Push data. type and msgType are deprecated, and pushUrl holds the jump link.
 */
public class PushInfo {
    @Deprecated
    public int type;
    @Deprecated
    public int msgType;
    // 跳转链接
    public String pushUrl;
    public String user_key;

    public boolean is_activity_push;
}
